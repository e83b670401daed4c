/*
 * Re-checks the two password fields of the password screen on each keystroke in the confirmation
 * field, then refreshes that screen's submit button.
 */
package com.norlatia.yoosure;

import android.text.Editable;
import android.text.TextWatcher;

class ConfirmPwdWatcher implements TextWatcher {

	final ActivityMdfyPwd	activity;

	ConfirmPwdWatcher(final ActivityMdfyPwd activity) {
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
		// 检查两次密码是否相同
		final String pwd = activity.pwdInput.getText().toString();
		// cs holds the confirmation field's whole new text, not just the changed characters, so
		// the comparison sees the current pair.
		activity.checkPasswordsMatch(pwd, cs.toString());

		// 刷新提交按钮状态
		activity.updateSubmitState();
	}
}
