/*
 * Key listener for WebViewActivity that logs on the center or enter key and returns false for
 * every key, so the view's default key handling still runs.
 */
package com.norlatia.yoosure;

import android.view.KeyEvent;
import android.view.View;

import com.norlatia.lightsdk.utils.Ylog;

class WebViewKeyListener implements View.OnKeyListener {
  final WebViewActivity activity;

  WebViewKeyListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKey(View view, int keyCode, KeyEvent event) {
    if(keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
      return false;
    }

    Ylog.e("WebViewActivity", "aaaaaaaaaaaaaaa");
    return false;
  }
}
