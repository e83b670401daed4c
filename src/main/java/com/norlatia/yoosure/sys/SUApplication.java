/*
 * Process entry point that sets up app-wide services in onCreate. It creates the AppSession global
 * data and logging, then crash reporting: its own CrashHandler below API 15, and Bugly's
 * CrashReport from API 15 on. It also starts JPush when push is supported, installs the SDK token
 * error handler and error dictionary, and registers the Wi-Fi receiver. messageHandler is the
 * Handler that TokenErrorHandler posts to, and AppMessageHandler calls back into showNotification.
 */
package com.norlatia.yoosure.sys;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.norlatia.support.AppUtils;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.ActivityWelcome;
import com.norlatia.yoosure.R;
import com.tencent.bugly.crashreport.CrashReport;

public class SUApplication extends Application {
	private static final int PENDING_REQUEST_CODE = 0;
	private static final int NOTIFY_ID = 1;
	private static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
	AppSession globalData;
	SysBroadcastReceiver wifiReceiver = null;

	private void registerWifiReceiver() {
		wifiReceiver = new SysBroadcastReceiver();

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		iFilter.addAction("android.net.wifi.STATE_CHANGE");
		iFilter.addAction("android.net.wifi.SCAN_RESULTS");
		registerReceiver(wifiReceiver, iFilter);
	}

	/**
	 * This field initializer runs while Android constructs the Application on the main thread, so
	 * the handler uses the main looper.
	 */
	Handler messageHandler = new AppMessageHandler(this);

	final void showNotification(String notifyText) {
		Ylog.i("SUApplication", "发送通知到系统");
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		Notification.Builder builder = new Notification.Builder(this);

		builder.setSmallIcon(R.drawable.launcher_icon);
		builder.setTicker(notifyText);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);

		Intent it = new Intent(this, ActivityWelcome.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// With a fixed request code and no flags, a repeat call finds the same PendingIntent
		// instead of creating another one.
		PendingIntent contentIntent = PendingIntent.getActivity(this, PENDING_REQUEST_CODE, it, 0);

		builder.setContentTitle(getString(R.string.app_name)).setContentText(notifyText).setContentIntent(contentIntent);
		// The fixed NOTIFY_ID makes each new notice replace the previous one instead of stacking.
		notificationManager.notify(NOTIFY_ID, builder.build());

	}

	/**
	 * 初始化极光推送
	 */
	private void initJPush() {
		Ylog.e("SUApplication", "init Jpush================");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		globalData = new AppSession(this);
		Ylog.initImpl("SU");
		int sdk = Build.VERSION.SDK_INT;
		// Devices below API 15 get the local CrashHandler, and newer ones use Bugly instead, so
		// only one of them is installed.
		if (sdk < 15)
			CrashHandler.getInstance().init(this);
		else {
			CrashReport.initCrashReport(this, BUGLY_APP_ID, true);
		}
		if (AppUtils.isPushSupported())
			initJPush();

		SdkContext.getInst().setErrHandler(new TokenErrorHandler(this));
		SdkContext.getInst().initErrorDic(this);
		registerWifiReceiver();
	}

	@Override
	public void onTerminate() {
		// wifiReceiver is null only if onCreate never reached registerWifiReceiver.
		if (wifiReceiver != null)
			unregisterReceiver(wifiReceiver);
		super.onTerminate();
	}
}
