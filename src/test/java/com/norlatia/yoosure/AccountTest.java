/*
 * Runs the account jobs end to end through real activities under Robolectric against the test
 * portal server, and provides static helpers that AccountRulesTest reuses. The helpers imitate
 * user actions: moving focus, tapping menu rows, closing dialogs found by their text, logging in,
 * and setting which activity is on top so the app sees itself in the foreground or background.
 * Screens are built one at a time, so each test waits for the Intent a screen starts and builds
 * the next activity from it, carrying the extras along. Server state such as passwords, tokens,
 * sent SMS codes and received command names is read back to confirm each effect.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.lightsdk.storage.ConfigStorage;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/** Account jobs: register, forgotten password, change password, logout, token errors. */
public class AccountTest extends PortalTestCase {
	/**
	 * An 11-digit number with no account on the test server, shared with AccountRulesTest.
	 */
	static final String NEW_PHONE = "13900139000";

	/** Moves the focus from one field to another, as a user does, so the first one checks its text. */
	static void blur(Activity activity, int from, int to) {
		// Focusing the source first makes the second request really take focus away from it, even
		// if it was not focused before.
		activity.findViewById(from).requestFocus();
		activity.findViewById(to).requestFocus();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Waits for a showing dialog with this text (the main screen may show its own dialogs too) and
	 * closes it with its button, as the user does.
	 */
	static void closeDialog(String text) {
		// A one-element array lets the lambda hand the dialog out, since captured locals must be
		// effectively final.
		final Dialog[] found = new Dialog[1];
		waitFor(() -> {
			// Every shown dialog is scanned on each poll, and a later match overwrites an earlier
			// one, so the last showing match is clicked.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView view = (TextView) d.findViewById(R.id.dialog_text);
				// Dismissed dialogs and dialogs without the text view are skipped, so a closed
				// dialog with the same text is not clicked again.
				if (d.isShowing() && view != null && text.equals(view.getText().toString())) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		found[0].findViewById(R.id.dialog_first_button).performClick();
	}

	/** What ActivityManager reports as the top activity: the app's own screen or another app's. */
	static void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole task list with this one task, so it is the only one ActivityManager
		// reports.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	/** The next activity the application (not a screen) starts, e.g. on a token error. */
	static Intent waitForAppStart(Class<?> target) {
		final Intent[] next = new Intent[1];
		// The assignment inside the condition keeps the intent that ended the wait, because
		// getNextStartedActivity removes the intent it returns and cannot return it twice.
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// Class names are compared because the intent carries a component, not a Class.
		assertEquals(target.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/**
	 * Returns the login screen without waiting, so callers wait for the next start or for a dialog
	 * themselves.
	 */
	static ActivityLogin logInWith(String phone, String pwd) {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.loginAccount, phone);
		type(login, R.id.loginPwd, pwd);
		click(login, R.id.btnLogin);
		return login;
	}

	/** Taps a row of the main screen's sliding menu. */
	static void menu(ActivityMainHome main, int row) {
		((ListView) main.findViewById(R.id.itemList)).performItemClick(null, row, row);
	}

	/**
	 * Builds the target from the exact Intent the menu started, so its extras reach the new
	 * screen.
	 */
	static <T extends Activity> T openFromMenu(ActivityMainHome main, int row, Class<T> target) {
		menu(main, row);
		return Robolectric.buildActivity(target, waitForStart(main, target)).setup().get();
	}

	@Test
	public void registerChecksNumberSendsCodeRegistersAndLogsIn() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		click(login, R.id.txtBottom);
		ActivityRegist regist = Robolectric.buildActivity(ActivityRegist.class,
				waitForStart(login, ActivityRegist.class)).setup().get();
		type(regist, R.id.editPhoneNum, PHONE);
		blur(regist, R.id.editPhoneNum, R.id.editPwd1);
		String taken = regist.getString(R.string.regist_account_exist);
		// The server reports the taken number asynchronously, so the test polls for the tip.
		waitFor(() -> text(regist, R.id.txtCodeErrorTip).equals(taken));
		// A taken number keeps the send button off.
		assertFalse(regist.findViewById(R.id.btnSendSmsCode).isEnabled());

		type(regist, R.id.editPhoneNum, NEW_PHONE);
		blur(regist, R.id.editPhoneNum, R.id.editPwd1);
		waitFor(() -> regist.findViewById(R.id.btnSendSmsCode).isEnabled());
		assertEquals("", text(regist, R.id.txtCodeErrorTip));
		click(regist, R.id.btnSendSmsCode);
		// The server keeps each generated code by number and purpose, so the test can type it in
		// later.
		waitFor(() -> server.smsCode(NEW_PHONE, PortalServer.SMS_REGIST) != null);
		// Right after a send, the countdown label reads "( 59 )".
		waitFor(() -> text(regist, R.id.btnSendSmsCode).equals("( 59 )"));
		assertFalse(regist.findViewById(R.id.btnSendSmsCode).isEnabled());

		type(regist, R.id.editPwd1, "newpwd1");
		blur(regist, R.id.editPwd1, R.id.editPwd2);
		type(regist, R.id.editPwd2, "newpwd1");
		blur(regist, R.id.editPwd2, R.id.editSmsCode);
		// With only the passwords filled in, registration stays off because the code is missing.
		assertFalse(regist.findViewById(R.id.btnRegist).isEnabled());
		// the code is checked as it is typed (PhoneTextWatcher), without leaving the field
		type(regist, R.id.editSmsCode, server.smsCode(NEW_PHONE, PortalServer.SMS_REGIST));
		assertTrue(regist.findViewById(R.id.btnRegist).isEnabled());
		click(regist, R.id.btnRegist);

		// Registration finishes its own screen and hands over to the result screen, which logs in.
		Intent ret = waitForStart(regist, ActivityRegistRet.class);
		assertTrue(regist.isFinishing());
		ActivityRegistRet registRet = Robolectric.buildActivity(ActivityRegistRet.class, ret).setup().get();
		Intent main = waitForStart(registRet, ActivityMainHome.class);
		assertEquals("newpwd1", server.password(NEW_PHONE));
		// The token saved in preferences must be the one the server issued for that login.
		assertEquals(server.token(NEW_PHONE), AppSession.getPrefs().getString("token", ""));
		Robolectric.buildActivity(ActivityMainHome.class, main).setup();
		// Starting the main screen sends the time and score query.
		assertTrue(server.received().contains("QUERY_USER_TIME_SCORE_INFO"));
	}

	@Test
	public void forgottenPasswordIsResetWithSmsCode() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		click(login, R.id.forgetPwd);
		ActivityForgetPsw forget = Robolectric.buildActivity(ActivityForgetPsw.class,
				waitForStart(login, ActivityForgetPsw.class)).setup().get();
		type(forget, R.id.editPhoneNum, PHONE);
		click(forget, R.id.btnSendSmsCode);
		waitFor(() -> server.smsCode(PHONE, PortalServer.SMS_FORGET_PWD) != null);
		waitFor(() -> text(forget, R.id.btnSendSmsCode).equals("( 59 )"));
		// retyping the number keeps the send button off while the countdown runs
		type(forget, R.id.editPhoneNum, PHONE);
		assertFalse(forget.findViewById(R.id.btnSendSmsCode).isEnabled());
		type(forget, R.id.editSmsCode, server.smsCode(PHONE, PortalServer.SMS_FORGET_PWD));
		click(forget, R.id.btnNext);

		Intent next = waitForStart(forget, ActivityMdfyPwd.class);
		// These extras tell the reset screen which flow it serves and whose password to change.
		assertEquals(ActivityMdfyPwd.SOURCE_FORGET_PWD, next.getIntExtra(ActivityMdfyPwd.FROM_EXTRA, -1));
		assertEquals(PHONE, next.getStringExtra(ActivityMdfyPwd.PHONE_EXTRA));
		ActivityMdfyPwd reset = Robolectric.buildActivity(ActivityMdfyPwd.class, next).setup().get();
		type(reset, R.id.edtPwd, "newpwd2");
		type(reset, R.id.edtPwd2, "newpwd2");
		// No blur is needed, because the confirmation watcher re-checks on each keystroke.
		assertTrue(reset.findViewById(R.id.mdfyPwd).isEnabled());
		click(reset, R.id.mdfyPwd);
		closeDialog(reset.getString(R.string.pwd_mdfy_successed));
		assertEquals("newpwd2", server.password(PHONE));
		waitForStart(reset, ActivityLogin.class);

		// The old password must now fail with the server's message and start no screen.
		ActivityLogin oldPwd = logInWith(PHONE, PWD);
		closeDialog("账号或密码错误");
		assertNull(shadowOf(oldPwd).getNextStartedActivity());
		waitForStart(logInWith(PHONE, "newpwd2"), ActivityMainHome.class);
	}

	@Test
	public void changePasswordChecksFieldsAndTakesNewPassword() {
		ActivityMainHome main = logIn();
		// Row 3 of the menu opens password change.
		ActivityUserMdfyPwd change = openFromMenu(main, 3, ActivityUserMdfyPwd.class);
		assertFalse(change.findViewById(R.id.mdfyPwd).isEnabled());
		// Typing and then clearing fires a change with empty text, which shows the old-password
		// tip, so this screen checks its fields as they are typed.
		type(change, R.id.edtOldPwd, "x");
		type(change, R.id.edtOldPwd, "");
		assertEquals(change.getString(R.string.mdfy_pwd_input_old_pwd), text(change, R.id.txtErrTips));
		// A wrong old password passes the local checks, and only the server rejects it after the
		// click.
		type(change, R.id.edtOldPwd, "wrong99");
		type(change, R.id.edtPwd, "newpwd3");
		type(change, R.id.edtPwd2, "newpwd4");
		assertEquals(change.getString(R.string.regist_pwd_not_same), text(change, R.id.txtErrTips));
		assertFalse(change.findViewById(R.id.mdfyPwd).isEnabled());
		type(change, R.id.edtPwd2, "newpwd3");
		assertTrue(change.findViewById(R.id.mdfyPwd).isEnabled());

		click(change, R.id.mdfyPwd);
		closeDialog("原密码错误");
		// After the refusal the form stays usable, and submitting again with the right old
		// password succeeds.
		type(change, R.id.edtOldPwd, PWD);
		click(change, R.id.mdfyPwd);
		closeDialog(change.getString(R.string.pwd_mdfy_successed));
		assertTrue(change.isFinishing());
		assertEquals("newpwd3", server.password(PHONE));
		waitForStart(logInWith(PHONE, "newpwd3"), ActivityMainHome.class);
	}

	@Test
	public void logoutDropsTokenAndLaterStartNeedsLogin() {
		ActivityMainHome main = logIn();
		// Kept so an automatic login can be tried with it after logout.
		String oldToken = server.token(PHONE);
		menu(main, 6);
		waitForStart(main, ActivityLogin.class);
		assertTrue(main.isFinishing());
		assertTrue(server.received().contains("LOGOUT"));
		assertNull(server.token(PHONE));
		ConfigStorage prefs = AppSession.getPrefs();
		// A default of null would show a missing key, so the empty string means logout stored ""
		// as the token.
		assertEquals("", prefs.getString("token", null));

		// even with the old token, an auto-login start is sent to login: the server forgot it
		prefs.setBoolean("logined", true);
		prefs.setBoolean("autoLogin", true);
		prefs.setString("token", oldToken);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		waitForStart(welcome, ActivityLogin.class);
		// The welcome screen asked the server about the old token before sending the user to
		// login.
		assertTrue(server.received().contains("QUERY_TOKENID_ISACTIVE"));
	}

	@Test
	public void invalidTokenClosesScreensAndOpensLogin() {
		ActivityMainHome main = logIn();
		ActivityUserMdfyPwd change = openFromMenu(main, 3, ActivityUserMdfyPwd.class);
		// The password screen on top keeps the app in the foreground, so the token error takes the
		// foreground path.
		setTopActivity(new ComponentName(change, ActivityUserMdfyPwd.class));
		server.expireToken(PHONE);
		type(change, R.id.edtOldPwd, PWD);
		type(change, R.id.edtPwd, "newpwd3");
		type(change, R.id.edtPwd2, "newpwd3");
		click(change, R.id.mdfyPwd);
		// The application, not a screen, starts login, hence waitForAppStart.
		waitForAppStart(ActivityLogin.class);
		assertTrue(change.isFinishing());
		// Both the open screen and the main screen beneath it are finished.
		assertTrue(main.isFinishing());
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		// The expired token kept the password change from taking effect on the server.
		assertEquals(PWD, server.password(PHONE));
	}
}
