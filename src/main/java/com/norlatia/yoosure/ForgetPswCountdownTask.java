/*
 * Timer tick that posts message 0 to the activity's handler, so the countdown step runs on the
 * handler's thread rather than the timer thread.
 */
package com.norlatia.yoosure;

import android.os.Message;

import java.util.TimerTask;

class ForgetPswCountdownTask extends TimerTask {
  final ActivityForgetPsw forgetPswActivity;

  ForgetPswCountdownTask(final ActivityForgetPsw forgetPswActivity) {
    this.forgetPswActivity = forgetPswActivity;
  }

  @Override
  public void run() {
    Message message = Message.obtain();
    message.what = 0;
    forgetPswActivity.handler.sendMessage(message);
  }
}
