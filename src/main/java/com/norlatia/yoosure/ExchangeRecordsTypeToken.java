/*
 * Gson TypeToken subclass that captures the type ExchangeRecordInfo[], so Gson can read JSON as an
 * array of exchange records.
 */
package com.norlatia.yoosure;

import com.google.gson.reflect.TypeToken;
import com.norlatia.lightsdk.model.ExchangeRecordInfo;

class ExchangeRecordsTypeToken extends TypeToken<ExchangeRecordInfo[]> {
  final ActivityExchangeRecords exchangeRecordsActivity;

  ExchangeRecordsTypeToken(ActivityExchangeRecords activity) {
    this.exchangeRecordsActivity = activity;
  }
}
