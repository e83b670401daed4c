/*
 * Sends touches to the home sliding menu only while it is closed. Because of the short-circuit, an
 * open menu never sees the event and false is returned.
 */
package com.norlatia.yoosure;

import android.view.MotionEvent;
import android.view.View;

class HomeTouchListener implements View.OnTouchListener {

	final ActivityMainHome	activity;

	HomeTouchListener(final ActivityMainHome activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		return !activity.slidingMenu.isOpen() &&
				activity.slidingMenu.onTouchEvent(event);
	}
}
