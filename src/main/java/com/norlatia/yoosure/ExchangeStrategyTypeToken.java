/*
 * Gson TypeToken subclass that fixes the type ExchangeStrategyInfo[], letting Gson parse JSON into
 * an array of exchange strategies.
 */
package com.norlatia.yoosure;

import com.google.gson.reflect.TypeToken;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;

class ExchangeStrategyTypeToken extends TypeToken<ExchangeStrategyInfo[]> {
  final ActivityExchange exchangeActivity;

  ExchangeStrategyTypeToken(ActivityExchange activity) {
    this.exchangeActivity = activity;
  }
}
