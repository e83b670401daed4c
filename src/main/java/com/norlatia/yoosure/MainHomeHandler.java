/*
 * Runs on its looper. Message 0, which MainHomeCountdownTask sends each tick, refreshes the home
 * page and reloads the me page; other codes are ignored.
 */
package com.norlatia.yoosure;

import android.os.Handler;
import android.os.Message;

class MainHomeHandler extends Handler  {
  final ActivityMainHome mainHomeActivity;

  MainHomeHandler(final ActivityMainHome mainHome) {
    this.mainHomeActivity = mainHome;
  }

  @Override
  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 0: {
        mainHomeActivity.homePage.refresh();
        mainHomeActivity.reloadMePage();
        break;
      }
      default:
        break;
    }

    super.handleMessage(msg);
  }
}
