package com.norlatia.yoosure;

import android.content.Intent;
import android.support.v4.view.ViewPager;

/**
 * On the last guide page, leaves the guide: back to About when opened from there, otherwise on to
 * login.
 */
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
      if(activity.fromPage.equals("from_about")) {
        activity.finish();
        activity.overridePendingTransition(17432576, 17432577);
      } else {
        Intent intent = new Intent(activity, ActivityLogin.class);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(268435456);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(17432576, 17432577);
      }
    }
  }

  @Override
  public void onPageSelected(int position) {
    activity.indicator.setSelected(position);
    int visibility = 4;
    // Only the third page shows the start button; 4 is INVISIBLE, 0 is VISIBLE.
    if(position == 2) {
      visibility = 0;
    }

    activity.startButton.setVisibility(visibility);
  }
}
