/*
 * Advances the registration progress by one step per message and shows it on the bar until it
 * reaches 90. From 90 on, it sets periodMs to 100 and acts on loginErrNum: 0 opens
 * ActivityMainHome with CLEAR_TOP, finishes and cancels the timer. A positive value cancels the
 * timer and shows a one-button login-failed dialog.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norlatia.dialog.NormalDialog;

class RegistRetProgressHandler extends Handler {

  final ActivityRegistRet activity;

  RegistRetProgressHandler(ActivityRegistRet activity) {
    this.activity = activity;
  }

  /**
   * Subclasses must implement this to receive messages.
   *
   * @param msg
   */
  @Override
  public void handleMessage(Message msg) {
    activity.progress++;
    // For example, progress 89 becomes 90 and enters this branch. If loginErrNum is negative,
    // neither inner case runs and progress keeps rising unshown.
    if (activity.progress >= 90) {
      activity.periodMs = 100;
      if (activity.loginErrNum == 0) {
        activity.progressBar.setProgress(100);

        Intent intent = new Intent(activity, ActivityMainHome.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);

        activity.finish();

        activity.cancelTimer();
      } else if (activity.loginErrNum > 0) {
        activity.progressBar.setProgress(100);
        activity.cancelTimer();

        NormalDialog loginFailedDialog = new NormalDialog(activity, "dlg_regist_login_err");
        loginFailedDialog.setViewMode(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        loginFailedDialog.setContent(activity.getResources().getString(R.string.autologin_failed));
        loginFailedDialog.setConfirmText(activity.getResources().getString(R.string.confirm));
        // The handler itself is passed so the listener can reach the activity through it.
        loginFailedDialog.setConfirmListener(new RegistRetLoginClickListener(this));
        loginFailedDialog.show();
      }
    } else {
      activity.progressBar.setProgress(activity.progress);
    }
    super.handleMessage(msg);
  }
}
