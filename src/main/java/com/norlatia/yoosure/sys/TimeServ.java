/*
 * Background service that checks the user's remaining online time and warns when three days or
 * less remain. onCreate starts a Timer with a CheckTask every minute and listens for the close-all
 * message, which stops the service; onDestroy cancels the timer and unregisters. queryUserTimeInfo
 * starts an SDK background request with this service as callback. onTaskEnd hands the result to
 * handleTimeResult, which saves user info, computes minutes left and, at most once per 24 hours,
 * posts a notify level to handler. showNotEnoughNotification sends the level through MessageCenter
 * and notifies the system when the app is in the background.
 */
package com.norlatia.yoosure.sys;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageListener;
import com.norlatia.support.AppUtils;
import com.norlatia.lightsdk.conn.BgTaskCallBack;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.TimeInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.ActivityWelcome;
import com.norlatia.yoosure.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

public class TimeServ extends Service implements MessageListener,
		BgTaskCallBack {

	private static final String TAG = "TimeServ";
	/**
	 * Starts at 10, then is set to 60 when the session has an end time and to 9 otherwise.
	 */
	int checkIntervalMinutes = 10;
	int retryCount = 0;

	/**
	 * Levels map to at most one, two or three days left; NONE means no notice.
	 */
	public static final int NOTIFY_TYPE_LOW_TIME = 1;
	public static final int NOTIFY_TYPE_TWO_DAYS = 2;
	public static final int NOTIFY_TYPE_THREE_DAYS = 3;
	public static final int NOTIFY_TYPE_NONE = 0;

	@Override
	public boolean onMessage(int messageId, Object para) {
		// 17892097: close-all-activities message
		if (messageId == 17892097) {
			// stopService leads to onDestroy, which cancels the timer and removes this listener.
			stopService(new Intent(getApplicationContext(), TimeServ.class));
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onDestroy() {
		Ylog.d(TAG, "destory timeserv");
		cancelTimer();
		MessageCenter.removeListenerFromAll(this);
		super.onDestroy();
	}

	private Timer timer;

	@Override
	public void onCreate() {
		cancelTimer();
		startTimer();
		context = getApplicationContext();
		if (context == null) {
			Ylog.e(TAG, " context == null");
		}

		checkIntervalMinutes = (this.hasEndTime()) ? 60 : 9;

		MessageCenter.addListener(17892097, this);
		super.onCreate();
	}

	private void cancelTimer() {
		if (timer != null) {
			retryCount = 0;
			// A cancelled Timer cannot be scheduled again, so startTimer always builds a new one.
			timer.cancel();
		}
	}

	private static final int UNUSED_CODE = 0;
	
	Context context;

	final boolean isLoginActivityRunning() {

		return AppUtils.isActivityForeground(this,
				"com.norlatia.yoosure.ActivityLogin");
	}

	private void startTimer() {
		cancelTimer();
		timer = new Timer();
		// 执行任务,1分钟后运行,每1分钟执行一次
		CheckTask task = new CheckTask(this);// 注意每一次调用schedule方法后都需要新建TimerTask
		timer.schedule(task, 1 * 60 * 1000, 1 * 60 * 1000);

	}

	final void queryUserTimeInfo() {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		// Without an account no request is sent, so onTaskEnd never runs for this check.
		if (ui.getAccount() == null) {
			Ylog.e(TAG, "globle userinfo account is null");
			return;
		}
		new SurfInternetServ().getInfoByBgTask(ui.getAccount(),
				ui.getTokenId(), this);
	}

	private boolean hasEndTime() {
		TimeInfo ti = AppSession.getInstance().getTimeInfo();
		// An end time counts only when it is non-null and not blank after trimming; for example "
		// " gives false.
		if (ti == null || ti.getEndTime() == null
				|| AppSession.getInstance().getTimeInfo().getEndTime().trim().length() <= 0)
			return false;
		else
			return true;
	}

	private void handleTimeResult(AbsResult result) {
		// Results with a non-zero errNum are dropped, with no save and no notice.
		if (result.getErrNum() == 0) {
			JsonObject userInfo = result.getData();
			Gson gson = new Gson();
			ResultGetUserInfo rui = gson.fromJson(userInfo,
					ResultGetUserInfo.class);
			rui.saveToLocal();
			int validTime;
			// check timeinfo
			if (this.hasEndTime()) {
				Date endTime = AppSession.getInstance().getTimeInfo().getEndTimeDate();
				Date curTime = Calendar.getInstance().getTime();
				long sTime = endTime.getTime(), cTime = curTime.getTime();
				Ylog.e(TAG, "isTimeUserTimeEnough  servTime:" + sTime
						+ ";curTime:" + cTime);
				// Converts milliseconds to whole minutes. For example, an end time 172 800 000 ms
				// ahead gives 2880 minutes; a past end time gives a negative value.
				validTime = (int) ((sTime - cTime) / 1000 / 60);
				checkIntervalMinutes = 60;
			} else {
				// Without an end time, the server value is used as minutes as well, since
				// computeNotifyLevel treats its input that way.
				validTime = rui.getTimeTime();
			}
			Ylog.e(TAG, "==========bgtask get validTime:" + validTime);

			int notifylevel = this.computeNotifyLevel(validTime);

			if (this.shouldNotifyNotEnough()) {
				long v = Calendar.getInstance().getTime().getTime();

				// The last-notify timestamp is written only when a notice goes out, so time that
				// falls low soon after a check is still noticed.
				if (notifylevel > 0) {
					AppSession.getStorage().setLong("lastNtfyTimeNotEnoughTime", v);
					Message m = Message.obtain();
					// Only arg1 carries information here: the level.
					m.what = UNUSED_CODE;
					m.arg1 = notifylevel;
					handler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * 时间不足提醒一天内只出现一次
	 * 
	 * @return 距上次提醒是否已超过一天
	 */
	private boolean shouldNotifyNotEnough() {
		long lastNtfyTime = AppSession.getStorage().getLong("lastNtfyTimeNotEnoughTime", 0);
		long currentTime = Calendar.getInstance().getTime().getTime();
		// 86 400 000 ms fits in an int. With no stored time the default 0 makes the first check
		// pass; a notice 23 hours ago makes it fail.
		return currentTime - lastNtfyTime > 24 * 60 * 60 * 1000;
	}

	private int computeNotifyLevel(int validTime) {
		// Converts minutes to days. For example, 2880 minutes is 2.0 days, giving TWO_DAYS; 4320
		// gives THREE_DAYS; 4321 gives NONE; zero or negative gives LOW_TIME.
		float days = (float) validTime / (float) (60 * 24);
		if (days <= 1.0)
			return NOTIFY_TYPE_LOW_TIME;
		else if (days <= 2.0)
			return NOTIFY_TYPE_TWO_DAYS;
		else if (days <= 3.0)
			return NOTIFY_TYPE_THREE_DAYS;
		return NOTIFY_TYPE_NONE;
	}

	final void showNotEnoughNotification(int notifyLevel) {
		boolean isFG = AppUtils.isAppForeground(context);
		// The level is sent before the foreground check, so listeners receive it even when no
		// system notification follows.
		MessageCenter.send(17891842,
				notifyLevel);
		if (isFG) {
			return;
		}

		Ylog.i(TAG, "发送通知到系统");
		boolean isHome = AppUtils.isMainHomeInStack(context);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		String statusBarLabel = String.format(context.getResources().getString(
				R.string.left_time_low_ntfy), notifyLevel);
		Notification.Builder builder = new Notification.Builder(context);

		builder.setSmallIcon(R.drawable.launcher_icon);
		builder.setTicker(statusBarLabel);
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);
		// Tapping the notice opens ActivityMainHome when it is already in the stack, and otherwise
		// ActivityWelcome.
		Intent it = isHome?
				new Intent(context, ActivityMainHome.class): new Intent(context, ActivityWelcome.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				it, 0);
		// A level outside 1 to 3 leaves the title and text unset.
		if (notifyLevel == 1) {
			builder.setContentTitle("上网时长不足提醒").setContentText("最后一天了，伦家不要和主人分开，嘤嘤嘤~~").setContentIntent(contentIntent);

		} else if (notifyLevel == 2) {
			builder.setContentTitle("上网时长不足提醒").setContentText("只有2天wifi就到期了，主人是要抛弃人家了么\u3112o\u3112；").setContentIntent(
					contentIntent);
		} else if (notifyLevel == 3) {
			builder.setContentTitle("上网时长不足提醒").setContentText("主人主人！还有3天wifi就到期了，要记得充值哦！伦家要和你在一起(づ￣3￣)づ╭❤～；").setContentIntent(contentIntent);
		}
		// ID 1 equals SUApplication's NOTIFY_ID in the same package, so this notice and the token
		// notice replace each other.
		notificationManager.notify(1, builder.build());
	}

	Handler handler = new TimeServHandler(this);

	@Override
	public void onTaskEnd(CmdMgr.CMDS cmd, AbsResult result) {
		// Only QUERY_USER_TIME_SCORE_INFO results are handled; results for other commands are
		// ignored.
		switch (cmd) {
		case QUERY_USER_TIME_SCORE_INFO:
			this.handleTimeResult(result);
			break;
		}
	}
}
