/*
 * Drives the help-side screens under Robolectric. Each test logs in through PortalTestCase,
 * reaches a screen from the main screen's sliding menu or from another screen, and then checks
 * titles, loaded URLs, dialogs and what the server recorded. openFromMenu and open both click
 * first and then build the started activity from the intent that waitForStart returns, so a screen
 * is set up only once its start request exists. The server object, including stop, feedback and
 * received, is shared through PortalTestCase and is checked after the UI flows finish.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.lightsdk.MainActivity;
import com.norlatia.lightsdk.Res;
import com.norlatia.widgets.LoadingDialog;
import com.norlatia.widgets.WebViewWithProgress;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWifiInfo;

/** FAQ, feedback, newcomer help, about and the web screens. */
public class HelpTest extends PortalTestCase {

	/** Clicks a row of the main screen's sliding menu and opens the screen it starts. */
	private static <T extends Activity> T openFromMenu(ActivityMainHome main, int row, Class<T> screen) {
		((ListView) main.findViewById(R.id.itemList)).performItemClick(null, row, row);
		// waitForStart returns the intent that the click produced, so the built activity receives
		// the same extras a real start would. setup() then takes it through create, start and
		// resume before the test reads any of its views.
		return Robolectric.buildActivity(screen, waitForStart(main, screen)).setup().get();
	}

	/**
	 * Works like openFromMenu but clicks a plain view by id on any screen, which lets tests chain
	 * screens, for example about, then protocol, then guide.
	 */
	private static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		return Robolectric.buildActivity(screen, waitForStart(from, screen)).setup().get();
	}

	/**
	 * Needs the screen to include a TextView with R.id.txt_title; the shared title bar is read
	 * this way on the FAQ, help, protocol and web screens.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.txt_title)).getText().toString();
	}

	/**
	 * Reads the URL last handed to the WebView inside WebViewWithProgress, through its shadow. It
	 * stays null until some load call happens, and the FAQ failure test relies on that.
	 */
	private static String lastUrl(Activity activity) {
		WebView web = ((WebViewWithProgress) activity.findViewById(R.id.detail_webview)).getWebView();
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void faqLoadsThePageTheServerNames() {
		ActivityFQA faq = openFromMenu(logIn(), 1, ActivityFQA.class);
		// The FAQ address comes from a server reply that arrives asynchronously, so the test polls
		// until any URL has been recorded before comparing it.
		waitFor(() -> lastUrl(faq) != null);
		assertEquals("http://portal.vendor.example/app/faq/android.html", lastUrl(faq));
		assertEquals("常见问题", title(faq));
	}

	@Test
	public void faqNotAnsweredShowsError() {
		ActivityMainHome main = logIn();
		// Stopping the server after login but before the FAQ opens makes its request fail. The
		// test expects an error dialog and no page load at all.
		server.stop();
		ActivityFQA faq = openFromMenu(main, 1, ActivityFQA.class);
		waitForDialogText(R.id.dialog_text);
		assertNull(lastUrl(faq));
	}

	@Test
	public void feedbackSendsOnlyTextAndClearsItAfterSuccess() {
		ActivityFeedBack feedback = openFromMenu(logIn(), 2, ActivityFeedBack.class);
		assertFalse(feedback.feedbackButton.isEnabled());
		// Input made only of spaces and newlines is expected to leave the send button disabled,
		// just like empty input.
		type(feedback, R.id.feedbackContent, "  \n ");
		assertFalse(feedback.feedbackButton.isEnabled());
		type(feedback, R.id.feedbackContent, "晚上网速慢");
		assertTrue(feedback.feedbackButton.isEnabled());
		click(feedback, R.id.btnFeedback);
		Dialog done = waitForDialog(R.id.dialog_text, "提交成功");
		// server.feedback keeps only the stored texts for PHONE, so comparing against a
		// one-element list shows that exactly this text was stored.
		assertEquals(Collections.singletonList("晚上网速慢"), server.feedback(PHONE));
		done.findViewById(R.id.dialog_first_button).performClick();
		assertFalse(done.isShowing());
		// Dismissing the success dialog is expected to clear the field, which in turn disables the
		// button again.
		assertEquals("", feedback.feedbackEdit.getText().toString());
		assertFalse(feedback.feedbackButton.isEnabled());
		// Counting FEED_BACK entries in the server log shows that the single click sent exactly
		// one request.
		assertEquals(1, Collections.frequency(server.received(), "FEED_BACK"));
	}

	@Test
	public void feedbackNotDeliveredShowsFailure() {
		ActivityFeedBack feedback = openFromMenu(logIn(), 2, ActivityFeedBack.class);
		// The server stops after the screen has opened, so only the submit request fails.
		server.stop();
		type(feedback, R.id.feedbackContent, "晚上网速慢");
		click(feedback, R.id.btnFeedback);
		waitForDialog(R.id.dialog_text, "提交失败");
		assertTrue(server.feedback(PHONE).isEmpty());
		// On failure the typed text is expected to remain in the field.
		assertEquals("晚上网速慢", feedback.feedbackEdit.getText().toString());
	}

	@Test
	public void helpAndAboutScreensOpenFromTheMenu() {
		ActivityMainHome main = logIn();
		// Menu row 0 opens newcomer help and row 4 opens about, matching the order checked in
		// MainHomeTest.
		ActivityNewcomerHelp help = openFromMenu(main, 0, ActivityNewcomerHelp.class);
		assertEquals("新手帮助", title(help));

		ActivityAboutUs about = openFromMenu(main, 4, ActivityAboutUs.class);
		assertEquals("版本 1.9", ((TextView) about.findViewById(R.id.textVersion)).getText().toString());
		ActivityAboutProtocal protocol = open(about, R.id.userProtocol, ActivityAboutProtocal.class);
		assertEquals("用户协议", title(protocol));
		assertTrue(((TextView) protocol.findViewById(R.id.textProtocol)).getText().length() > 0);

		GuideActivity guide = open(about, R.id.welcomePage, GuideActivity.class);
		// The guide receives FROM_ABOUT in EXTRA_FROM, which tells it that it was started from the
		// about screen.
		assertEquals(GuideActivity.FROM_ABOUT, guide.getIntent().getStringExtra(GuideActivity.EXTRA_FROM));
		((ViewPager) guide.findViewById(R.id.vp_pages)).setCurrentItem(3, true);
		// A bitmap of the decor's size gives the draw calls below a real canvas to render into.
		View decor = guide.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// the pager scrolls as it is drawn, frame by frame
		waitFor(() -> {
			decor.draw(canvas);
			return guide.isFinishing();
		});
		// When opened from about, the guide is expected to finish without starting any other
		// screen.
		assertNull(shadowOf(guide).getNextStartedActivity());

		ActivityAboutNorlaTia norlaTia = open(about, R.id.aboutNorlaTia, ActivityAboutNorlaTia.class);
		// Two screens are chained here: about leads to the organisation page, whose link opens
		// WebViewActivity on the site URL.
		WebViewActivity site = open(norlaTia, R.id.norlatiaOrgUrl, WebViewActivity.class);
		assertEquals("http://www.vendor.example/",
				shadowOf((WebView) site.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void aboutLinksOnTheHotspotOpenOnlyOnceTheNetIsOpen() {
		// 600 minutes of time lets the net-opening step below succeed on the server.
		server.setMinutes(PHONE, 600);
		logIn();
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// A BSSID with this prefix is treated as a known router, so the about screen asks to open
		// the net before following the link.
		shadowOf(info).setBSSID("24:05:0f:12:34:56");
		shadowOf(wifi).setConnectionInfo(info);
		// Built without an intent, because this screen needs no extras.
		ActivityAboutNorlaTia about = Robolectric.buildActivity(ActivityAboutNorlaTia.class).setup().get();

		click(about, R.id.norlatiaWeiboUrl);
		Dialog noNet = waitForDialog(R.id.dialog_first_button, "我要上网");
		// While the net is closed, the link click is expected only to show the dialog and start
		// nothing.
		assertNull(shadowOf(about).getNextStartedActivity());
		noNet.findViewById(R.id.dialog_first_button).performClick();
		// infoRefresher is the loading dialog that stays up while the open request and the
		// user-info request run.
		LoadingDialog loading = about.infoRefresher;
		assertTrue(loading.isShowing());
		// the router's reply, then the user info with the MAC the net was opened for
		waitFor(() -> about.getDeviceMac().equals(AppSession.getInstance().getNetState().getDevMacOnNet()));
		assertFalse(loading.isShowing());
		// Both the server and the session's NetState should now record the net as open.
		assertTrue(server.netOpen(PHONE));
		assertEquals(1, AppSession.getInstance().getNetState().getNetEnable());

		// Once the net is open, the same link click starts the web screen directly.
		WebViewActivity weibo = open(about, R.id.norlatiaWeiboUrl, WebViewActivity.class);
		assertEquals("http://weibo.com/sampleaccount/home?topnav=1&wvr=6",
				shadowOf((WebView) weibo.findViewById(R.id.wv)).getLastLoadedUrl());
	}

	@Test
	public void webPageShowsNameAndLoadsUrl() {
		Intent intent = new Intent().putExtra("url", "news.example/today").putExtra("name", "今日头条");
		WebViewActivity1 page = Robolectric.buildActivity(WebViewActivity1.class, intent).setup().get();
		assertEquals("今日头条", title(page));
		assertEquals("http://news.example/today", lastUrl(page));
		WebView web = ((WebViewWithProgress) page.findViewById(R.id.detail_webview)).getWebView();
		// Saving passwords is expected to be turned off on this page's WebView.
		assertFalse(web.getSettings().getSavePassword());
	}

	@Test
	public void sdkMainScreenUsesPinnedLayoutAndMenu() {
		MainActivity sdkMain = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first child of android.R.id.content is the root of the layout that the SDK screen
		// set as its content view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) sdkMain.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Hello world!", ((TextView) layout.getChildAt(0)).getText().toString());
		Menu menu = new RoboMenu(sdkMain);
		assertTrue(sdkMain.onCreateOptionsMenu(menu));
		assertEquals("设置", menu.findItem(Res.Ids.action_settings).getTitle().toString());
	}
}
