package com.norlatia.yoosure;

import java.util.TimerTask;

/**
 * Posts an empty message 0 each period so progress is updated on the handler's thread.
 */
class RegistRetTimerTask extends TimerTask {

  final ActivityRegistRet activity;

  RegistRetTimerTask(ActivityRegistRet activity) {
    this.activity = activity;
  }

  /**
   * The task to run should be specified in the implementation of the {@code run()}
   * method.
   */
  @Override
  public void run() {
    activity.handler.sendEmptyMessage(0);
  }
}
