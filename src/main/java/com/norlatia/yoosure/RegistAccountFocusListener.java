/*
 * Checks the registration phone field when it loses focus; gaining focus only clears the field's
 * right-hand icon. An empty or ill-formed number gets the error icon and a tip in codeErrorTip,
 * disables sendSmsButton and sets checkAccount false. A well-formed number clears the icon and tip
 * and starts an account-exists check with the activity as callback. Every blur path ends with
 * updateRegistButton.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;

class RegistAccountFocusListener implements View.OnFocusChangeListener {

  final ActivityRegist activity;

  RegistAccountFocusListener(ActivityRegist activity) {
    this.activity = activity;
  }

  /**
   * Called when the focus state of a view has changed.
   *
   * @param v        The view whose state has changed.
   * @param hasFocus The new focus state of v.
   */
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    // Gaining focus leaves codeErrorTip and checkAccount as they were.
    if (hasFocus) {
      activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
          null, //left
          null, //top
          null,  //right
          null);  //bottom
    } else {
      String phone = activity.phoneInput.getText().toString();
      // The empty check runs first, so a blank field shows the "please input account" tip rather
      // than the format tip.
      if (phone.length() == 0) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.error_please_input_account);

        activity.sendSmsButton.setEnabled(false);

        activity.checkAccount = false;
        activity.updateRegistButton();
      } else if (!SdkUtils.isPhoneVolid(phone)) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.error_please_account_format);

        activity.sendSmsButton.setEnabled(false);

        activity.checkAccount = false;
        activity.updateRegistButton();
      } else {
        activity.phoneInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            null,  //right
            null);  //bottom

        activity.codeErrorTip.setText("");

        // This branch neither sets checkAccount nor enables sendSmsButton.
        WelcomeServ serv = new WelcomeServ();
        serv.isAccountExistByUiTask(activity, phone, activity);

        // updateRegistButton therefore sees checkAccount as it stood before this focus change.
        activity.updateRegistButton();
      }
    }
  }
}
