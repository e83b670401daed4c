package com.norlatia.widgets;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the UI thread: HideTask posts here from the Timer thread, and the button is hidden.
 */
class WifiHandler extends Handler {
	final WifiConnBtn btn;

	WifiHandler(WifiConnBtn btn) {
		this.btn = btn;
	}

	@Override
	public void handleMessage(Message msg) {
		// A repeated message is harmless once the button is already hidden.
		if (!btn.isHidden()) {
			btn.hide();
		}
		super.handleMessage(msg);
	}
}
