/*
 * Splash screen that asks the server for the latest app version on every start. When auto-login is
 * on and a token is saved, it also asks whether that token is still active. A java.util.Timer
 * ticks every second. animateWelcomeText cycles the dots and moves on once dotsTick reaches
 * timeoutTicks. A forced upgrade stops the timer and keeps the user on this screen. An active
 * token goes straight to the home screen; otherwise the guide opens on first run and the login
 * screen after that.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.dialog.DialogUtils;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Timer;

public class ActivityWelcome extends InstrumentedActivity implements
		AbsTaskCallback {
	/**
	 * The timer fires every 1000 ms starting at once, and its task runs on the Timer's own thread,
	 * not the UI thread.
	 */
	private final static long PERIOD_MS = 1000L;
	private final static long DELAY_MS = 0L;
	private final static int INITIAL_TICK = 0;
	/**
	 * This is a count of animateWelcomeText calls before leaving. onStart lowers it to 4 when
	 * there is no saved login to check.
	 */
	private int timeoutTicks = 12;
	private int dotsTick = 0;
	private PackageInfo pi;
	/** A forced upgrade dialog is up: no later reply opens another page over it. */
	private boolean upgradeForced;
	UserInfo userInfo;
	TextView errTipsView;
	String welcomeText = "";
	Handler handler = new WelcomeMessageHandler(this);
	ImageView cloudImage;
	private Timer timer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		
		TextView txtUserProtocol = (TextView) this
				.findViewById(R.id.txtUserProtocol);
		TextView txtUserTips = (TextView) findViewById(R.id.textView3);
		txtUserTips.setText(Html.fromHtml(getResources().getString(
				R.string.regist_tips)));

		cloudImage = (ImageView) findViewById(R.id.cloud1);
		startCloudAnimation();
		errTipsView = (TextView) findViewById(R.id.txtCodeErrorTip);

		welcomeText = getResources().getString(R.string.welcome_in);
		startTicker();
	}
	
	private void startCloudAnimation() {
		Animation myAnim = AnimationUtils.loadAnimation(this,
				R.anim.cloud1);
		cloudImage.startAnimation(myAnim);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	final void animateWelcomeText() {
		// The three suffixes keep the text the same width. With timeoutTicks 4, calls one to four
		// show "  ", ". ", ".." and "  ". The fourth call brings dotsTick to 4, which triggers
		// gotoNextPage.
		if (dotsTick % 3 == 0) {
			errTipsView.setText(welcomeText.trim() + "  ");
			dotsTick++;
		} else if (dotsTick % 3 == 1) {
			errTipsView.setText(welcomeText.trim() + ". ");
			dotsTick++;
		} else if (dotsTick % 3 == 2) {
			errTipsView.setText(welcomeText.trim() + "..");
			dotsTick++;
		}

		if (dotsTick >= timeoutTicks) {
			dotsTick = INITIAL_TICK;
			gotoNextPage();
		}
	}
	
	@Override
	public void onStart() {
		// This runs on every start, so each return to this screen sends the version request again.
		boolean bSAutoLogin = AppSession.getPrefs().getBoolean("autoLogin", false);
		Ylog.e("login", "isautologin:"+bSAutoLogin);
		requestVersion();
		String tokeid = AppSession.getPrefs().getString("token", "");
		if (bSAutoLogin && tokeid.trim().length() > 0) {
			queryTokenActive();
		} else {
			/** 未保存密码的情况，直接减短登时间 */
			timeoutTicks = 4;
		}
		AppUtils.isActivityForeground(this, "ActivityLogin");
		super.onStart();
	}

	/**
	 * pi is stored before the request so that onTaskFinished can compare the server's version code
	 * against it.
	 */
	private CMDS requestVersion(){
		WelcomeServ welServ = new WelcomeServ();
		pi = SdkUtils.getCurVersion(this);
		CMDS cmd = welServ.getVersionByUiTask(this,pi.versionName,this);
		return cmd;
	}
	
	private void gotoNextPage() {
		// On first run logined is false, so the guide opens and the flag is saved at once. Every
		// later run goes to login instead.
		if (AppSession.getPrefs().getBoolean("logined", false)) {
			gotoLogin();
		} else {
			gotoGuide();
			AppSession.getPrefs().setBoolean("logined", true);
			AppSession.getPrefs().save();
		}
	}

	private void gotoGuide() {
		Intent itGuide = new Intent(this, GuideActivity.class);
		Bundle extras = new Bundle();
		extras.putString(GuideActivity.EXTRA_FROM,
				GuideActivity.FROM_WELCOME);
		itGuide.putExtras(extras);
		startActivity(itGuide);
		finish();
	}

	private void gotoLogin() {
		Intent login = new Intent(this, ActivityLogin.class);
		login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(login);
		finish();
	}

	private void startTicker() {
		// A cancelled Timer cannot be scheduled again, so any existing one is cancelled and a new
		// one is created.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new WelcomeTimerTask(this), DELAY_MS, PERIOD_MS);
	}

	@Override
	protected void onDestroy() {
		cancelTimer();

		super.onDestroy();

	}

	private CMDS queryTokenActive() {
		String account = AppSession.getPrefs().getString("account", "");
		String tokenid = AppSession.getPrefs().getString("token", "");
		// The user built from saved prefs is kept in userInfo. It is put into the session only if
		// the server reports it online.
		userInfo = new UserInfo();
		userInfo.setAccount(account);
		userInfo.setTokenId(tokenid);

		WelcomeServ welServ = new WelcomeServ();
		return welServ.queryIsTokenActiveByUiTask(this, account, tokenid, this);
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult result) {
		int errNum = result.getErrNum();
		switch (cmd) {
		case GET_APP_VERSION: {
			if (errNum == 0) {
				JsonObject data = result.getData();
				AppVersionInfo appVersionInfo = new Gson().fromJson(data,
						AppVersionInfo.class);
				int curVersionCode = pi.versionCode;
				// Only a strictly higher server version code has any effect. With local 5 and
				// server 6, force_upgrade 1 stops the ticker and shows the dialog, while 0 only
				// saves the info in the session. An error reply leaves the ticker running.
				if (appVersionInfo.getVersion_code() > curVersionCode) {
					Ylog.e("upg", "welcome need upg!!!!!!!!!!!!!!!!!");
					if (appVersionInfo.getForce_upgrade() == 1) {
						cancelTimer();
						upgradeForced = true;
						DialogUtils.showUpgradeDialog(this, appVersionInfo);
					} else {
						AppSession.getInstance().setAppVersionInfo(appVersionInfo);
					}
				}
			}
		}
		break;
		
		case QUERY_TOKENID_ISACTIVE: {
			// Any token reply stops the ticker, so from this point navigation depends on the
			// reply, not the countdown. If the countdown already ran out, the page has been left
			// before this reply.
			cancelTimer();
			if (upgradeForced) {
				break;
			}
			if (errNum == 0) {
				JsonObject data = result.getData();
				int i = data.get("onlineStatus").getAsInt();
				if (i == 1) {
					AppSession.getInstance().setUserInfo(userInfo);
				    SdkContext.getInst().setSdkUserInfo(userInfo);
				    Intent it = new Intent(this,ActivityMainHome.class);
				    startActivity(it);
				    finish();
				} else {
					gotoNextPage();
				}
			}else {
				gotoNextPage();
			}
		}
			break;
		default:
			break;
		}

		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// JPush is told about resume and pause only from Gingerbread on.
		if (AppUtils.isGingerbreadOrLater()) {
			JPushInterface.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (AppUtils.isGingerbreadOrLater()) {
			JPushInterface.onPause(this);
		}
	}
}
