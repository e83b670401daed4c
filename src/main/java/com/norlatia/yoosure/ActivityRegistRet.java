/*
 * Runs after a successful registration: logs in with the Serializable UserInfo passed under
 * KEY_USER while showing a progress bar. onCreate sets the bar to 90, starts the login and then
 * starts a Timer running RegistRetTimerTask every periodMs (11 ms) with no initial delay. The
 * timer is cancelled in onDestroy. A successful LOGIN reply stores the token and user info in
 * AppUtils, SdkContext and AppSession; loginErrNum keeps the reply's error code.
 */
package com.norlatia.yoosure;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

import java.util.Timer;

public class ActivityRegistRet extends AbsActivity implements AbsTaskCallback {

	/** 注册信息的关键字 */
	public final static String KEY_USER = "user";

	ProgressBar progressBar;

	int progress = 0; // 进度
	
	/**
	 * -1 until a LOGIN reply arrives, then that reply's error code; package-visible.
	 */
	int loginErrNum = -1;
	private Timer timer;
	/** 整数0，方便赋值、判断。 */
	private static final int ZERO = 0;
	private UserInfo userInfo = null;
	private void login2() {
		WelcomeServ serv = new WelcomeServ();
		serv.login(this, userInfo, this);
	}

	/**
	 * Skips a null timer, so it also works before startTimer has run.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	int periodMs = 11;
	private void startTimer() {
		// Cancels any earlier timer so only one task ticks at a time.
		cancelTimer();
		timer = new Timer();
		timer.schedule(new RegistRetTimerTask(this), ZERO, periodMs);
	}

	Handler handler = new RegistRetProgressHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist_ret);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setProgress(90);
		// Needs extras containing KEY_USER; if the intent has no extras, getExtras() returns null
		// and this line throws.
		userInfo = (UserInfo) this.getIntent().getExtras().getSerializable(KEY_USER);
		// The login request goes out before the progress timer starts.
		login2();
		startTimer();
	}

	@Override
	protected void onDestroy() {
		cancelTimer();
		super.onDestroy();
	}

	@Override
	public boolean onMessage(int what, Object messageObject) {
		super.finishOnEvent(what);
		return false;
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult ret) {
		if (cmd == CMDS.LOGIN) {
			// Only a successful login carries a token to save; a failure leaves the session as it was.
			loginErrNum = ret.getErrNum();
			if (loginErrNum != 0) {
				return false;
			}
			JsonObject dataJson = ret.getData();
			String tokenId = dataJson.get("tokenId").getAsString();
			// The token is set on userInfo before it is saved, so every stored copy carries it.
			userInfo.setTokenId(tokenId);
			AppUtils.saveToken(tokenId);
			AppUtils.saveUserCredentials(userInfo);
			SdkContext.getInst().setSdkUserInfo(userInfo);
			AppSession.getInstance().saveUserInfo(userInfo);
		}
		return false;
	}
}
