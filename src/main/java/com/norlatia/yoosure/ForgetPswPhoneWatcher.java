/*
 * Revalidates the phone number on each keystroke with SdkUtils.isPhoneVolid, stores the result in
 * accountValid and always refreshes the next button.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.norlatia.lightsdk.utils.SdkUtils;

class ForgetPswPhoneWatcher implements TextWatcher {
  final ActivityForgetPsw forgetPswActivity;

  ForgetPswPhoneWatcher(final ActivityForgetPsw activity) {
    this.forgetPswActivity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    String checkedPhone = text.toString();
    final boolean valid = SdkUtils.isPhoneVolid(checkedPhone);
    forgetPswActivity.accountValid = valid;

    // A valid number shows the right icon and enables SMS sending only when no countdown is
    // running.
    if(valid) {
      Drawable rightIcon = forgetPswActivity.getResources().getDrawable(R.drawable.input_right);
      forgetPswActivity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, rightIcon, null);
      forgetPswActivity.errorTip.setText("");
      forgetPswActivity.sendSmsButton.setEnabled(!forgetPswActivity.counting);
    }
    else {
      // An invalid number only disables sending; the icon and error text stay as they were until
      // the focus listener sets them on blur.
      forgetPswActivity.sendSmsButton.setEnabled(false);
    }

    forgetPswActivity.updateNextButton();
  }
}
