package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Compares the confirmation with the new password on every edit.
 */
class MdfyPwdConfirmTextWatcher implements TextWatcher {

  final ActivityUserMdfyPwd activity;

  MdfyPwdConfirmTextWatcher(ActivityUserMdfyPwd activity) {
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

    // A later change to the new password is rechecked by refreshSubmitState.
    String newPwd = activity.mNewPwdEditText.getText().toString();
    String confirmPwd = s.toString();
    boolean isSame = newPwd.equals(confirmPwd);
    if (isSame) {
      Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_right);
      activity.mConfirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
          null,               //left
          null,               //top
          drawable_right, //right
          null);              //bottom

      activity.mErrorTipsView.setText("");
      activity.repwdCheckResultRight = true;
    } else {
      activity.repwdCheckResultRight = false;
      // A mismatch is flagged only once the confirmation is as long as the new password. For
      // example, "ab" against "abc" is still treated as partial typing, though it cannot be submitted.
      if (activity.mConfirmPwdEditText.length() >= newPwd.length()) {
        Drawable drawable_right = activity.getResources().getDrawable(R.drawable.input_err);
        activity.mConfirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
            null,               //left
            null,               //top
            drawable_right, //right
            null);              //bottom

        activity.mErrorTipsView.setText(R.string.regist_pwd_not_same);
      }
    }
    activity.refreshSubmitState();
  }
}
