/*
 * Forwards a click on its view to updateSlidingMenu on the ActivityMainHome it was built with.
 */
package com.norlatia.yoosure;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {

	final ActivityMainHome	activity;

	HomeActionClickListener(final ActivityMainHome activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.updateSlidingMenu();
	}
}
