package com.norlatia.yoosure;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {

	final ActivityMainHome	activity;

	HomeActionClickListener(final ActivityMainHome frag) {
		activity = frag;
	}

	@Override
	public void onClick(final View v) {
		activity.updateSlidingMenu();
	}
}
