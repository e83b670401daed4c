package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlatia.lightsdk.utils.SdkUtils;

/**
 * Validates the SMS code when focus leaves the field; gaining focus only clears the marker icon.
 */
class RegistSmsCodeFocusListener implements View.OnFocusChangeListener {

  final ActivityRegist activity;

  RegistSmsCodeFocusListener(ActivityRegist activity) {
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
    // Read before the focus check, although only the focus-lost path uses it.
    String smsCode = activity.smsCodeInput.getText().toString();
    if (hasFocus) {
      activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(
          null, //left
          null, //top
          null,  //right
          null);  //bottom
    } else {
      if (smsCode.length() == 0) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_input_sms_code_input_tip);

        // Each branch sets checkCode before refreshing the register button, so the button reflects
        // this result.
        activity.checkCode = false;
        activity.updateRegistButton();
      } else if (!SdkUtils.isSmsCodeVolid(smsCode)) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText(R.string.regist_tip_input_code);

        activity.checkCode = false;
        activity.updateRegistButton();
      } else {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
        activity.smsCodeInput.setCompoundDrawablesWithIntrinsicBounds(
            null, //left
            null, //top
            drawable_right,  //right
            null);  //bottom

        activity.codeErrorTip.setText("");

        activity.checkCode = true;
        activity.updateRegistButton();
      }
    }
  }
}
