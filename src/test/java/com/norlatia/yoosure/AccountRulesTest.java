/*
 * Checks the refusals and error paths of the account screens under Robolectric against the test
 * portal server: field tips and a wrong SMS code on registration, a failed automatic login after
 * registration, refused sends and resets of a forgotten password, closing the router before
 * logout, and token errors with the app in front or behind. Helpers come from AccountTest and the
 * shared base class. Replies arrive asynchronously, so the tests wait for a dialog, a started
 * activity or a server request before asserting.
 */
package com.norlatia.yoosure;

import static com.norlatia.yoosure.AccountTest.NEW_PHONE;
import static com.norlatia.yoosure.AccountTest.blur;
import static com.norlatia.yoosure.AccountTest.closeDialog;
import static com.norlatia.yoosure.AccountTest.menu;
import static com.norlatia.yoosure.AccountTest.setTopActivity;
import static com.norlatia.yoosure.AccountTest.text;
import static com.norlatia.yoosure.AccountTest.waitForAppStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.yoosure.sys.AppSession;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks and error paths the account jobs rest on. */
public class AccountRulesTest extends PortalTestCase {

	@Test
	public void registerFieldTipsAndWrongCode() {
		ActivityRegist regist = Robolectric.buildActivity(ActivityRegist.class).setup().get();
		// Seven digits are not accepted as an account number, so leaving the field shows the
		// format tip.
		type(regist, R.id.editPhoneNum, "1390013");
		// These fields are checked when they lose focus, so each typing is followed by blur.
		blur(regist, R.id.editPhoneNum, R.id.editPwd1);
		assertEquals(regist.getString(R.string.error_please_account_format), text(regist, R.id.txtCodeErrorTip));
		// The password tip replaces the earlier one in the same text view.
		type(regist, R.id.editPwd1, "abc");
		blur(regist, R.id.editPwd1, R.id.editPwd2);
		assertEquals(regist.getString(R.string.regist_set_pwd_not_volid), text(regist, R.id.txtCodeErrorTip));
		type(regist, R.id.editPwd1, "newpwd1");
		type(regist, R.id.editPwd2, "newpwd9");
		blur(regist, R.id.editPwd2, R.id.editPwd1);
		assertEquals(regist.getString(R.string.regist_pwd_not_same), text(regist, R.id.txtCodeErrorTip));
		type(regist, R.id.editPwd2, "newpwd1");
		blur(regist, R.id.editPwd2, R.id.editPwd1);

		type(regist, R.id.editPhoneNum, NEW_PHONE);
		blur(regist, R.id.editPhoneNum, R.id.editPwd1);
		// The send button turns on only after the server answers that the new number is free,
		// which happens asynchronously.
		waitFor(() -> regist.findViewById(R.id.btnSendSmsCode).isEnabled());
		// 12345 fails the local code check, so the tip asks for the code and the register button
		// stays off, while 123456 passes it.
		type(regist, R.id.editSmsCode, "12345");
		blur(regist, R.id.editSmsCode, R.id.editPwd1);
		assertEquals(regist.getString(R.string.regist_tip_input_code), text(regist, R.id.txtCodeErrorTip));
		assertFalse(regist.findViewById(R.id.btnRegist).isEnabled());
		// no code was sent to this number, so any code is wrong
		type(regist, R.id.editSmsCode, "123456");
		assertTrue(regist.findViewById(R.id.btnRegist).isEnabled());
		click(regist, R.id.btnRegist);
		// The dialog shows the server's error number in brackets before its text.
		closeDialog("[30102001]验证码错误或已失效");
		// Nothing starts, so the user stays on the registration form.
		assertNull(shadowOf(regist).getNextStartedActivity());
	}

	@Test
	public void registRetShowsDialogWhenItsLoginFails() {
		UserInfo user = new UserInfo();
		user.setAccount(PHONE);
		// This differs from the account's real password, so the result screen's automatic login is
		// refused.
		user.setPassword("other99");
		Intent intent = new Intent().putExtra(ActivityRegistRet.KEY_USER, user);
		ActivityRegistRet ret = Robolectric.buildActivity(ActivityRegistRet.class, intent).setup().get();
		// Once the dialog is closed, the screen opens login and finishes.
		closeDialog(ret.getString(R.string.autologin_failed));
		waitForStart(ret, ActivityLogin.class);
		assertTrue(ret.isFinishing());
		// The failed login leaves no account saved in the preferences.
		assertEquals("", AppSession.getPrefs().getString("account", ""));
	}

	@Test
	public void forgetPasswordRefusals() {
		ActivityForgetPsw forget = Robolectric.buildActivity(ActivityForgetPsw.class).setup().get();
		// NEW_PHONE has no account, so the server refuses to send a forgotten-password code.
		type(forget, R.id.editPhoneNum, NEW_PHONE);
		click(forget, R.id.btnSendSmsCode);
		closeDialog("该手机号未注册");
		// the failed send stops the countdown and lets the user send again
		assertTrue(forget.findViewById(R.id.btnSendSmsCode).isEnabled());

		type(forget, R.id.editPhoneNum, PHONE);
		// As on registration, 12345 keeps Next off and 123456 turns it on, yet the server rejects
		// it because no code was sent to the number.
		type(forget, R.id.editSmsCode, "12345");
		assertFalse(forget.findViewById(R.id.btnNext).isEnabled());
		type(forget, R.id.editSmsCode, "123456");
		assertTrue(forget.findViewById(R.id.btnNext).isEnabled());
		click(forget, R.id.btnNext);
		closeDialog("验证码错误或已失效");
		assertNull(shadowOf(forget).getNextStartedActivity());

		// a reset for a number whose code was not accepted is refused
		Intent intent = new Intent().putExtra(ActivityMdfyPwd.PHONE_EXTRA, PHONE)
				.putExtra(ActivityMdfyPwd.FROM_EXTRA, ActivityMdfyPwd.SOURCE_FORGET_PWD);
		ActivityMdfyPwd reset = Robolectric.buildActivity(ActivityMdfyPwd.class, intent).setup().get();
		type(reset, R.id.edtPwd, "newpwd2");
		type(reset, R.id.edtPwd2, "newpwd9");
		// The tip appears while the confirmation is typed, without a blur, through the
		// confirmation watcher.
		assertEquals(reset.getString(R.string.regist_pwd_not_same), text(reset, R.id.txtErrTips));
		assertFalse(reset.findViewById(R.id.mdfyPwd).isEnabled());
		// changing the new password checks the confirmation again
		type(reset, R.id.edtPwd, "newpwd9");
		assertTrue(reset.findViewById(R.id.mdfyPwd).isEnabled());
		click(reset, R.id.mdfyPwd);
		closeDialog("请先验证短信验证码");
		// The server still holds the old password, so the refused reset changed nothing.
		assertEquals(PWD, server.password(PHONE));
	}

	@Test
	public void logoutWithNetOpenClosesRouterFirst() {
		// Gives the account 600 minutes before it logs in.
		server.setMinutes(PHONE, 600);
		ActivityMainHome main = logIn();
		// The switch is tapped only after the main screen has sent this request.
		waitFor(() -> server.received().contains("GET_BROADBAND_PACKAGES"));
		main.homePage.findViewById(R.id.netswitch).performClick();
		waitFor(() -> AppSession.getInstance().getNetState().getNetEnable() == 1);
		// Row 6 of the sliding menu is the logout entry in these tests.
		menu(main, 6);
		waitForStart(main, ActivityLogin.class);
		List<String> received = server.received();
		// Reading from the end of the request log checks the order: the router is closed before
		// the logout request.
		assertEquals("LOGOUT", received.get(received.size() - 1));
		assertEquals("ROUTER_CLOSE", received.get(received.size() - 2));
		assertFalse(server.netOpen(PHONE));
		assertNull(server.token(PHONE));
	}

	@Test
	public void accountUsedElsewhereGoesToWelcome() {
		ActivityMainHome main = logIn();
		// With the app's own screen on top, the token error takes the foreground path.
		setTopActivity(new ComponentName(main, ActivityMainHome.class));
		// A new server-side login stands for another device taking over the account.
		server.logIn(PHONE);
		menu(main, 6);
		waitForAppStart(ActivityWelcome.class);
		assertTrue(main.isFinishing());
		assertEquals("您的账号已在其他设备登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tokenErrorsInBackground() throws Exception {
		ActivityMainHome first = logIn();
		// Another app's screen on top puts the app in the background.
		setTopActivity(new ComponentName("com.example.launcher", "com.example.launcher.Home"));
		server.expireToken(PHONE);
		menu(first, 6);
		closeDialog("登录已失效，请重新登录");
		// 30100004 is left alone while the app is in the background
		assertFalse(first.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The second half repeats with a fresh login and a replaced token instead of an expired
		// one.
		ActivityMainHome main = logIn();
		server.logIn(PHONE);
		menu(main, 6);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// In the background this error is shown as a single notification.
		waitFor(() -> shadowOf(nm).size() == 1);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(main.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("您的账号已在其他设备登录", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(main.isFinishing());
		// Sending the notification's intent, as the system does on a tap, must open the welcome
		// screen.
		n.contentIntent.send(RuntimeEnvironment.getApplication(), 0, null);
		waitForAppStart(ActivityWelcome.class);
	}
}
