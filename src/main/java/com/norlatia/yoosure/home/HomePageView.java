/*
 * Drives the home page: the remaining time or end date, a network open/close button, sign-in and
 * game buttons, and a Wi‑Fi connect button. Display state is recomputed from AppSession on each
 * refresh, and the only flags kept here are netEnabled, scanRequested and connecting. Server calls
 * go through SurfInternetServ with this page as the callback, and onTaskFinished writes each
 * result back into AppSession and then redraws. Wi‑Fi and net-state events arrive through
 * MessageCenter once registerListeners has run. initViews must run before any method that touches
 * the widget fields.
 */
package com.norlatia.yoosure.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.SigLineAutoTextView;
import com.norlatia.widgets.WifiConnBtn;
import com.norlatia.wifi.WifiHelper;
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomePageView extends BasePage implements OnClickListener,
		AbsTaskCallback {

	private static final String TAG = "HomePage";

	SigLineAutoTextView timeText;
	Button netSwitchBtn;
	Button signInBtn, luckyBtn;
	WifiConnBtn wifiBtn;
	TextView titleText, tipText;
	/**
	 * Set when the user asks to connect. connectGnWifi acts on scan results only while this is set
	 * and clears it, so scans this page did not start are ignored.
	 */
	boolean scanRequested = false;
	/**
	 * Set to true once connectGnWifi starts joining a hotspot.
	 */
	boolean connecting = false;

	Handler mHandler = new HomeHandler(this);
	/**
	 * Page-side record of whether the net is open. NetToggleClickListener reads it to choose
	 * between opening and closing, and updateNetButton and the router results keep it in step.
	 */
	boolean netEnabled = false;

	/**
	 * Same object as the context; the cast in the constructor requires the page to be created by
	 * an ActivityMainHome.
	 */
	ActivityMainHome activity;

	public HomePageView(Context context) {
		super(context);
		activity = (ActivityMainHome) context;
	}

	/**
	 * Full redraw from the current session state, run when the net-state message arrives.
	 */
	public void refresh() {
		int netEnable = AppSession.getInstance().getNetState().getNetEnable();
		refreshViews();
		updateNetButton(netEnable);
		wifiBtn.show();
	}

	/**
	 * Net off gives a blue button with the open label, and net on gives a red button with the
	 * close label. When the account is flagged online, the label becomes the already-online text
	 * and the button is blue in both states. The method also resets netEnabled to match its
	 * argument.
	 */
	private void updateNetButton(int netEnable) {
		netEnabled = netEnable == NetInfo.NET_ENABLE_ON;
		int btnSrcId = netEnabled ? R.drawable.button_red_selector
				: R.drawable.button_blue_selector;
		int btnTitleId = netEnabled ? R.string.home_close_net
				: R.string.home_open_net;
		btnSrcId = AppSession.getInstance().isAccountOnline() && netEnabled ? R.drawable.button_blue_selector
				: btnSrcId;
		btnTitleId = AppSession.getInstance().isAccountOnline() ? R.string.account_already_online
				: btnTitleId;
		netSwitchBtn.setText(btnTitleId);
		netSwitchBtn.setBackgroundResource(btnSrcId);
	}

	/**
	 * A non-blank end time switches the page from a minutes-left display to an end-date display;
	 * getEndTime must not return null here.
	 */
	private boolean hasEndTime() {
		return AppSession.getInstance().getTimeInfo().getEndTime().trim().length() > 0;
	}

	/**
	 * On an unknown router the not-gnwifi tip is shown and the title and time are painted in the
	 * closed colour. The net button is enabled only on a known router.
	 */
	private void updateWifiTip() {
		if (!AppUtils.isKnownRouter(getContext())) {
			tipText.setText(R.string.home_not_gnwifi_tips);
			tipText.setVisibility(View.VISIBLE);
			titleText.setTextColor(getResources().getColor(
					R.color.netstate_close));
			timeText.setTextColor(getResources().getColor(
					R.color.netstate_close));
		}
		netSwitchBtn.setEnabled(AppUtils.isKnownRouter(getContext()));
	}

	/**
	 * An end date counts as enough only when it is more than three days ahead; a missing date
	 * gives false.
	 */
	private boolean isTimeEnough() {
		Date d = AppSession.getInstance().getTimeInfo().getEndTimeDate();
		if (d != null) {
			long servTime = d.getTime();
			long curTime = Calendar.getInstance().getTime().getTime();
			Ylog.e(TAG, "isTimeUserTimeEnough  servTime:" + servTime
					+ ";curTime:" + curTime);
			// 3*24*60*60*1000 is 259,200,000 ms, three days, which still fits in an int. An end
			// date two days away fails this test.
			if (servTime - curTime > 3 * 24 * 60 * 60 * 1000) {
				return true;
			}
		}
		return false;
	}

	private boolean hasTimeLeft() {
		// The time is in minutes: 72*60 is 4320, three days, so 4320 itself is not enough and 4321
		// is.
		return AppSession.getInstance().getTimeInfo().getTimeTime() > 72 * 60;
	}

	private boolean isNetEnabled() {
		return AppSession.getInstance().getNetState().getNetEnable() == NetInfo.NET_ENABLE_ON;
	}

	private void refreshViews() {
		updateTitle();
		updateTextColors();
		updateTipText();
	}

	/**
	 * The tip has up to two parts. The first is a service line, shown only when the service is not
	 * valid: the ended text when there is an end date, otherwise the recharge hint. The second is
	 * the not-gnwifi text on an unknown router. With a valid service on a known router, the tip is
	 * empty.
	 */
	private void updateTipText() {
		StringBuilder text = new StringBuilder();
		if (!isServiceValid()) {
			if (hasEndTime()) {
				text.append(getContext().getResources().getString(
						R.string.pkg_alreay_ended)
						+ "\r\n");
			} else {
				text.append(getContext().getResources().getString(
						R.string.home_last_time_recharge_tip)
						+ "\r\n");
			}
		}
		if (!AppUtils.isKnownRouter(getContext())) {
			text.append(getContext().getResources().getString(
					R.string.home_not_gnwifi_tips));
		}
		tipText.setText(text.toString());
	}

	/**
	 * Uses the end date when there is one and the minutes left otherwise. Either way, the service
	 * is valid only with more than three days to go.
	 */
	private boolean isServiceValid() {
		boolean valid = false;
		if (hasEndTime()) {
			valid = isTimeEnough();
		} else {
			valid = hasTimeLeft();
		}
		return valid;
	}

	/**
	 * Net off or an unknown router gives the closed colour. Net on gives the open colour with a
	 * valid service and the warning colour otherwise.
	 */
	private void updateTextColors() {
		int netEnable = AppSession.getInstance().getNetState().getNetEnable();
		int realColor;
		// A netEnable value other than 0 or 1 shows the closed colour.
		if (netEnable == NetInfo.NET_ENABLE_OFF || !AppUtils.isKnownRouter(getContext())) {
			realColor = R.color.netstate_close;
		} else {
			if (netEnable == NetInfo.NET_ENABLE_ON) {
				if (isServiceValid()) {
					realColor = R.color.netstate_open;
				} else {
					realColor = R.color.netstate_warnning;
				}
			} else {
				realColor = R.color.netstate_close;
			}
		}

		timeText.setTextColor(getResources().getColor(realColor));
		titleText.setTextColor(getResources().getColor(realColor));
	}

	private String formatTime(int time) {
		// The time is in minutes.
		return AppUtils.formatDuration(time);
	}

	/**
	 * Shows the end date exactly as stored when there is one, otherwise the formatted minutes,
	 * each with its matching title.
	 */
	private void updateTitle() {
		String text = "";
		int titleStr;
		if (hasEndTime()) {
			titleStr = R.string.home_last_time_title_timeuser;
			text = AppSession.getInstance().getTimeInfo().getEndTime();
		} else {
			titleStr = R.string.home_last_time_title;
			int timeTime = AppSession.getInstance().getTimeInfo().getTimeTime();
			text = formatTime(timeTime);
		}
		timeText.setText(text);
		titleText.setText(titleStr);
	}

	/**
	 * Runs on the scan-results message. It first re-enables the Wi‑Fi button that onWifiBtnClick
	 * disabled, then acts only if this page requested the scan.
	 */
	private void connectGnWifi() {
		WifiHelper h = WifiHelper.getInstance(getContext());

		List<ScanResult> list = h.wifiManager.getScanResults();

		// -100 also means nothing was found. Only a matching hotspot stronger than -100 dBm
		// replaces it, so a match at -100 or weaker still counts as not found.
		int tmpLevel = -100;
		String ssidName = "";

		if (!wifiBtn.isEnabled()) {
			wifiBtn.setEnabled(true);
		}
		if (scanRequested) {
			scanRequested = false;

			// pick the strongest known hotspot
			for (ScanResult itm : list) {
				Ylog.e("ssid", itm.SSID);
				// Both a gnwifi SSID prefix and a BSSID accepted by AppUtils.isKnownRouterMac are
				// needed. Among the matches the strongest wins, so -70 beats -80.
				if (itm.SSID.startsWith("gnwifi")) {
					if (itm.level > tmpLevel&& AppUtils.isKnownRouterMac(itm.BSSID)) {
						tmpLevel = itm.level;
						ssidName = itm.SSID;
					}
				}
			}
			if (tmpLevel == -100) {
				AppUtils.showErrorDialog(getContext(), "提示", "没有找到星河热点：gnwifi",
						R.drawable.icon_failed);
				// Mode 1 is the same mode updateWifiMode gives when Wi‑Fi is on but the router is
				// not known.
				setWifiMode(1);
			} else {
				int curlevel = h.getConnectionInfo().getRssi();
				String curssid = h.getConnectionInfo().getSSID();
				// WifiInfo.getSSID wraps UTF-8 names in quotes, so the scanned name goes through
				// AppUtils.quoteString before the two are compared.
				String kssid = AppUtils.quoteString(ssidName);
				Ylog.e("HomePage", "curlevel:" + curlevel + ";tmpLevel:"
						+ tmpLevel + ";curssid:" + curssid + ";newSsid:" + kssid);

				// Joins only when the phone is not already on that hotspot and the found signal is
				// stronger than the current one. For example, current -75 and found -60 joins,
				// while current -55 stays.
				if (!curssid.equals(kssid)) {
					if (curlevel < tmpLevel) {
						h.openWifi();
						WifiConfiguration config = h.createWifiInfo(ssidName, "", 1,
								"wt");
						h.addNetwork(config);
						connecting = true;
					}
				}
			}
		}
	}

	/**
	 * Both connected and disconnected recompute the Wi‑Fi button mode; suspended and all other
	 * states change nothing.
	 */
	private void onNetworkChanged(NetworkInfo i) {
		Ylog.e("HomePage", "info state:" + i.getState());
		Ylog.e("HomePage", "info name:" + i.getDetailedState().name());
		if (i.getState() == State.DISCONNECTED) {
			updateWifiMode();
		} else if (i.getState() == State.CONNECTED) {
			updateWifiMode();
		} else if (i.getState() == State.SUSPENDED) {

		}
	}

	@Override
	public boolean onMessage(int id, Object message) {
		Ylog.e(TAG, "msg id:" + id);
		switch (id) {
		case MessageConstants.MSG_0111_0206:
			refresh();
			break;
		case MessageConstants.MSG_0111_0502:
			NetworkInfo i = (NetworkInfo) message;
			onNetworkChanged(i);
			break;
		case MessageConstants.MSG_0111_0501:
			connectGnWifi();
			break;
		case MessageConstants.MSG_0111_0503:
			int result = (Integer) message;
			// A result of 1 sets mode 0 and 3 recomputes the mode from the live Wi‑Fi state; other
			// values are ignored.
			switch (result) {
			case 1:
				setWifiMode(0);
				break;
			case 3:
				updateWifiMode();
				break;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void initViews() {
		// Inflates into this page itself. setListeners must come after the lookups, since it uses
		// the bound buttons.
		LayoutInflater.from(getContext()).inflate(R.layout.page_home, this);
		timeText = (SigLineAutoTextView) findViewById(R.id.lastTime);

		titleText = (TextView) findViewById(R.id.lastTitle);
		tipText = (TextView) findViewById(R.id.lastTip);
		netSwitchBtn = (Button) findViewById(R.id.netswitch);
		signInBtn = (Button) findViewById(R.id.signIn);
		luckyBtn = (Button) findViewById(R.id.lucky);
		wifiBtn = (WifiConnBtn) findViewById(R.id.wifiBtn);
		setListeners();
	}

	private void refreshWifiState() {
		updateWifiMode();
	}

	/**
	 * Gives mode 0 when Wi‑Fi is off, 1 when it is on with an unknown router, and 2 when it is on
	 * with a known router; WifiConnBtn decides how each mode looks.
	 */
	public void updateWifiMode() {
		WifiHelper h = WifiHelper.getInstance(getContext());
		int mode = 0;
		if (h.isWifiEnabled()) {
			mode = 1;
			mode = AppUtils.isKnownRouter(getContext()) ? 2
					: mode;
		}
		setWifiMode(mode);
	}

	private void setWifiMode(int mode) {
		wifiBtn.setMode(mode);
	}

	/**
	 * The sign-in, game and Wi‑Fi buttons route through onClick. The net switch has its own
	 * listener, which reads this page's netEnabled.
	 */
	private void setListeners() {
		signInBtn.setOnClickListener(this);
		luckyBtn.setOnClickListener(this);
		wifiBtn.setOnClickListener(this);
		netSwitchBtn.setOnClickListener(new NetToggleClickListener(this));
	}

	private void disconnectWifi() {
		WifiHelper h = WifiHelper.getInstance(getContext());
		h.disconnect();
	}

	private void startWifiConnect() {
		// The flag must be set before the scan starts, so the results message that follows is
		// handled by connectGnWifi.
		scanRequested = true;
		WifiHelper h = WifiHelper.getInstance(getContext());
		if (!h.isWifiEnabled()) {
			h.openWifi();
			h.startScan();
		} else {
			h.startScan();
		}
	}

	@Override
	public void onShow() {
		updateWifiTip();
		refreshWifiState();
		getUserInfo();
	}

	/**
	 * Asks the server for the user's info with the session account and token, using this page as
	 * the result callback.
	 */
	private void getUserInfo() {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		SurfInternetServ serv = new SurfInternetServ();
		serv.getInfoByUiTask((ActivityMainHome) mContext,
				ui.getAccount(), ui.getTokenId(), this);
	}

	@Override
	protected void registerListeners() {
		// One subscription for each id onMessage handles; unregisterListeners drops this page from
		// all of them at once.
		MessageCenter.addListener(MessageConstants.MSG_0111_0501, this);
		MessageCenter.addListener(MessageConstants.MSG_0111_0502, this);
		MessageCenter.addListener(MessageConstants.MSG_0111_0503, this);
		MessageCenter.addListener(MessageConstants.MSG_0111_0206, this);

	}

	@Override
	protected void unregisterListeners() {
		MessageCenter.removeListenerFromAll(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.signIn:
			signIn(v);
			break;
		case R.id.lucky:
			startLuckyGame();
			break;
		case R.id.wifiBtn:
			onWifiBtnClick();
			break;
		default:
			break;
		}
	}

	private void dropWifiIfConnected() {
		if (wifiBtn.isHidden()) {
			wifiBtn.reset();
		}
	}

	private void onWifiBtnClick() {
		// The button stays disabled until the scan results reach connectGnWifi, which re-enables
		// it.
		wifiBtn.setEnabled(false);
		startWifiConnect();
	}

	/**
	 * Shows the used time after the net is closed, unless the activity is finishing. The dialog is
	 * tagged so NetClosedDialogListener can dismiss it.
	 */
	private void showUsedTimeDialog(int time) {
		if (((ActivityMainHome) getContext()).isFinishing()) {
			Ylog.e("showErrMsgDlg", "parent window is finishing");
		} else {
			NormalDialog dlg = new NormalDialog(getContext(),
					"DLG_NET_CLOSED_RET");
			float[] size = AppUtils.getScreenSize(getContext());
			// Width is the screen width in dp less 20, and height is a third of the screen height.
			int w = AppUtils.pxToDp(getContext(), size[0]) - 20;
			int h = AppUtils.pxToDp(getContext(), size[1]) / 3 * 1;
			dlg.setContentView(
					LayoutInflater.from(getContext()).inflate(
							R.layout.dialog_onlytxt_view_bt1, null),
					new ViewGroup.LayoutParams(w, h));
			TextView titleView = (TextView) dlg
					.findViewById(R.id.dialog_title);
			titleView.setText(R.string.dlg_title_default);
			TextView textView = (TextView) dlg.findViewById(R.id.dialog_text);
			// Here time is in minutes. For example, 1565 gives 1天2时5分.
			// Zero parts are left out, so 0 gives an empty string.
			int minute = time % 60;
			int hours = time / 60;
			int hour = hours % 24;
			int day = hours / 24;
			StringBuilder sb = new StringBuilder();
			if (day > 0) {
				sb.append(day + "天");
			}
			if (hour > 0) {
				sb.append(hour + "时");
			}
			if (minute > 0) {
				sb.append(minute + "分");
			}
			textView.setText(String.format(getContext().getResources()
					.getString(R.string.cur_used_time), sb.toString()));

			Button closeButton = (Button) dlg.findViewById(R.id.dialog_first_button);
			closeButton.setText(R.string.i_know);
			closeButton.setOnClickListener(new NetClosedDialogListener(this));
			dlg.show();
		}
	}

	/**
	 * Sends a sign-in request for the session user and passes the tapped view to the service. The
	 * result comes back through onTaskFinished.
	 */
	private CmdMgr.CMDS signIn(View bt) {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		SurfInternetServ serv = new SurfInternetServ();
		serv.setClickView(bt);
		return serv.signInByUiTask((ActivityMainHome) mContext, ui, this);
	}

	private void startLuckyGame() {
		Intent intent = new Intent(getContext(),
				com.norlatia.games.ActivityZhuanpanGame.class);
		getContext().startActivity(intent);
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int ret = result.getErrNum();
		switch (cmd) {
		case SIGN_IN:
			if (ret == 0) {
				String title = getResources().getString(
						R.string.home_sign_in_succ);
				// The server sends the new score total, and the points gained are that total less
				// the stored one: 120 after 110 reports 10. The old value must be read before
				// setCurValidScore overwrites it.
				int score = result.getData().get("score").getAsInt();
				int curValidScore = AppSession.getInstance().getScoreInfo().getCurValidScore();
				AppSession.getInstance().getScoreInfo().setCurValidScore(score);
				String errMsg = String.format(
						getResources().getString(
								R.string.home_sign_in_succ_get_score), score
								- curValidScore);
				int iconId = R.drawable.sign_in_succ;
				showErrDialog(getContext(), title, errMsg, iconId);
				signInBtn.setText("已签到");
				((ActivityMainHome) getContext()).updateMePage(score);
			}
			break;
		case QUERY_USER_TIME_SCORE_INFO:
			if (ret == 0) {
				JsonObject data = result.getData();
				Gson gson = new Gson();
				ResultGetUserInfo userInfo = gson.fromJson(data,
						ResultGetUserInfo.class);
				// The sign-in label follows the server's sign status every time the page is shown.
				if (userInfo.getSignStatus() == ResultGetUserInfo.SIGNSTATUS_TRUE) {
					signInBtn.setText("已签到");
				} else {
					signInBtn.setText("签到");
				}
			}
			break;
		case ROUTER_OPEN:
			if (ret == 0) {
				// netEnabled is set to true first, but updateNetButton then resets it from the
				// server's netEnable in data.param.
				netEnabled = true;
				AppSession.getInstance().getNetState().setNetEnable(NetInfo.NET_ENABLE_ON);
				JsonObject param = result.getData().get("param")
						.getAsJsonObject();
				int validTime = param.get("validTime").getAsInt();
				AppSession.getInstance().getTimeInfo().setValidTime(validTime);
				int netEnable = param.get("netEnable").getAsInt();
				updateNetButton(netEnable);
				refreshViews();
			} else {
				String title = getContext().getResources().getString(
						R.string.dlg_title_default);
				AppUtils.showErrorDialog(getContext(), title,
						result.getErrMsg(), R.drawable.icon_failed);
			}
			break;
		case ROUTER_CLOSE:
			// error 59046 is shown to the user but still handled as closed
			if (result.getErrNum() == 59046) {
				String title = getContext().getResources().getString(
						R.string.dlg_title_default);
				AppUtils.showErrorDialog(getContext(), title,
						result.getErrMsg(), R.drawable.icon_failed);
			}
			// Both success and 59046 mark the net closed. validTime and usedTime are read, and the
			// used-time dialog shown, only when data is present; the button and views update
			// either way.
			if (ret == 0 || result.getErrNum() == 59046) {
				netEnabled = false;
				AppSession.getInstance().getNetState().setNetEnable(NetInfo.NET_ENABLE_OFF);
				JsonObject joData = result.getData();
				if (joData != null) {
					int validTime = joData.get("validTime")
							.getAsInt();
					AppSession.getInstance().getTimeInfo().setValidTime(validTime);
					int usedTime = result.getData().get("usedTime").getAsInt();
					showUsedTimeDialog(usedTime);
				}
				updateNetButton(NetInfo.NET_ENABLE_OFF);
				refreshViews();
			} else {
				String title = getContext().getResources().getString(
						R.string.dlg_title_default);
				AppUtils.showErrorDialog(getContext(), title,
						result.getErrMsg(), R.drawable.icon_failed);
			}

			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Builds a one-button dialog whose button carries the go_luck text and whose click goes to
	 * ErrDialogClickListener. A null title leaves setTitleText uncalled. Nothing is shown while
	 * the activity is finishing.
	 */
	private void showErrDialog(Context context, String title, String msg,
			int drawableId) {
		if (((Activity) context).isFinishing()) {
			Ylog.e("showErrMsgDlg", "parent window is finishing");
		} else {

			NormalDialog dlg = new NormalDialog(context,
					"dlg_normal_err_msg");
			dlg.setViewType(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
			dlg.setIconRes(drawableId);
			if (title != null) {
				dlg.setTitleText(title);
			}
			dlg.setMessageText(msg);
			dlg.setButtonText(context.getResources().getString(
					R.string.go_luck));
			dlg.setButtonListener(new ErrDialogClickListener(this, dlg, context));
			dlg.show();
		}
	}

}
