package com.norlatia.yoosure.sys;

import android.os.Handler;
import android.os.Message;

/**
 * Created with the service, so it runs on the main thread: what 0 posts the low-time notice of
 * level arg1.
 */
class TimeServHandler extends Handler {
	final TimeServ serv;

	TimeServHandler(TimeServ serv) {
		this.serv = serv;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			serv.showNotEnoughNotification(msg.arg1);
			break;
		}
		// Other what values are ignored. Handler's own handleMessage does nothing by default.
		super.handleMessage(msg);
	}
}
