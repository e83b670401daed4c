/*
 * Starts an exchange request when a row in ActivityExchange is tapped, passing that row's strategy
 * and the session's user account to a fresh MallServ.
 */
package com.norlatia.yoosure;

import android.view.View;
import android.widget.AdapterView;

import com.norlatia.lightsdk.services.MallServ;
import com.norlatia.yoosure.sys.AppSession;

class ExchangeItemClickListener implements android.widget.AdapterView.OnItemClickListener {
  final ActivityExchange exchangeActivity;

  ExchangeItemClickListener(final ActivityExchange exchangeActivity) {
    this.exchangeActivity = exchangeActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows at or beyond strategies.length have no strategy, so the tap is ignored rather than
    // indexing out of range.
    if(position >= this.exchangeActivity.strategies.length)
      return;

    MallServ mallServ = new MallServ();
    // A new MallServ is made for each tap and gets the tapped view before the request starts.
    mallServ.setClickView(view);
    mallServ.doExchangeInfo(this.exchangeActivity,
      this.exchangeActivity.strategies[position],
      AppSession.getInstance().getUserAccount(), this.exchangeActivity);
  }
}
