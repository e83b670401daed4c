/*
 * Timer task that sends empty message 0 to the WifiConnBtn handler, asking it to hide the button.
 */
package com.norlatia.widgets;

import java.util.TimerTask;

/**
 * 定时隐藏wifi按钮；在Timer线程运行，所以只发消息给按钮的handler
 */
class HideTask extends TimerTask {
	final WifiConnBtn btn;

	HideTask(WifiConnBtn btn) {
		this.btn = btn;
	}

	@Override
	public void run() {
		btn.handler.sendEmptyMessage(0);
	}
}
