package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.CmdMgr;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalServer;

/**
 * Runs the app against the stand-in portal and router on 127.0.0.1, with an account that can log in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTestCase {
	protected static final String PHONE = "13800138000";
	protected static final String PWD = "abc123";

	protected PortalServer server;

	@Before
	public void startPortal() throws Exception {
		server = new PortalServer();
		server.start();
		CmdMgr cmdMgr = new CmdMgr();
		cmdMgr.setCloudServerUrl(server.cloudBase());
		cmdMgr.setRoute(server.routerBase());
		server.addAccount(PHONE, PWD);
	}

	@After
	public void stopPortal() throws Exception {
		server.stop();
		// A new process starts without the SDK singleton; under Robolectric it would outlive the test.
		Field inst = SdkContext.class.getDeclaredField("sdkContext");
		inst.setAccessible(true);
		inst.set(null, null);
	}

	/** Runs the main looper, its clock going with real time, until cond holds: replies come from other threads. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits for the activity to start another one and returns the first intent it started: a busy
	 * test machine can hold back a screen's timer ticks until it has started more than one.
	 */
	protected static Intent waitForStart(Activity activity, Class<?> target) {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent first = null;
		for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
			first = next;
		}
		assertEquals(target.getName(), first.getComponent().getClassName());
		return first;
	}

	/** Waits for a dialog that shows text and returns that text. */
	protected static String waitForDialogText(int textId) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(textId) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(textId)).getText().toString();
	}

	/** Waits for a showing dialog whose view textId shows text, among all shown, and returns it. */
	protected static Dialog waitForDialog(int textId, String text) {
		final Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				TextView view = (TextView) dialog.findViewById(textId);
				if (dialog.isShowing() && view != null && text.equals(view.getText().toString())) {
					found[0] = dialog;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}

	/** Logs in through the login screen and returns the main screen it opens, with its user info in. */
	protected ActivityMainHome logIn() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.loginAccount, PHONE);
		type(login, R.id.loginPwd, PWD);
		click(login, R.id.btnLogin);
		Intent main = waitForStart(login, ActivityMainHome.class);
		ActivityMainHome home = Robolectric.buildActivity(ActivityMainHome.class, main).setup().get();
		// the packages are asked for once the user info has come in
		waitFor(() -> server.received().contains("GET_BROADBAND_PACKAGES"));
		return home;
	}
}
