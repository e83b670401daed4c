package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * On focus loss, the old password is valid exactly when it is non-empty.
 */
class MdfyPwdOldFocusListener implements View.OnFocusChangeListener {

  final ActivityUserMdfyPwd activity;

  MdfyPwdOldFocusListener(ActivityUserMdfyPwd activity) {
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
    // Gaining focus does nothing; there is no icon reset as in the other listeners.
    boolean needTip = hasFocus;

    if (!needTip) {
      String oldPwd = activity.mOldPwdEditText.getText().toString();
      if (oldPwd.length() == 0) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.mOldPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,               //left
            null,               //top
            drawable_right, //right
            null);              //bottom

        activity.mErrorTipsView.setText(R.string.mdfy_pwd_input_old_pwd);
        activity.oldPwdCheckResultRight = false;
        activity.refreshSubmitState();
      } else {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
        activity.mOldPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,               //left
            null,               //top
            drawable_right, //right
            null);              //bottom

        activity.oldPwdCheckResultRight = true;
        activity.refreshSubmitState();
      }
    }
  }
}
