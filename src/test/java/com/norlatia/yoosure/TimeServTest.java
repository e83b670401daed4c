package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.yoosure.sys.AppSession;
import com.norlatia.yoosure.sys.CrashHandler;
import com.norlatia.yoosure.sys.TimeServ;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The time service's low-time warning, and crash handling. */
public class TimeServTest extends PortalTestCase {
	/**
	 * Storage key for when the low-time notification was last shown, in milliseconds; 0 counts as
	 * never.
	 */
	private static final String NTFY_KEY = "lastNtfyTimeNotEnoughTime";

	/**
	 * Levels sent with message 17891842, in the order they arrive.
	 */
	private final List<Object> levels = new ArrayList<Object>();

	@Test
	public void mainScreenStartsTimeServWhichWarnsOfLowTimeInTheBackground() throws Exception {
		// 2*1440 - 10 = 2870 minutes, just under two days. The levels in these tests match whole
		// days rounded up, so 2870/1440 ≈ 1.99 gives 2.
		server.setMinutes(PHONE, 2 * 24 * 60 - 10);
		ActivityMainHome main = logIn();
		Intent started = shadowOf(main).getNextStartedService();
		assertEquals(TimeServ.class.getName(), started.getComponent().getClassName());
		ServiceController<TimeServ> serv = Robolectric.buildService(TimeServ.class, started).create();
		// add always returns true, so the listener records the level and always returns false.
		MessageCenter.addListener(17891842, (id, o) -> levels.add(o) && false);
		// Launcher on top: the app is in the background, with the main screen still at the bottom
		// of its task.
		tasks(new ComponentName("com.android.launcher", "Launcher"), ActivityMainHome.class);

		checkTask(serv.get()).run();
		waitFor(() -> levels.size() == 1);
		assertEquals(2, levels.get(0));
		Notification n = notification();
		assertEquals("上网时长不足提醒", shadowOf(n).getContentTitle());
		// The ticker carries the level, here 2.
		assertEquals(main.getString(R.string.left_time_low_ntfy, 2), n.tickerText);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActivityMainHome.class.getName(), open.getComponent().getClassName());
		serv.destroy();
	}

	@Test
	public void warnsFromThreeDaysLeftAtMostDailyAndOnlyByMessageInTheForeground() throws Exception {
		logIn();
		MessageCenter.addListener(17891842, (id, o) -> levels.add(o) && false);
		// in the foreground: the level goes out, no notification
		tasks(new ComponentName(RuntimeEnvironment.getApplication(), ActivityMainHome.class), ActivityMainHome.class);
		check(24 * 60);
		waitFor(() -> levels.size() == 1);
		assertEquals(1, levels.get(0));
		assertNull(notification());

		// a day later, in the background without the main screen: the notification opens the welcome screen
		AppSession.getStorage().setLong(NTFY_KEY, System.currentTimeMillis() - 24 * 60 * 60 * 1000 - 1000);
		// No main screen in the task, so the notification opens the welcome screen instead.
		tasks(new ComponentName("com.android.launcher", "Launcher"), ActivityLogin.class);
		check(3 * 24 * 60);
		waitFor(() -> levels.size() == 2);
		assertEquals(3, levels.get(1));
		Intent open = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals(ActivityWelcome.class.getName(), open.getComponent().getClassName());

		// more than three days: no warning, and the day's warning is kept for time that falls low soon after
		AppSession.getStorage().setLong(NTFY_KEY, 0);
		check(3 * 24 * 60 + 1);
		// Above 3*1440 = 4320 minutes nothing is sent, and the stored time stays 0.
		assertEquals(0, AppSession.getStorage().getLong(NTFY_KEY, 0));
		check(60);
		waitFor(() -> levels.size() == 3);
		// then it is used up for the day
		check(30);
		assertEquals(3, levels.size());
	}

	@Test
	public void checkTaskQueriesEveryNineMinutesButNotOverTheLoginScreen() throws Exception {
		// logged in, without the main screen's own queries
		AppSession.getInstance().getUserInfo().setAccount(PHONE);
		AppSession.getPrefs().setString("account", PHONE);
		AppSession.getPrefs().setString("token", server.logIn(PHONE));
		ServiceController<TimeServ> serv = Robolectric.buildService(TimeServ.class).create();
		Runnable task = checkTask(serv.get());
		// With login on top, this run sends no query.
		tasks(new ComponentName(RuntimeEnvironment.getApplication(), ActivityLogin.class), ActivityLogin.class);
		task.run();
		tasks(new ComponentName(RuntimeEnvironment.getApplication(), ActivityMainHome.class), ActivityMainHome.class);
		// A distinct score tells this round's reply apart from the next one, which returns 10.
		server.setScore(PHONE, 9);
		for (int minute = 0; minute < 9; minute++) {
			task.run();
		}
		waitFor(() -> AppSession.getInstance().getScoreInfo().getCurValidScore() == 9);
		assertEquals(1, queries());
		server.setScore(PHONE, 10);
		// The tenth run sends the second query.
		task.run();
		// the reply is handled before the test ends: it would write into the next test's session
		waitFor(() -> AppSession.getInstance().getScoreInfo().getCurValidScore() == 10);
		assertEquals(2, queries());
		serv.destroy();
	}

	@Test
	public void crashesGoToBuglyFromSdk15On() {
		// The test runs on SDK 15 or later, where Bugly's handler is installed in place of
		// CrashHandler.
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(h.getClass().getName().startsWith("com.tencent.bugly."));
		assertFalse(h instanceof CrashHandler);
	}

	/** Starts the service with minutes left on the server and runs its first check until the session has the reply. */
	private void check(int minutes) throws Exception {
		server.setMinutes(PHONE, minutes);
		// The score equals the minutes, so the wait below can tell that this check's reply has
		// arrived.
		server.setScore(PHONE, minutes);
		ServiceController<TimeServ> serv = Robolectric.buildService(TimeServ.class).create();
		checkTask(serv.get()).run();
		waitFor(() -> AppSession.getInstance().getScoreInfo().getCurValidScore() == minutes);
		serv.destroy();
	}

	private int queries() {
		int n = 0;
		for (String cmd : server.received()) {
			if (cmd.equals("QUERY_USER_TIME_SCORE_INFO")) {
				n++;
			}
		}
		return n;
	}

	/** The timer task the service schedules each minute. */
	private static Runnable checkTask(TimeServ serv) throws Exception {
		// Reflection with setAccessible reaches CheckTask's constructor from outside its package.
		Constructor<?> c = Class.forName("com.norlatia.yoosure.sys.CheckTask").getDeclaredConstructor(TimeServ.class);
		c.setAccessible(true);
		return (Runnable) c.newInstance(serv);
	}

	/** One running task: top is on screen, base at its bottom. */
	private static void tasks(ComponentName top, Class<?> base) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), base);
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		tasks.add(task);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Each call replaces the whole task list.
		shadowOf(am).setTasks(tasks);
	}

	private static Notification notification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The low-time notification is posted under id 1; this returns null when none was posted.
		return shadowOf(nm).getNotification(1);
	}
}
