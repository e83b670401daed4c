/*
 * Item click listener for the exchange records list that keeps its ActivityExchangeRecords
 * reference and reacts to no tap.
 */
package com.norlatia.yoosure;

import android.view.View;
import android.widget.AdapterView;

class ExchangeRecordsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final ActivityExchangeRecords exchangeRecordsActivity;

  ExchangeRecordsItemClickListener(final ActivityExchangeRecords activity) {
    this.exchangeRecordsActivity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // no click events for the records list
  }
}
