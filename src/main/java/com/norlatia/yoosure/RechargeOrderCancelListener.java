/*
 * On click, asks a new RechargeServ to cancel the bound recharge order for the session's current
 * user. The call runs as a UI task on the adapter's activity, and the adapter itself is passed as
 * the last argument.
 */
package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.yoosure.sys.AppSession;

class RechargeOrderCancelListener implements View.OnClickListener {

  final ActivityRechargeRecords.RechargeRecordAdapter holder;
  final RechargeRecordInfo info;

  RechargeOrderCancelListener(ActivityRechargeRecords.RechargeRecordAdapter holder, RechargeRecordInfo info) {
    this.holder = holder;
    this.info = info;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    // info is fixed when the listener is built, so each row's listener always targets its own
    // record.
    new RechargeServ()
        .orderCancelByUiTask(holder.activity,
                             AppSession.getInstance().getUserInfo(),
                             info,
                             holder);
  }
}
