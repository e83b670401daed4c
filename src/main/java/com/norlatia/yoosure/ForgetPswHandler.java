/*
 * Handles messages on its looper: what == 0, the code ForgetPswCountdownTask sends, calls
 * tickCountdown, and other codes are ignored before the message reaches the base Handler.
 */
package com.norlatia.yoosure;

import android.os.Handler;
import android.os.Message;

class ForgetPswHandler extends Handler {
  final ActivityForgetPsw forgetPswActivity;

  ForgetPswHandler(ActivityForgetPsw activity) {
    this.forgetPswActivity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 0: {
        forgetPswActivity.tickCountdown();
        break;
      }
      default: {
        break;
      }
    }

    super.handleMessage(msg);
  }
}
