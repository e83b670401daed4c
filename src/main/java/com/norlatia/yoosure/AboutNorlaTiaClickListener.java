/*
 * Handles a confirm click by closing the dialog tagged "DLG_Entertainment_MSG" and showing a
 * loading dialog on the activity. It then marks the session offline and starts a SurfInternetServ
 * task with the session user's account and token, passing the activity as the callback.
 */
package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.widgets.LoadingDialog;
import com.norlatia.yoosure.sys.AppSession;

class AboutNorlaTiaClickListener implements View.OnClickListener {

  final ActivityAboutNorlaTia activity;

  AboutNorlaTiaClickListener(ActivityAboutNorlaTia activity) {
    this.activity = activity;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    NormalDialog.dismissDialog("DLG_Entertainment_MSG");

    // The loading dialog is kept in activity.infoRefresher rather than a local, so it can still be
    // reached through the activity after onClick returns.
    activity.infoRefresher = new LoadingDialog(activity);
    activity.infoRefresher.setIcon(R.drawable.loading);
    activity.infoRefresher.setMessage("请稍等。。。。。");
    activity.infoRefresher.showLoading();

    SurfInternetServ serv = new SurfInternetServ();

    UserInfo user = AppSession.getInstance().getUserInfo();
    serv.setClickView(activity.firstDialogButton);
    // The offline flag is cleared before the task starts.
    AppSession.getInstance().setOnline(false);
    serv.startByUiTask(activity, user.getAccount(), user.getTokenId(), activity);
  }
}
