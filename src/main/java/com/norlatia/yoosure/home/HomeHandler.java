/*
 * Handler tied to a home page that passes every message to the base Handler unchanged.
 */
package com.norlatia.yoosure.home;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {
	final HomePageView page;

	HomeHandler(HomePageView page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
