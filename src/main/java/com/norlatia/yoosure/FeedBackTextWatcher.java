/*
 * Keeps the feedback screen's send button in step with its text field, re-evaluated on every
 * change.
 */
package com.norlatia.yoosure;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The feedback button is enabled only while the text holds more than blanks.
 */
class FeedBackTextWatcher implements TextWatcher {
  final ActivityFeedBack feedBackActivity;

  FeedBackTextWatcher(final ActivityFeedBack activity) {
    this.feedBackActivity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // trim drops leading and trailing blanks and control characters, so "   " gives length 0 and
    // disables the button, while " a " gives 1 and enables it.
    feedBackActivity.feedbackButton.setEnabled(text.toString().trim().length() > 0);
  }
}
