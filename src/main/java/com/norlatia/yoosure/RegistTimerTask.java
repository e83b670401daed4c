package com.norlatia.yoosure;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posts message 0 to the activity handler so the countdown tick runs off the timer thread.
 */
class RegistTimerTask extends TimerTask {

  final ActivityRegist activity;

  RegistTimerTask(ActivityRegist activity) {

    this.activity = activity;
  }

  /**
   * The task to run should be specified in the implementation of the {@code run()}
   * method.
   */
  @Override
  public void run() {
    // Message.obtain reuses a pooled message instead of allocating one on every tick.
    Message msg = Message.obtain();
    msg.what = 0;
    activity.handler.sendMessage(msg);
  }
}
