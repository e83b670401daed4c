package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.lightsdk.model.RechargeRecordInfo;

/**
 * Restarts payment for an existing order using its channel, trade number and total fee.
 */
class RechargePayClickListener implements View.OnClickListener {

  final ActivityRechargeRecords.RechargeRecordAdapter holder;
  final RechargeRecordInfo info;

  RechargePayClickListener(ActivityRechargeRecords.RechargeRecordAdapter holder, RechargeRecordInfo info) {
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
    holder.startPayment(info.getChannel_type(),
        info.getTrade_no(),
        info.getTotal_fee());
  }
}
