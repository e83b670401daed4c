/*
 * Receives SDK token errors and forwards two codes to SUApplication.messageHandler. 30100004 is
 * forwarded as message 0, which opens the login screen, only while the app is in the foreground.
 * 30107001 is always forwarded as message 1. Every other code is ignored.
 */
package com.norlatia.yoosure.sys;

import android.os.Message;

import com.norlatia.support.AppUtils;
import com.norlatia.lightsdk.utils.ErrorHanlder;

/**
 * token错误拦截者
 */
 class TokenErrorHandler implements ErrorHanlder {
  final SUApplication app;
  TokenErrorHandler(SUApplication app){
   this.app = app;
  }
  @Override
  public void onTokenError(int errNum, String errDesc, boolean isInForeground) {
   switch (errNum) {
   case 30100004:
    if (AppUtils.isAppForeground(app.getApplicationContext())) {
     Message m2 = Message.obtain();
     m2.what = 0;
     m2.arg1 = errNum;
     m2.obj = errDesc;
     // Sending through the handler moves the toast and activity start onto its looper, whatever
     // thread reports the error.
     app.messageHandler.sendMessage(m2);
    }
    break;
   case 30107001:
    Message m = Message.obtain();
    m.what = 1;
    m.arg1 = errNum;
    m.obj = errDesc;
    app.messageHandler.sendMessage(m);
    break;
   }
  }
 }
