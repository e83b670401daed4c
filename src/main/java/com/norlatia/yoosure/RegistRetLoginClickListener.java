package com.norlatia.yoosure;

import android.content.Intent;
import android.view.View;

import com.norlatia.dialog.NormalDialog;

/**
 * Sends the user to login after the auto-login failure, closing this screen and its dialog.
 */
class RegistRetLoginClickListener implements View.OnClickListener {

  final RegistRetProgressHandler handler;

  RegistRetLoginClickListener(RegistRetProgressHandler handler) {

    this.handler = handler;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    Intent intent = new Intent(handler.activity, ActivityLogin.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    handler.activity.startActivity(intent);
    handler.activity.finish();
    NormalDialog.dismissDialog("dlg_regist_login_err");
  }
}
