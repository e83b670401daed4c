/*
 * Validates the phone field when it loses focus and clears its icon when it gains focus. On blur,
 * an empty or badly formatted number gets the error icon, an error message and a disabled SMS
 * button. A valid number clears the error, sets accountValid and refreshes the next button. The
 * SMS button is then enabled unless a countdown is running.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlatia.lightsdk.utils.SdkUtils;

class ForgetPswPhoneFocusListener implements View.OnFocusChangeListener {
  final ActivityForgetPsw forgetPswActivity;

  ForgetPswPhoneFocusListener(final ActivityForgetPsw forgetPswActivity) {
    this.forgetPswActivity = forgetPswActivity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus) {
    if(hasFocus) {
      // Gaining focus removes any icon, so the user edits without a stale mark.
      forgetPswActivity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    } else {
      String phone = forgetPswActivity.phoneEdit.getText().toString();
      // An empty field returns here without touching accountValid or the next button.
      if(phone.length() == 0) {
        Drawable errorIcon = forgetPswActivity.getResources().getDrawable(R.drawable.input_err);
        forgetPswActivity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null);
        forgetPswActivity.errorTip.setText(R.string.error_please_input_account);
        forgetPswActivity.sendSmsButton.setEnabled(false);

        return;
      }

      if(!SdkUtils.isPhoneVolid(phone)) {
        Drawable errorIcon = forgetPswActivity.getResources().getDrawable(R.drawable.input_err);
        forgetPswActivity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, errorIcon, null);
        forgetPswActivity.errorTip.setText(R.string.error_please_account_format);
        forgetPswActivity.sendSmsButton.setEnabled(false);

        forgetPswActivity.accountValid = false;
        forgetPswActivity.updateNextButton();
        return;
      }

      forgetPswActivity.phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      forgetPswActivity.errorTip.setText("");
      forgetPswActivity.accountValid = true;
      forgetPswActivity.updateNextButton();
      // While counting is true the button stays disabled, so a running countdown blocks a second
      // send.
      forgetPswActivity.sendSmsButton.setEnabled(!forgetPswActivity.counting);
    }
  }
}
