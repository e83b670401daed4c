package com.norlatia.yoosure;

import android.os.Message;

import java.util.TimerTask;

/**
 * Posts message 0 on each timer tick so the animation step runs on the handler's thread.
 */
class WelcomeTimerTask extends TimerTask {

  final ActivityWelcome activity;

  WelcomeTimerTask(ActivityWelcome activity) {
    this.activity = activity;
  }

  /**
   * The task to run should be specified in the implementation of the {@code run()}
   * method.
   */
  @Override
  public void run() {
    Message msg = Message.obtain();
    msg.what = 0;
    activity.handler.sendMessage(msg);
  }
}
