package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.norlatia.lightsdk.utils.SdkUtils;

/**
 * Validates the new password on every edit and refreshes the submit state.
 */
class MdfyPwdNewTextWatcher implements TextWatcher {

  final ActivityUserMdfyPwd activity;

  MdfyPwdNewTextWatcher(ActivityUserMdfyPwd activity) {
    this.activity = activity;
  }

  /**
   * This method is called to notify you that, within <code>s</code>,
   * the text has been changed.
   *
   * @param s
   */
  @Override
  public void afterTextChanged(Editable s) {

  }

  /**
   * This method is called to notify you that, somewhere within
   * <code>s</code>, the text from <code>start</code> to
   * <code>start + count</code> is about to be replaced by new text with length
   * <code>after</code>. It is an error to attempt to make changes to
   * <code>s</code> from this callback.
   *
   * @param s
   * @param start
   * @param count
   * @param after
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  /**
   * This method is called to notify you that, somewhere within
   * <code>s</code>, the text from <code>start</code> to
   * <code>start + before</code> has just replaced old text that had length
   * <code>before</code>. It is an error to attempt to make changes to
   * <code>s</code> from this callback.
   *
   * @param s
   * @param start
   * @param before
   * @param count
   */
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

    String pwd = s.toString();
    boolean valid = SdkUtils.isPwdVolid(pwd);
    // nrPwdCheckResultRight is updated on every change, so it always matches the latest text.
    activity.nrPwdCheckResultRight = valid;
    if (valid) {
      Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
      activity.mNewPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
          null,               //left
          null,               //top
          drawable_right, //right
          null);              //bottom

      activity.mErrorTipsView.setText("");
    } else {
      // An invalid password only removes the icon and shows no error, so partial typing is not
      // flagged.
      activity.mNewPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
          null,               //left
          null,               //top
          null, //right
          null);              //bottom
    }
    activity.refreshSubmitState();
  }
}
