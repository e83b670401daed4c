package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Revalidates the old password on every edit with the same non-empty rule as the focus listener.
 */
class MdfyPwdOldTextWatcher implements TextWatcher {

  final ActivityUserMdfyPwd activity;

  MdfyPwdOldTextWatcher(ActivityUserMdfyPwd activity) {
    this.activity = activity;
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
    // Reads the field rather than s; these should be the same text while this watcher is attached.
    String oldPwd = activity.mOldPwdEditText.getText().toString();
    if (oldPwd.length() == 0) {
      Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
      activity.mOldPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
          null,               //left
          null,               //top
          drawable_right, //right
          null);              //bottom

      // Clearing the field shows the tip right away; a non-empty value leaves any current tip text
      // in place.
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

  /**
   * This method is called to notify you that, within <code>s</code>,
   * the text has been changed.
   *
   * @param s
   */
  @Override
  public void afterTextChanged(Editable s) {

  }
}
