/*
 * Gson type token whose generic superclass carries RechargeRecordInfo[], letting a JSON array be
 * read into that array type.
 */
package com.norlatia.yoosure;

import com.google.gson.reflect.TypeToken;
import com.norlatia.lightsdk.model.RechargeRecordInfo;

class RechargeRecordsTypeToken extends TypeToken<RechargeRecordInfo[]> {

  final ActivityRechargeRecords activity;

  RechargeRecordsTypeToken(ActivityRechargeRecords activity) {
    this.activity = activity;
  }
}
