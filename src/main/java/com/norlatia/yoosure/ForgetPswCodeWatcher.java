/*
 * Checks the SMS code field on every edit. Exactly six characters counts as valid and gets the
 * right icon; any other length gets the error icon. The result goes into codeValid before the
 * activity is asked to refresh its next button.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

class ForgetPswCodeWatcher implements TextWatcher {
  final ActivityForgetPsw forgetPswActivity;

  ForgetPswCodeWatcher(final ActivityForgetPsw forgetPswActivity) {
    this.forgetPswActivity = forgetPswActivity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Only length decides, not content: "12ab!?" passes, while "12345" fails.
    if(text.length() != 6) {
      Drawable icon = forgetPswActivity.getResources().getDrawable(R.drawable.input_err);
      forgetPswActivity.smsCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
      forgetPswActivity.codeValid = false;
      forgetPswActivity.updateNextButton();
      return;
    }

    Drawable icon = forgetPswActivity.getResources().getDrawable(R.drawable.input_right);
    forgetPswActivity.smsCodeEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    // Only the valid path clears errorTip; an invalid code leaves any earlier message showing.
    forgetPswActivity.errorTip.setText("");
    forgetPswActivity.codeValid = true;
    forgetPswActivity.updateNextButton();
  }
}
