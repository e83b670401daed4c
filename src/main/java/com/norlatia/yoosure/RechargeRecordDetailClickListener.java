/*
 * Opens ActivityRechargeRecordsDetail for one recharge record. The record is passed as a
 * Serializable extra under "record".
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norlatia.lightsdk.model.RechargeRecordInfo;

class RechargeRecordDetailClickListener implements View.OnClickListener {

  final ActivityRechargeRecords.RechargeRecordAdapter holder;
  final int position;

  RechargeRecordDetailClickListener(ActivityRechargeRecords.RechargeRecordAdapter holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  /**
   * Called when a view has been clicked.
   *
   * @param v The view that was clicked.
   */
  @Override
  public void onClick(View v) {
    // The record is looked up at click time, so if records was replaced since binding, the entry
    // now at that index is shown. An index past the array's end throws
    // ArrayIndexOutOfBoundsException.
    RechargeRecordInfo item = holder.activity.records[position];

    Intent intent = new Intent(holder.activity, ActivityRechargeRecordsDetail.class);
    Bundle bundle = new Bundle();
    bundle.putSerializable("record", item);
    intent.putExtras(bundle);
    holder.activity.startActivity(intent);
  }
}
