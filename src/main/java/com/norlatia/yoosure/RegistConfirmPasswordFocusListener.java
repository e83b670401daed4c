package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Checks the confirmation against the first password when focus leaves the field.
 */
class RegistConfirmPasswordFocusListener implements View.OnFocusChangeListener {

  final ActivityRegist activity;

  RegistConfirmPasswordFocusListener(ActivityRegist activity) {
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
      activity.pwd2Input.setCompoundDrawablesWithIntrinsicBounds(
          null, //left
          null, //top
          null,  //right
          null);  //bottom
    } else {
      String pwd1 = activity.pwd1Input.getText().toString();
      String pwd2 = activity.pwd2Input.getText().toString();
      // The empty check comes first, so an empty field gets the empty tip, not the mismatch tip.
      if (pwd2.length() == 0) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.pwd2Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_pwd_not_allowed_empty);

        activity.checkPwd2 = false;
        activity.updateRegistButton();
      } else if (!pwd1.equals(pwd2)) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.pwd2Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_pwd_not_same);

        activity.checkPwd2 = false;
        activity.updateRegistButton();
      } else {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
        activity.pwd2Input.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText("");

        activity.checkPwd2 = true;
        activity.updateRegistButton();
      }
    }
  }
}
