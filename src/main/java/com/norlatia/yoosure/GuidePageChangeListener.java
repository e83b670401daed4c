/*
 * Drives the guide pager. Selecting a page moves the indicator and shows or hides the start
 * button. Scrolling on the last page leaves the guide: it finishes back to the caller when
 * fromPage is "from_about", or otherwise goes on to ActivityLogin.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
  final GuideActivity activity;

  GuidePageChangeListener(GuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Fires on every scroll callback while on the last page; only the first leaves the guide.
    if(position == activity.pager.getAdapter().getCount() - 1 && !activity.isFinishing()) {
      // equals is called on fromPage, so fromPage must be non-null by the time the last page
      // scrolls.
      if(activity.fromPage.equals("from_about")) {
        activity.finish();
        // Called right after finish, so the exit uses a fade instead of the default transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      } else {
        Intent intent = new Intent(activity, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      }
    }
  }

  @Override
  public void onPageSelected(int position) {
    activity.indicator.setSelected(position);
    int visibility = View.INVISIBLE;
    // Only the third page shows the start button.
    if(position == 2) {
      visibility = View.VISIBLE;
    }

    activity.startButton.setVisibility(visibility);
  }
}
