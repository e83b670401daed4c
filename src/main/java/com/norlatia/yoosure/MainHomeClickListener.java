/*
 * Click handler that asks ActivityMainHome to receive the free package, whichever view was
 * clicked.
 */
package com.norlatia.yoosure;

import android.view.View;

class MainHomeClickListener implements View.OnClickListener {
  final ActivityMainHome mainHomeActivity;

  MainHomeClickListener(final ActivityMainHome mainHome) {
    this.mainHomeActivity = mainHome;
  }

  @Override
  public void onClick(View view) {
    mainHomeActivity.receiveFreePackage();
  }
}
