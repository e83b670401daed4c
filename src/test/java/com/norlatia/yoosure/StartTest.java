/*
 * Covers where the welcome screen leads, the guide pages, login and the first look at the main
 * screen. The welcome screen chooses its next screen from stored prefs: without "logined" it
 * checks the app version and opens the guide, with it it opens login, and with "autoLogin" and a
 * live token it checks the token and opens the main screen. Each test sets only the prefs and
 * server state its path needs, then checks the intent started and what the server received.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norlatia.lightsdk.storage.ConfigStorage;
import com.norlatia.yoosure.sys.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start, the guide, login and the main screen. */
public class StartTest extends PortalTestCase {

	@Test
	public void firstStartChecksVersionThenOpensGuide() {
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		Intent guide = waitForStart(welcome, GuideActivity.class);
		assertEquals(GuideActivity.FROM_WELCOME, guide.getStringExtra(GuideActivity.EXTRA_FROM));
		assertTrue(server.received().contains("GET_APP_VERSION"));
		// The first start sets the flag itself, so the next start takes the login path.
		assertTrue(AppSession.getPrefs().getBoolean("logined", false));
	}

	@Test
	public void laterStartOpensLogin() {
		AppSession.getPrefs().setBoolean("logined", true);
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		waitForStart(welcome, ActivityLogin.class);
	}

	@Test
	public void autoLoginWithLiveTokenOpensMainScreen() {
		ConfigStorage prefs = AppSession.getPrefs();
		prefs.setBoolean("logined", true);
		prefs.setBoolean("autoLogin", true);
		prefs.setString("account", PHONE);
		// server.logIn hands out a token that the server accepts, so the token check lets the app
		// through.
		prefs.setString("token", server.logIn(PHONE));
		ActivityWelcome welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		waitForStart(welcome, ActivityMainHome.class);
		assertTrue(server.received().contains("QUERY_TOKENID_ISACTIVE"));
	}

	@Test
	public void guideStartButtonAndLastPageOpenLogin() {
		Intent intent = new Intent().putExtra(GuideActivity.EXTRA_FROM, GuideActivity.FROM_WELCOME);
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		click(guide, R.id.ll_start_use);
		waitForStart(guide, ActivityLogin.class);

		GuideActivity swiped = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
		((ViewPager) swiped.findViewById(R.id.vp_pages)).setCurrentItem(3, true);
		View decor = swiped.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// the pager scrolls as it is drawn, frame by frame
		waitFor(() -> {
			decor.draw(canvas);
			// Each draw moves the scroll one frame further; reaching the last page finishes the
			// guide and starts login.
			return swiped.isFinishing();
		});
		waitForStart(swiped, ActivityLogin.class);
		// more scrolling on the last page opens no second login
		ViewPager pager = (ViewPager) swiped.findViewById(R.id.vp_pages);
		pager.beginFakeDrag();
		pager.fakeDragBy(-30);
		pager.fakeDragBy(-30);
		pager.endFakeDrag();
		// Dragging past the last page again starts nothing more.
		assertEquals(null, shadowOf(swiped).getNextStartedActivity());
	}

	@Test
	public void loginOpensMainScreenAndStoresToken() {
		logIn();
		assertEquals(server.token(PHONE), AppSession.getPrefs().getString("token", ""));
		assertEquals(PHONE, AppSession.getPrefs().getString("account", ""));
		// The password is not kept, so reading it back gives the empty default.
		assertEquals("", AppSession.getPrefs().getString("pwd", ""));
	}

	@Test
	public void wrongPasswordShowsServerMessage() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.loginAccount, PHONE);
		type(login, R.id.loginPwd, "wrong99");
		click(login, R.id.btnLogin);
		assertEquals("账号或密码错误", waitForDialogText(R.id.dialog_text));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsShowTipAndSendNothing() {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		type(login, R.id.loginPwd, PWD);
		click(login, R.id.btnLogin);
		// The account is checked before the password, so each empty field gets its own tip.
		assertEquals(login.getString(R.string.login_account_input), waitForDialogText(R.id.dialog_text));
		type(login, R.id.loginAccount, PHONE);
		type(login, R.id.loginPwd, "");
		click(login, R.id.btnLogin);
		assertEquals(login.getString(R.string.login_pwd_input), waitForDialogText(R.id.dialog_text));
		// Neither tip sends a LOGIN request.
		assertFalse(server.received().contains("LOGIN"));
	}

	@Test
	public void mainScreenOpensWholeAndShowsTimeAndScore() {
		// 2 days, 3 hours and 5 minutes is 2880 + 180 + 5 = 3065 minutes, which the home page
		// shows as "2天3时5分".
		server.setMinutes(PHONE, 2 * 24 * 60 + 3 * 60 + 5);
		server.setScore(PHONE, 120);
		ActivityMainHome main = logIn();
		// The main screen is checked as whole: its sliding menu and tab group are in place.
		assertNotNull(main.slidingMenu);
		assertNotNull(main.findViewById(R.id.rbgroup));
		waitFor(() -> AppSession.getInstance().getScoreInfo().getCurValidScore() == 120);
		TextView time = (TextView) main.homePage.findViewById(R.id.lastTime);
		assertEquals("2天3时5分", time.getText().toString());
	}
}
