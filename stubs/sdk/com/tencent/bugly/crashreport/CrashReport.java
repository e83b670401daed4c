// Stand-in for Bugly's CrashReport (Bugly is served only as an .aar, which this build cannot use). Holds only
// what the app calls. It uploads nothing: an uncaught exception is logged and handed on to the handler that
// was installed before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

	private static final String TAG = "CrashReport";

	/**
	 * Here appId only labels log lines; Bugly files reports under that app id.
	 */
	public static void initCrashReport(Context context, String appId, boolean isDebug) {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		// once per process, as the SDK: a second init does not wrap its own handler again
		if (previous instanceof CrashLogger) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(appId, previous));
		if (isDebug) {
			Log.d(TAG, "init " + appId + " for " + context.getPackageName());
		}
	}

	private static class CrashLogger implements Thread.UncaughtExceptionHandler {
		private final String appId;
		private final Thread.UncaughtExceptionHandler previous;

		CrashLogger(String appId, Thread.UncaughtExceptionHandler previous) {
			this.appId = appId;
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			Log.e(TAG, "crash in thread " + thread.getName() + " (app " + appId + ")", ex);
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
		}
	}
}
