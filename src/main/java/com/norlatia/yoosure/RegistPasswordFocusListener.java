package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlatia.lightsdk.utils.SdkUtils;

/**
 * Validates the first password on focus loss and records the result in checkPwd.
 */
class RegistPasswordFocusListener implements View.OnFocusChangeListener {

  final ActivityRegist activity;

  RegistPasswordFocusListener(ActivityRegist activity) {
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
    if (hasFocus) {
      activity.pwd1Input.setCompoundDrawablesWithIntrinsicBounds(
          null, //left
          null, //top
          null,  //right
          null);  //bottom
    } else {
      String pwd = activity.pwd1Input.getText().toString();
      // An empty password and an invalid one show different tips, but both clear checkPwd.
      if (pwd.length() == 0) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.pwd1Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_input_set_new_pwd);

        activity.checkPwd = false;
        activity.updateRegistButton();
      } else if (!SdkUtils.isPwdVolid(pwd)) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.pwd1Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_set_pwd_not_volid);

        activity.checkPwd = false;
        activity.updateRegistButton();
      } else {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
        activity.pwd1Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText("");

        activity.checkPwd = true;
        activity.updateRegistButton();
      }
    }
  }
}
