package com.norlatia.yoosure.sys;

import android.os.Looper;
import android.widget.Toast;

/**
 * 崩溃时告知用户程序即将退出. The crashed thread is sleeping in CrashHandler, so the toast needs
 * this thread's own looper.
 */
class CrashUploadThread extends Thread {
	final CrashHandler handler;

	CrashUploadThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉，程序出现异常，即将退出。", Toast.LENGTH_LONG).show();
		// loop() does not return by itself here, so this thread stays alive after the toast is
		// shown.
		Looper.loop();
	}
}
