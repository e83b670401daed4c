/*
 * Main screen activity that stacks four pages in one FrameLayout, shows one at a time through the
 * tab RadioGroup, and offers a sliding menu for help, settings, the version check and logout. It
 * is the AbsTaskCallback for every request it sends, and onTaskFinished maps each command to a
 * case that starts the next step. The user-info query leads to the free-package offer and the
 * package list, the version check leads to an upgrade dialog, and logout closes an open network
 * first. A Timer started in onCreate runs a countdown task every minute until onDestroy cancels
 * it.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.RechargePackageInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.RechargeServ;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.resultinfo.ResultGetUserInfo;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.SlidingMenu;
import com.norlatia.yoosure.home.BasePage;
import com.norlatia.yoosure.home.EntertainmentPage;
import com.norlatia.yoosure.home.MePage;
import com.norlatia.yoosure.home.HomePageView;
import com.norlatia.yoosure.home.RechargePage;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;
import com.norlatia.yoosure.sys.TimeServ;

import java.util.Timer;

/**
 * Main screen: the home, recharge, entertainment and Me pages behind the tab bar, and the sliding
 * menu. While the network is open the time left is counted down once a minute.
 */
public class ActivityMainHome extends AbsActivity implements AbsTaskCallback,
		RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "ActivityMainHome";

	/**
	 * Sliding menu rows, {icon, label}; the row position is what handleMenuItem switches on.
	 */
	private static final int[][] MENU_ITEMS = {
			{ R.drawable.sliding_help_new, R.string.sliding_new },
			{ R.drawable.sliding_faq, R.string.sliding_faq },
			{ R.drawable.sliding_feed_back, R.string.sliding_question_feedback },
			{ R.drawable.sliding_mdfy_pwd, R.string.sliding_mdfy_pwd },
			{ R.drawable.sliding_about_us, R.string.sliding_about_us },
			{ R.drawable.sliding_virsion_update, R.string.sliding_version_update },
			{ R.drawable.sliding_logout, R.string.sliding_logout } };

	Handler handler;
	int elapsedMinutes = 0;
	HomePageView homePage;
	MePage mePage;
	RechargePage rechargePage;
	EntertainmentPage entertainmentPage;
	SlidingMenu slidingMenu;
	/**
	 * Fixed order of home, recharge, entertainment and Me; tab switching and the lifecycle
	 * forwards all loop over this array.
	 */
	private BasePage[] pages;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_home);
		handler = new MainHomeHandler(this);

		slidingMenu = (SlidingMenu) findViewById(R.id.id_menu);
		ListView menuList = (ListView) findViewById(R.id.itemList);
		// The adapter gets MENU_ITEMS in order, so a row's position is the case that
		// handleMenuItem runs: position 6, the logout row, calls logout. Adding or reordering rows
		// means changing both places.
		menuList.setAdapter(new SlidingMenuAdapter(this, MENU_ITEMS));
		menuList.setOnItemClickListener(new HomeItemClickListener(this));
		findViewById(R.id.titleLeft).setOnClickListener(new HomeActionClickListener(this));
		findViewById(R.id.titleRight).setOnClickListener(new HomeMessageClickListener(this));

		homePage = new HomePageView(this);
		rechargePage = new RechargePage(this);
		entertainmentPage = new EntertainmentPage(this);
		mePage = new MePage(this);
		pages = new BasePage[] { homePage, rechargePage, entertainmentPage, mePage };
		FrameLayout content = (FrameLayout) findViewById(R.id.content_layout);
		for (BasePage page : pages) {
			// All the pages sit on top of each other in the same FrameLayout; only their
			// visibility decides which one shows.
			content.addView(page);
		}
		content.setOnTouchListener(new HomeTouchListener(this));

		RadioGroup tabs = (RadioGroup) findViewById(R.id.rbgroup);
		// checked before the listener is set: check() would call it twice
		tabs.check(R.id.rb_page_home);
		tabs.setOnCheckedChangeListener(this);
		// Called directly so that the home page gets its first refreshData and onShow, since check
		// ran before the listener was set.
		onCheckedChanged(tabs, R.id.rb_page_home);

		if (AppUtils.isPushSupported()) {
			// The account is registered as the JPush alias only when push is supported; the
			// callback object receives the reply.
			JPushInterface.setAlias(this, AppSession.getInstance().getUserInfo()
					.getAccount(), new MainHomeTagAliasCallback(this));
		}
		startService(new Intent(this, TimeServ.class));

		timer = new Timer();
		// First run after 60 s, then every 60 s, on the Timer's own thread.
		timer.schedule(new MainHomeCountdownTask(this), 60 * 1000, 60 * 1000);

		// The reply comes back to onTaskFinished as case 4, which saves the info and starts the
		// next steps.
		queryUserInfo();

		// A newer, not forced, version found by the welcome screen is offered here once.
		AppVersionInfo versionInfo = AppSession.getInstance().getAppVersionInfo();
		if (versionInfo != null) {
			// Cleared before the dialog is shown, so a later onCreate in this session does not
			// offer the upgrade again.
			AppSession.getInstance().setAppVersionInfo(null);
			AppUtils.showUpgradeDialog(this, versionInfo);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The default is the home page, so rb_page_home and any unknown id both show it.
		BasePage shown = homePage;
		switch (checkedId) {
		case R.id.rb_page_recharge:
			shown = rechargePage;
			break;
		case R.id.rb_page_entertainment:
			shown = entertainmentPage;
			break;
		case R.id.rb_page_me:
			shown = mePage;
			break;
		default:
			break;
		}
		for (BasePage page : pages) {
			page.setVisibility(page == shown ? View.VISIBLE : View.GONE);
		}
		// Only the page just made visible gets refreshData and then onShow; the hidden pages get
		// neither.
		shown.refreshData();
		shown.onShow();
	}

	private void queryUserInfo() {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		new SurfInternetServ().getInfoByUiTask(this, ui.getAccount(),
				ui.getTokenId(), this);
	}

	private void showFreePacketDialog() {
		if (isFinishing()) {
			Ylog.e(TAG, "parent window is finishing");
			return;
		}
		// The tag lets receiveFreePackage close this dialog without holding a reference to it.
		NormalDialog dlg = new NormalDialog(this, "DLG_RECEIVE_FREE_PKT");
		float[] size = AppUtils.getScreenSize(this);
		int w = AppUtils.pxToDp(this, size[0]) - 20;
		// One third of the screen height, so 640 gives 213. The dialog reuses the upgrade layout
		// with its text left empty.
		int h = AppUtils.pxToDp(this, size[1]) / 3;
		dlg.setContentView(LayoutInflater.from(this).inflate(
				R.layout.dialog_upg_tips, null), new ViewGroup.LayoutParams(w, h));
		((TextView) dlg.findViewById(R.id.dialog_subtitle))
				.setText(R.string.home_first_free_pkt);
		((TextView) dlg.findViewById(R.id.dialog_text)).setText("");
		Button getButton = (Button) dlg.findViewById(R.id.dialog_first_button);
		getButton.setText(R.string.home_first_free_pkt_get_soon);
		getButton.setOnClickListener(new MainHomeClickListener(this));
		dlg.findViewById(R.id.dialog_second_button).setOnClickListener(
				new HomeFreePktClickListener(this));
		dlg.show();
	}

	void receiveFreePackage() {
		// The dialog is closed before the request is sent; the result arrives in onTaskFinished as
		// case 3.
		NormalDialog.hideDialog("DLG_RECEIVE_FREE_PKT");
		new WelcomeServ().receiveFreePktByUiTask(this, AppSession.getInstance()
				.getUserInfo(), this);
	}

	void handleMenuItem(int position) {
		switch (position) {
		case 0:
			startActivity(new Intent(this, ActivityNewcomerHelp.class));
			break;
		case 1:
			startActivity(new Intent(this, ActivityFQA.class));
			break;
		case 2:
			startActivity(new Intent(this, ActivityFeedBack.class));
			break;
		case 3:
			startActivity(new Intent(this, ActivityUserMdfyPwd.class));
			break;
		case 4:
			startActivity(new Intent(this, ActivityAboutUs.class));
			break;
		case 5:
			// Sends the installed versionName; the reply is handled as case 6.
			new WelcomeServ().getVersionByUiTask(this,
					SdkUtils.getCurVersion(this).versionName, this);
			break;
		case 6:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * An open network is closed on the router first; LOGOUT follows its reply.
	 */
	private void logout() {
		UserInfo ui = AppSession.getInstance().getUserInfo();
		// With the network on, the order is: stop request, case 1 reply, logout request, case 5
		// reply. Otherwise the logout request goes out directly.
		if (AppSession.getInstance().getNetState().getNetEnable() == NetInfo.NET_ENABLE_ON) {
			new SurfInternetServ().stopByUiTask(this, ui.getAccount(),
					ui.getTokenId(), this);
		} else {
			new WelcomeServ().logoutByUiTask(this, ui, this);
		}
	}

	void reloadMePage() {
		mePage.refreshData();
		mePage.updateNetTime();
	}

	public void updateSlidingMenu() {
		slidingMenu.toggle();
	}

	public void updateMePage(int score) {
		mePage.showScore(score);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every page, hidden ones included, is resumed and paused along with the activity.
		for (BasePage page : pages) {
			page.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		for (BasePage page : pages) {
			page.pause();
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown timer is cancelled first, so no further countdown runs are scheduled while
		// the pages are destroyed.
		timer.cancel();
		for (BasePage page : pages) {
			page.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int ret = result.getErrNum();
		// cmdMap turns the command's ordinal into a case number, and the comment on each case
		// names its command. Commands that map to any other number fall to default and are
		// ignored.
		switch (BroadbandCmdSwitchMap.cmdMap[cmd.ordinal()]) {
		case 1: // ROUTER_CLOSE
			// Runs whatever errNum the stop request returned, so logout goes ahead even if closing
			// the network failed.
			new WelcomeServ().logoutByUiTask(this, AppSession.getInstance()
					.getUserInfo(), this);
			break;
		case 2: // GET_BROADBAND_PACKAGES
			if (ret == 0) {
				// The packagelist array is parsed into RechargePackageInfo[] with the type token
				// and stored in the session, and then the recharge page is refreshed. A failed
				// query changes nothing.
				RechargePackageInfo[] infos = new Gson().fromJson(result
						.getData().get("packagelist"),
						new RechargePackageTypeToken(this).getType());
				AppSession.getInstance().setRechargePackages(infos);
				rechargePage.refreshData();
			}
			break;
		case 3: // RECEIVE_FREE_PKT
			if (ret == 0) {
				AppUtils.showErrorDialogByRes(this, 0,
						R.string.home_first_free_pkt_get_succ,
						R.drawable.sign_in_succ);
				// Queried again so that case 4 runs with the server's new user info and gift
				// status.
				queryUserInfo();
			} else {
				AppUtils.showErrorDialogByRes(this, 0,
						R.string.home_first_free_pkt_get_failed,
						R.drawable.icon_failed);
			}
			break;
		case 4: // QUERY_USER_TIME_SCORE_INFO
			if (ret == 0) {
				ResultGetUserInfo userInfo = new Gson().fromJson(
						result.getData(), ResultGetUserInfo.class);
				// Saved before the pages refresh. Whether the free-package dialog is offered
				// depends on the gift status in this same reply.
				userInfo.saveToLocal();
				homePage.refresh();
				reloadMePage();
				if (userInfo.getAppFirstGiftStatus() == UserInfo.APP_FIRST_GIFT_NOT_GETTED) {
					showFreePacketDialog();
				}
				// merchant_no and region_no come with the user info
				new RechargeServ().getPackageInfoByUiTask(this, AppSession
						.getInstance().getUserInfo(), this);
			}
			break;
		case 5: // LOGOUT
			if (ret == 0) {
				// The stored token is cleared before the login screen starts.
				AppUtils.saveToken("");
				startActivity(new Intent(this, ActivityLogin.class));
				// closes every open screen, this one included, and stops TimeServ
				MessageCenter.send(MessageConstants.MSG_0111_0301, null);
			} else {
				// On failure, the server's errMsg is shown.
				AppUtils.showErrorDialog(this, null, result.getErrMsg(),
						R.drawable.icon_failed);
			}
			break;
		case 6: // GET_APP_VERSION
			if (ret == 0) {
				JsonObject data = result.getData();
				AppVersionInfo versionInfo = new Gson().fromJson(data,
						AppVersionInfo.class);
				// Only a strictly higher version code counts as new: server 12 against installed
				// 12 shows the up-to-date toast. A force_upgrade of 1 gets the dialog that cannot
				// be cancelled; any other value gets the optional one.
				if (versionInfo.getVersion_code() > SdkUtils.getCurVersion(this).versionCode) {
					if (versionInfo.getForce_upgrade() == 1) {
						DialogUtils.showUpgradeDialog(this, versionInfo);
					} else {
						AppUtils.showUpgradeDialog(this, versionInfo);
					}
				} else {
					Toast.makeText(this, R.string.cur_version_is_the_new,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				AppUtils.showErrorDialog(this, null, result.getErrMsg(),
						R.drawable.icon_failed);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
