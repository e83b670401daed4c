/*
 * Passes each checked-state change straight to AppUtils.saveAutoLogin, so the saved auto-login
 * setting follows the checkbox.
 */
package com.norlatia.yoosure;

import android.widget.CompoundButton;

import com.norlatia.support.AppUtils;

class LoginCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final ActivityLogin loginActivity;

  LoginCheckedListener(ActivityLogin activity) {
    this.loginActivity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    AppUtils.saveAutoLogin(isChecked);
  }
}
