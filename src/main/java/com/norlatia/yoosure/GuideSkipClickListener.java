/*
 * Skip button handler that leaves the guide at once. When fromPage is "from_about" it just
 * finishes; otherwise it starts ActivityLogin and then finishes. Both paths fade.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.view.View;

class GuideSkipClickListener implements View.OnClickListener {
  final GuideActivity guideActivity;

  GuideSkipClickListener(GuideActivity guideActivity) {
    this.guideActivity = guideActivity;
  }

  @Override
  public void onClick(View view) {
    if(guideActivity.fromPage.equals("from_about")) {
      guideActivity.finish();
      guideActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    } else {
      Intent intent = new Intent();
      intent.setClass(guideActivity, ActivityLogin.class);
      guideActivity.startActivity(intent);
      guideActivity.finish();
      guideActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }
}
