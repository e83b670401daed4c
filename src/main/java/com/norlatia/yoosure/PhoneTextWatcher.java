package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.norlatia.lightsdk.utils.SdkUtils;

/**
 * Checks the SMS code of the registration form on each keystroke, so the register button follows
 * the code without waiting for the field to lose focus.
 */
class PhoneTextWatcher implements TextWatcher {
  final ActivityRegist activity;

  PhoneTextWatcher(final ActivityRegist activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // An invalid code only swaps the icon and leaves any error tip text as it is. Only a valid
    // code clears the tip.
    if (!SdkUtils.isSmsCodeVolid(text.toString())) {
      Drawable icon = activity.getResources().getDrawable(R.drawable.input_err);
      activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
      activity.checkCode = false;
      activity.updateRegistButton();
      return;
    }

    Drawable icon = activity.getResources().getDrawable(R.drawable.input_right);
    activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    activity.codeErrorTip.setText("");
    // checkCode must be set before updateRegistButton runs, since the button state is read from
    // it.
    activity.checkCode = true;
    activity.updateRegistButton();
  }
}
