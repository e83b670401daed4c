/*
 * Calls activity.animateWelcomeText for each message with what 0; other codes go only to the base
 * Handler.
 */
package com.norlatia.yoosure;

import android.os.Handler;
import android.os.Message;

class WelcomeMessageHandler extends Handler {

  final ActivityWelcome activity;

  WelcomeMessageHandler(ActivityWelcome activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        activity.animateWelcomeText();
        break;
    }
    super.handleMessage(msg);
  }
}
