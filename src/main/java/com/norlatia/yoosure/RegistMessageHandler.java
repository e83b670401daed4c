/*
 * Calls activity.tickCountdown for each message with what 0; other codes go only to the base
 * Handler.
 */
package com.norlatia.yoosure;

import android.os.Handler;
import android.os.Message;

class RegistMessageHandler extends Handler {

  final ActivityRegist activity;

  RegistMessageHandler(ActivityRegist activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.tickCountdown();
        break;
    }
    super.handleMessage(msg);
  }
}
