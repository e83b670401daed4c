/*
 * Receives JPush's result for a tag and alias request on the home screen; gotResult takes no
 * action on it.
 */
package com.norlatia.yoosure;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class MainHomeTagAliasCallback implements TagAliasCallback {
  final ActivityMainHome mainHomeActivity;

  MainHomeTagAliasCallback(final ActivityMainHome mainHome) {
    this.mainHomeActivity = mainHome;
  }

  @Override
  public void gotResult(int code, String alias, Set<String> tags) {
  }
}
