/*
 * Timer tick that runs only while the session's network is enabled. It lowers the user's valid
 * time by one, posts message 0 so the handler redraws the home and me pages, and advances
 * elapsedMinutes.
 */
package com.norlatia.yoosure;

import android.os.Message;

import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.sys.AppSession;

import java.util.TimerTask;

class MainHomeCountdownTask extends TimerTask {
  final ActivityMainHome mainHomeActivity;

  MainHomeCountdownTask(final ActivityMainHome mainHome) {
    this.mainHomeActivity = mainHome;
  }

  @Override
  public void run() {
    // Only a netEnable value of 1 counts; any other value skips the whole tick, so the time is not
    // reduced.
    boolean isEnable = (AppSession.getInstance().getNetState().getNetEnable() == 1)?
        true:false;
    Ylog.e("MainHomeActivity", "isEnable:" + isEnable);
    if (isEnable) {
      // Read, decrement and write happen on the timer thread; for example, 30 becomes 29 before
      // the handler redraws.
      int leftTime = AppSession.getInstance().getUserTimeInfo().getValidTime();
      leftTime--;
      AppSession.getInstance().getUserTimeInfo().setValidTime(leftTime);

      Message m = Message.obtain();
      m.what = 0;
      mainHomeActivity.handler.sendMessage(m);

      ++mainHomeActivity.elapsedMinutes;
      // the counter wraps around after 10 ticks
      if (mainHomeActivity.elapsedMinutes == 10) {
        mainHomeActivity.elapsedMinutes = 0;
      }
    }
  }
}
