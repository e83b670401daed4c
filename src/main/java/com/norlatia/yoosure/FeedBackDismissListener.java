/*
 * Click handler for a feedback NormalDialog button that closes the dialog, empties the feedback
 * text box and releases the dialog's tag.
 */
package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

class FeedBackDismissListener implements View.OnClickListener {
  final ActivityFeedBack feedBackActivity;
  final NormalDialog dialog;

  FeedBackDismissListener(final ActivityFeedBack activity, final NormalDialog dialog) {
    this.feedBackActivity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    this.dialog.dismiss();
    this.feedBackActivity.feedbackEdit.setText("");
    NormalDialog.releaseTag("dlg_normal_err_msg");
  }
}
