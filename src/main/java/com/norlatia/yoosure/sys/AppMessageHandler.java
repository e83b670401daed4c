/*
 * Handler owned by SUApplication that turns token-error messages into UI actions on its looper
 * thread. Message 0 closes all activities, shows the text in obj and opens the login screen.
 * Message 1 also closes all activities, then either shows the text and opens the welcome screen
 * when the app is in the foreground, or posts a system notification through
 * SUApplication.showNotification.
 */
package com.norlatia.yoosure.sys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.ActivityLogin;
import com.norlatia.yoosure.ActivityWelcome;

 class AppMessageHandler extends Handler {
  final SUApplication app;
  /**
   * The no-argument Handler constructor binds to the looper of the creating thread, which is the
   * thread that builds SUApplication.
   */
  AppMessageHandler(SUApplication app){
   super();
   this.app = app;
  }

  @Override
  public void handleMessage(Message msg) {
   switch (msg.what) {
   case 0:
    String errmsg = (String) msg.obj;
    // 17892097: close-all-activities message
    MessageCenter.send(MessageConstants.MSG_0111_0301, null);
    Toast.makeText(app, errmsg, Toast.LENGTH_SHORT).show();
    Intent it = new Intent(app, ActivityLogin.class);
    // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context, not
    // from an activity.
    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    app.startActivity(it);
    break;
   case 1://前台时跳转欢迎页，后台时发送通知
    String errmsg2 = (String) msg.obj;
    boolean isFG = AppUtils.isAppForeground(app.getApplicationContext());
    MessageCenter.send(MessageConstants.MSG_0111_0301, null);
    if (isFG) {
     Toast.makeText(app, errmsg2, Toast.LENGTH_SHORT).show();
     Intent it2 = new Intent(app, ActivityWelcome.class);
     it2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     app.startActivity(it2);
    } else {
     app.showNotification(errmsg2);
    }
    break;
   
   }
   super.handleMessage(msg);
  }
 }
