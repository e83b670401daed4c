/*
 * Main-screen tests run against a known router. Before each test the WifiHelper singleton is
 * reset, the shadow WifiManager reports a connection to ROUTER with this device's MAC, and the
 * server is told that the router sees that MAC. openMain logs in and declines the free-package
 * offer, so most tests start from a plain home page; freePackageIsReceivedOnce accepts the offer
 * instead. Tests click views, broadcast wifi intents into the app, and poll with waitFor because
 * server replies arrive asynchronously. They then compare the screen's text and colours with the
 * server's minutes, score and net state.
 */
package com.norlatia.yoosure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlatia.games.ActivityZhuanpanGame;
import com.norlatia.widgets.WifiConnBtn;
import com.norlatia.wifi.WifiHelper;
import com.norlatia.yoosure.sys.AppSession;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The main screen: home page, sign-in, network, wifi, free package, Me page, entertainment, menu. */
public class MainHomeTest extends PortalTestCase {
	/** A BSSID with a prefix AppUtils.isKnownRouterMac knows. */
	static final String ROUTER = "24:05:0f:00:00:01";
	/** This device's wifi MAC, as the router sees it too. */
	static final String MAC = "a0:b1:c2:d3:e4:f5";

	@Before
	public void joinKnownRouter() throws Exception {
		// a new process makes a new WifiHelper, on its own WifiManager
		Field inst = WifiHelper.class.getDeclaredField("instance");
		// Field.set with a null target writes the static field. Clearing it before any app code
		// asks for the instance means the helper gets rebuilt on this test's WifiManager.
		inst.setAccessible(true);
		inst.set(null, null);
		// RSSI -70 is weaker than the -40 that a later scan reports for this same BSSID.
		joinWifi("gnwifi-1", ROUTER, -70);
		// The router-side MAC matches the one joinWifi puts on WifiInfo, so the app and the router
		// agree on which device is on the net.
		server.setRouterClientMac(MAC);
	}

	static WifiManager wifi() {
		return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Replaces the current connection on the shadow WifiManager. The MAC is the same for every
	 * join, so only the SSID, BSSID and signal change.
	 */
	static void joinWifi(String ssid, String bssid, int rssi) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setRssi(rssi);
		shadowOf(info).setMacAddress(MAC);
		shadowOf(wifi()).setConnectionInfo(info);
	}

	/**
	 * Sent through the application context, so every receiver the app registered there gets the
	 * intent.
	 */
	static void broadcast(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
	}

	/**
	 * Only sets what getScanResults returns. Tests send the SCAN_RESULTS_AVAILABLE_ACTION
	 * broadcast themselves when they want the app to read the results.
	 */
	static void scanFinds(ScanResult... results) {
		shadowOf(wifi()).setScanResults(Arrays.asList(results));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the packed ARGB int, so it compares directly with getResources().getColor.
	 */
	static int colour(View root, int id) {
		return ((TextView) root.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * Acts on whichever dialog was shown last, so callers must first wait for the dialog they
	 * mean.
	 */
	static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Logs in and closes the free package offer that a new account gets. */
	ActivityMainHome openMain() {
		ActivityMainHome main = logIn();
		// A new account is offered the free package on its first login; the second button declines
		// the offer.
		assertEquals(main.getString(R.string.home_first_free_pkt), waitForDialogText(R.id.dialog_subtitle));
		clickInDialog(R.id.dialog_second_button);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return main;
	}

	@Test
	public void homePageShowsTimeAndCountsDownWhileOpen() {
		// 3*24*60+10 = 4330 minutes, which the home page should render as 3 days, 0 hours and 10
		// minutes.
		server.setMinutes(PHONE, 3 * 24 * 60 + 10);
		ActivityMainHome main = openMain();
		View home = main.homePage;
		waitFor(() -> text(home, R.id.lastTime).equals("3天0时10分"));
		assertEquals(main.getString(R.string.home_last_time_title), text(home, R.id.lastTitle));
		assertEquals("", text(home, R.id.lastTip));
		assertEquals(main.getResources().getColor(R.color.netstate_close), colour(home, R.id.lastTime));
		// With the net closed, a countdown tick is expected to leave the time unchanged even after
		// the looper runs its posted work.
		new MainHomeCountdownTask(main).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3天0时10分", text(home, R.id.lastTime));
		// After the net opens, the time turns the open colour, and one tick takes 4330 down to
		// 4329, which is 3 days, 0 hours and 9 minutes.
		click(main, R.id.netswitch);
		waitFor(() -> text(home, R.id.netswitch).equals(main.getString(R.string.home_close_net)));
		assertEquals(main.getResources().getColor(R.color.netstate_open), colour(home, R.id.lastTime));
		new MainHomeCountdownTask(main).run();
		waitFor(() -> text(home, R.id.lastTime).equals("3天0时9分"));
	}

	@Test
	public void signInShowsGainAndNewScore() {
		server.setScore(PHONE, 100);
		ActivityMainHome main = openMain();
		waitFor(() -> text(main.mePage, R.id.myScore).equals("积分：100"));
		click(main, R.id.signIn);
		// Signing in adds 10 points, so 100 becomes 110 on the Me page while the dialog is still
		// up.
		assertEquals("恭喜您获得10积分", waitForDialogText(R.id.dialog_text));
		assertEquals("已签到", text(main.homePage, R.id.signIn));
		assertEquals("积分：110", text(main.mePage, R.id.myScore));
		// The dialog's first button starts the wheel game screen.
		clickInDialog(R.id.dialog_first_button);
		waitForStart(main, ActivityZhuanpanGame.class);
		click(main, R.id.signIn);
		// A second SIGN_IN in the log (its last index differs from its first) shows that the
		// repeat request reached the server.
		waitFor(() -> server.received().lastIndexOf("SIGN_IN") != server.received().indexOf("SIGN_IN")
				&& main.findViewById(R.id.signIn).isEnabled());
		// A repeat sign-in gains nothing, so the score stays at 110.
		assertEquals(110, server.score(PHONE));
		assertEquals("积分：110", text(main.mePage, R.id.myScore));
	}

	@Test
	public void netSwitchOpensAndClosesNetwork() {
		server.setMinutes(PHONE, 600);
		ActivityMainHome main = openMain();
		// 600 minutes shows as 10 hours 0 minutes; the day part is left out when it is zero.
		waitFor(() -> text(main.homePage, R.id.lastTime).equals("10时0分"));
		// The server's minutes change before opening, and the open reply is expected to refresh
		// the display to 720, which is 12 hours 0 minutes.
		server.setMinutes(PHONE, 720);
		click(main, R.id.netswitch);
		waitFor(() -> text(main.homePage, R.id.netswitch).equals(main.getString(R.string.home_close_net)));
		assertTrue(server.netOpen(PHONE));
		assertEquals("12时0分", text(main.homePage, R.id.lastTime));
		// Closing after 65 minutes reports a session of 1 hour 5 minutes and leaves 720-65 = 655
		// minutes, shown as 10 hours 55 minutes.
		server.passMinutes(65);
		click(main, R.id.netswitch);
		assertEquals("本次上网时长：1时5分", waitForDialogText(R.id.dialog_text));
		assertFalse(server.netOpen(PHONE));
		assertEquals(main.getString(R.string.home_open_net), text(main.homePage, R.id.netswitch));
		assertEquals("10时55分", text(main.homePage, R.id.lastTime));
	}

	@Test
	public void wifiButtonJoinsStrongestKnownHotspot() {
		ActivityMainHome main = openMain();
		WifiConnBtn btn = (WifiConnBtn) main.findViewById(R.id.wifiBtn);
		// Mode 2 is the value seen while connected to a known router; the tests also see 1 after a
		// failed search or on an unknown router, and 0 when wifi is disabled.
		assertEquals(2, btn.getMode());
		// Only gnwifi-2 and gnwifi-4 are expected to count as candidates. The stronger gnwifi-3
		// and "other" are passed over, so gnwifi-4 at -50 wins over gnwifi-2 at -60.
		scanFinds(ShadowScanResult.newInstance("gnwifi-2", "24:05:0f:00:00:02", "", -60, 2412),
				ShadowScanResult.newInstance("gnwifi-3", "11:22:33:00:00:03", "", -40, 2412),
				ShadowScanResult.newInstance("gnwifi-4", "94:d6:0e:00:00:04", "", -50, 2412),
				ShadowScanResult.newInstance("other", "00:05:64:00:00:05", "", -30, 2412));
		btn.performClick();
		// The button stays disabled from the click until the scan results are handled.
		assertFalse(btn.isEnabled());
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		waitFor(() -> btn.isEnabled());
		assertEquals(1, wifi().getConfiguredNetworks().size());
		// The configured SSID is wrapped in double quotes, as WifiConfiguration stores SSIDs.
		assertEquals("\"gnwifi-4\"", wifi().getConfiguredNetworks().get(0).SSID);
	}

	@Test
	public void wifiScanFindsNoneOrStaysAndFollowsWifiState() {
		ActivityMainHome main = openMain();
		WifiConnBtn btn = (WifiConnBtn) main.findViewById(R.id.wifiBtn);
		// results nobody asked for are passed over
		scanFinds(ShadowScanResult.newInstance("other", "24:05:0f:00:00:05", "", -30, 2412));
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// Running the looper lets the broadcast be handled before the check below.
		shadowOf(Looper.getMainLooper()).idle();
		// The latest dialog is still the declined offer; it is not showing, so the unrequested
		// scan showed nothing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		btn.performClick();
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		// The only result is "other", so the search finds no hotspot and the mode becomes 1.
		assertEquals("没有找到星河热点：gnwifi", waitForDialogText(R.id.dialog_text));
		assertEquals(1, btn.getMode());
		// already on the strongest one
		scanFinds(ShadowScanResult.newInstance("gnwifi-1", ROUTER, "", -40, 2412),
				ShadowScanResult.newInstance("gnwifi-2", "24:05:0f:00:00:02", "", -60, 2412));
		btn.performClick();
		broadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		waitFor(() -> btn.isEnabled());
		// The current router is already the strongest candidate at -40, so no new network gets
		// configured.
		assertTrue(wifi().getConfiguredNetworks().isEmpty());

		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true,
				NetworkInfo.State.CONNECTED);
		broadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		// A CONNECTED network-state broadcast is expected to return the mode to 2, and disabling
		// wifi then sets it to 0.
		waitFor(() -> btn.getMode() == 2);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
				.putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
		waitFor(() -> btn.getMode() == 0);
	}

	@Test
	public void freePackageIsReceivedOnce() {
		// logIn is used directly here, rather than openMain, so the offer can be accepted with the
		// first button.
		ActivityMainHome main = logIn();
		assertEquals(main.getString(R.string.home_first_free_pkt), waitForDialogText(R.id.dialog_subtitle));
		clickInDialog(R.id.dialog_first_button);
		assertEquals(main.getString(R.string.home_first_free_pkt_get_succ), waitForDialogText(R.id.dialog_text));
		assertTrue(server.freePackageTaken(PHONE));
		// The package gives 7*24*60 = 10080 minutes, shown as 7 days, 0 hours and 0 minutes.
		waitFor(() -> text(main.homePage, R.id.lastTime).equals("7天0时0分"));
		// A second request for the package is expected to fail, and the server's minutes stay at
		// 10080.
		main.receiveFreePackage();
		waitFor(() -> main.getString(R.string.home_first_free_pkt_get_failed)
				.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_text)));
		assertEquals(7 * 24 * 60, server.minutesLeft(PHONE));
	}

	@Test
	public void mePageShowsAccountAndOpensRecords() {
		server.setMinutes(PHONE, 600);
		server.setScore(PHONE, 150);
		ActivityMainHome first = openMain();
		// Opening, closing and opening again gives the server a recorded end time and leaves the
		// net open before the second login.
		click(first, R.id.netswitch);
		waitFor(() -> server.netOpen(PHONE) && first.findViewById(R.id.netswitch).isEnabled());
		click(first, R.id.netswitch);
		waitFor(() -> !server.netOpen(PHONE) && first.findViewById(R.id.netswitch).isEnabled());
		click(first, R.id.netswitch);
		waitFor(() -> server.netOpen(PHONE));

		// The second login starts a new session, so the session's net time reads zero and the last
		// end time comes from the earlier close.
		ActivityMainHome main = openMain();
		click(main, R.id.rb_page_me);
		View me = main.mePage;
		waitFor(() -> text(me, R.id.myScore).equals("积分：150"));
		assertEquals("账号：" + PHONE, text(me, R.id.meAccount));
		assertEquals("本次已上网：0天0小时0分钟", text(me, R.id.curNetTime));
		assertTrue(text(me, R.id.lastEndTime).matches("上次下线：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		ListView rows = (ListView) me.findViewById(R.id.list);
		// Rows 1 and 2 open the exchange and recharge records; row 0 starts no screen.
		rows.performItemClick(null, 1, 1);
		waitForStart(main, ActivityExchangeRecords.class);
		rows.performItemClick(null, 2, 2);
		waitForStart(main, ActivityRechargeRecords.class);
		rows.performItemClick(null, 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());

		// an exchange's new score reaches the Me page
		ActivityExchange exchange = Robolectric.buildActivity(ActivityExchange.class).setup().get();
		// strategies is filled from a server reply, so the test waits for it before clicking a
		// row.
		waitFor(() -> exchange.strategies != null);
		ListView list = (ListView) exchange.findViewById(R.id.list);
		// A real row view from the adapter is passed rather than null; buying the first strategy
		// takes the score from 150 to 50.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitFor(() -> text(me, R.id.myScore).equals("积分：50"));
	}

	@Test
	public void entertainmentItemOpensPageAfterConnecting() {
		server.setMinutes(PHONE, 600);
		ActivityMainHome main = openMain();
		click(main, R.id.rb_page_entertainment);
		click(main, R.id.entertainment_youku_bg);
		// With the net closed, an entertainment item first asks to connect.
		assertEquals("我要上网", waitForDialogText(R.id.dialog_first_button));
		clickInDialog(R.id.dialog_first_button);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// the user info asked for next tells which device is on the net
		waitFor(() -> !loading.isShowing() && MAC.equals(AppSession.getInstance().getRouterInfo().getDevMacOnNet()));
		assertTrue(server.netOpen(PHONE));
		assertEquals(main.getString(R.string.home_close_net), text(main.homePage, R.id.netswitch));
		click(main, R.id.entertainment_youku_bg);
		// After connecting, the same item starts WebViewActivity1 with url and name extras.
		Intent web = waitForStart(main, WebViewActivity1.class);
		assertEquals("http://www.youku.com", web.getStringExtra("url"));
		assertEquals("优酷", web.getStringExtra("name"));
	}

	@Test
	public void slidingMenuRowsOpenTheirScreens() {
		ActivityMainHome main = openMain();
		click(main, R.id.titleLeft);
		assertTrue(main.slidingMenu.isOpen());
		ListView rows = (ListView) main.findViewById(R.id.itemList);
		// The menu has seven rows: rows 0 to 4 open screens, row 5 checks the version, and row 6
		// logs out.
		assertEquals(7, rows.getAdapter().getCount());
		Class<?>[] screens = { ActivityNewcomerHelp.class, ActivityFQA.class, ActivityFeedBack.class,
				ActivityUserMdfyPwd.class, ActivityAboutUs.class };
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i, i);
			waitForStart(main, screens[i]);
		}
		rows.performItemClick(null, 5, 5);
		waitFor(() -> main.getString(R.string.cur_version_is_the_new).equals(ShadowToast.getTextOfLatestToast()));
		rows.performItemClick(null, 6, 6);
		waitForStart(main, ActivityLogin.class);
		// Logging out is expected to clear the server-side token for PHONE.
		assertNull(server.token(PHONE));
	}

	// ---------------------------------------------------------------- rules and error paths

	@Test
	public void lowTimeShowsTipAndWarningColour() {
		server.setMinutes(PHONE, 600);
		ActivityMainHome main = openMain();
		View home = main.homePage;
		waitFor(() -> text(home, R.id.lastTime).equals("10时0分"));
		// At 600 minutes the recharge tip appears, followed by "\r\n".
		assertEquals(main.getString(R.string.home_last_time_recharge_tip) + "\r\n", text(home, R.id.lastTip));
		click(main, R.id.netswitch);
		waitFor(() -> server.netOpen(PHONE) && main.findViewById(R.id.netswitch).isEnabled());
		// Open with little time left shows the warning colour; with 4330 minutes the same state
		// showed the open colour.
		assertEquals(main.getResources().getColor(R.color.netstate_warnning), colour(home, R.id.lastTime));
		// a state the router does not name shows as closed
		AppSession.getInstance().getNetState().setNetEnable(2);
		main.homePage.refresh();
		assertEquals(main.getResources().getColor(R.color.netstate_close), colour(home, R.id.lastTime));
	}

	@Test
	public void monthlyPackageShowsEndTime() {
		// With a 2-day package the title switches to the timed-package wording, and the time shows
		// an end date and minute.
		server.addPackageDays(PHONE, 2);
		ActivityMainHome main = openMain();
		View home = main.homePage;
		waitFor(() -> text(home, R.id.lastTitle).equals(main.getString(R.string.home_last_time_title_timeuser)));
		assertTrue(text(home, R.id.lastTime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals(main.getString(R.string.pkg_alreay_ended) + "\r\n", text(home, R.id.lastTip));
		server.addPackageDays(PHONE, 30);
		// Logging in again loads the extended package, and its tip is expected to be empty.
		View later = openMain().homePage;
		waitFor(() -> text(later, R.id.lastTitle).equals(main.getString(R.string.home_last_time_title_timeuser)));
		assertEquals("", text(later, R.id.lastTip));
	}

	@Test
	public void unknownRouterDisablesNetSwitchAndOpensPagesDirectly() {
		// This replaces the known-router connection set up in @Before with one on an unknown
		// BSSID.
		joinWifi("cafe", "11:22:33:44:55:66", -50);
		ActivityMainHome main = openMain();
		// On an unknown router the not-gnwifi tip follows the recharge tip.
		assertEquals(main.getString(R.string.home_last_time_recharge_tip) + "\r\n"
				+ main.getString(R.string.home_not_gnwifi_tips), text(main.homePage, R.id.lastTip));
		assertFalse(main.findViewById(R.id.netswitch).isEnabled());
		assertEquals(1, ((WifiConnBtn) main.findViewById(R.id.wifiBtn)).getMode());
		click(main, R.id.rb_page_entertainment);
		click(main, R.id.entertainment_toutiao_bg);
		Intent web = waitForStart(main, WebViewActivity1.class);
		assertEquals("http://m.toutiao.com/?W2atIF=1", web.getStringExtra("url"));
		// The page opens without any ROUTER_OPEN request being sent to the server.
		assertFalse(server.received().contains("ROUTER_OPEN"));
	}

	@Test
	public void openingWithoutTimeFailsAndClosingAClosedNetCountsAsClosed() {
		ActivityMainHome main = openMain();
		click(main, R.id.netswitch);
		// With zero minutes, opening fails with a dialog and the switch keeps its open label.
		assertEquals("剩余上网时长不足，请先充值", waitForDialogText(R.id.dialog_text));
		assertEquals(main.getString(R.string.home_open_net), text(main.homePage, R.id.netswitch));
		clickInDialog(R.id.dialog_first_button);

		server.setMinutes(PHONE, 600);
		click(main, R.id.netswitch);
		waitFor(() -> server.netOpen(PHONE) && main.findViewById(R.id.netswitch).isEnabled());
		// the router drops the net once the time is used up
		server.setMinutes(PHONE, 0);
		// Closing a net the router already dropped ends with the net treated as closed, and the
		// session's netEnable becomes 0.
		click(main, R.id.netswitch);
		assertEquals("当前设备已断开网络", waitForDialogText(R.id.dialog_text));
		assertEquals(main.getString(R.string.home_open_net), text(main.homePage, R.id.netswitch));
		assertEquals(0, AppSession.getInstance().getNetState().getNetEnable());

		// the entertainment page's connect fails alike, and its loading dialog goes
		click(main, R.id.rb_page_entertainment);
		click(main, R.id.entertainment_meipai_bg);
		waitForDialogText(R.id.dialog_first_button);
		clickInDialog(R.id.dialog_first_button);
		Dialog loading = ShadowDialog.getLatestDialog();
		// A failed connect from the entertainment page must still dismiss its loading dialog.
		waitFor(() -> !loading.isShowing());
		assertFalse(server.netOpen(PHONE));
	}
}
