/*
 * Checks the new password on each edit in ActivityMdfyPwd. It sets newPwdValid with
 * SdkUtils.isPwdVolid and shows or clears a check icon. It then re-checks that the password
 * matches the confirm field and refreshes the submit button. Only onTextChanged does any work.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.norlatia.lightsdk.utils.SdkUtils;

class PwdTextWatcher implements TextWatcher {

	final ActivityMdfyPwd	activity;

	PwdTextWatcher(final ActivityMdfyPwd activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(final Editable s) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence cs, final int start,
			final int before, final int count) {
		// 判断是否有效
		activity.newPwdValid = SdkUtils.isPwdVolid(cs.toString());
		if (activity.newPwdValid) {
			final Drawable d = activity.getResources().getDrawable(
					R.drawable.input_right);
			activity.pwdInput.setCompoundDrawablesWithIntrinsicBounds(null,
					null, d, null);

			activity.errorTip.setText("");
		} else {
			// An invalid password clears the icon but leaves the error tip text as it was.
			activity.pwdInput.setCompoundDrawablesWithIntrinsicBounds(null,
					null, null, null);
		}

		// 检查两次密码是否相同
		final String repwd = activity.confirmInput.getText().toString();
		// The flag is set above before this, so updateSubmitState reads the new value.
		activity.checkPasswordsMatch(cs.toString(), repwd);

		// 刷新提交按钮状态
		activity.updateSubmitState();
	}
}
