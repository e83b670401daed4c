package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

/**
 * Closes the user-protocol dialog, looked up by its tag.
 */
class RegistProtocolClickListener implements View.OnClickListener {

  final ActivityRegist activity;

  RegistProtocolClickListener(ActivityRegist activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    NormalDialog.dismissDialog("DLG_USER_PROTOCOL");
  }
}
