package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

/**
 * After a successful password change, closes the screen and the success dialog.
 */
class MdfyPwdDoneClickListener implements View.OnClickListener {

  final ActivityUserMdfyPwd activity;

  MdfyPwdDoneClickListener(ActivityUserMdfyPwd activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    activity.finish();
    NormalDialog.dismissDialog("DLG_FINDPWD_MDFY_SUCC");
  }
}
