/*
 * Login screen: it fills in the last saved account and auto-login flag, checks the input, and
 * sends a login request through WelcomeServ with this activity as the callback. On success,
 * onTaskFinished parses the data into a RetLogin with Gson. It then stores the token and
 * credentials in AppSession, AppUtils and SdkContext, opens ActivityMainHome and finishes. Any
 * failure shows the server's error message. toRegist and toForget open the registration and
 * password recovery screens. onResume and onPause forward to JPush on Gingerbread or later.
 */
package com.norlatia.yoosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.SdkUtils;
import com.norlatia.support.AppUtils;
import com.norlatia.yoosure.sys.AppSession;

/**
 * 用户登录
 */
public class ActivityLogin extends Activity implements AbsTaskCallback {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_login);
		final String text = getResources().getString(R.string.login_txt_regist);
		TextView txtBottom = (TextView) findViewById(R.id.txtBottom);
		// The resource string is parsed as HTML, so any markup in it shows up as styled text.
		txtBottom.setText(Html.fromHtml(text));
		accountEdit = (EditText) findViewById(R.id.loginAccount);
		pwdEdit = (EditText) findViewById(R.id.loginPwd);
		loginButton = (Button) findViewById(R.id.btnLogin);

		rememberCheck = (CheckBox) findViewById(R.id.rememberPwd);
		rememberCheck.setOnCheckedChangeListener(new LoginCheckedListener(this));
		// 读取上次保存的登录信息
		restoreSavedLogin();
	}

	/**
	 * 读取上次保存的登录信息
	 */
	private void restoreSavedLogin() {
		// The account comes from the SDK config storage, while the password and auto-login flag
		// come from AppSession storage. With nothing saved, the defaults give an empty field and
		// an unchecked box.
		String lastLoginAccount = SdkContext.getConfigStorage(this).getString(
				"account", "");
		String lastLoginPwd = AppSession.getStorage().getString("pwd", "");
		boolean autoLogin = AppSession.getStorage().getBoolean("autoLogin",
				false);

		rememberCheck.setChecked(autoLogin);

		accountEdit.setText(lastLoginAccount);
	}

	/**
	 * 检测输入的正确性
	 */
	private boolean validateInput(String account, String pwd) {
		// The checks run in order, and the first failure shows its dialog and returns false. For
		// example, an empty account with an empty password reports only the account message. The
		// phone format is checked only after both fields are non-empty.
		if (account.length() == 0) {
			AppUtils.showErrorDialogByRes(this, 0, R.string.login_account_input, R.drawable.icon_failed);
			return false;
			
		} else if (pwd.length() == 0) {
			AppUtils.showErrorDialogByRes(this, 0, R.string.login_pwd_input, R.drawable.icon_failed);
			return false;
		} else if (!SdkUtils.isPhoneVolid(account)) {
			AppUtils.showErrorDialogByRes(this, 0, R.string.login_account_wrong, R.drawable.icon_failed);
			return false;
		}
		return true;
	}

	EditText accountEdit;
	EditText pwdEdit;
	ImageView logoImage;
	CheckBox rememberCheck;
	Button loginButton;

	public void login(View view) {
		// Both values are trimmed, so a password made only of spaces counts as empty.
		String account = accountEdit.getText().toString().trim();
		String pwd = pwdEdit.getText().toString().trim();
		if (validateInput(account, pwd)) {
			// userInfo is kept in a field because onTaskFinished later adds the token to this same
			// object.
			userInfo = new UserInfo();
			userInfo.setAccount(account);
			userInfo.setPassword(pwd);
			WelcomeServ serv = new WelcomeServ();
			serv.setClickView(view);
			serv.login(this,userInfo, this);
		}

	}
	
	public void toRegist(View view){
		startActivity(new Intent(this,ActivityRegist.class));
	}
	
	public void toForget(View view){
		startActivity(new Intent(this,ActivityForgetPsw.class));
	}
	
	UserInfo userInfo;
	TextView agreementText;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		switch (cmd) {
		case LOGIN:
			if (result.getErrNum() == 0) {
				JsonObject json = result.getData();
				RetLogin retLogin = new Gson().fromJson(json,
						RetLogin.class);
				AppSession.getInstance().setLoginResult(retLogin);
				String tokenVal = retLogin.getTokenId();
				// The token is set on userInfo before the credentials are saved and handed to the
				// SDK and session, so all of them carry it.
				userInfo.setTokenId(tokenVal);
				AppUtils.saveToken(tokenVal);
				AppUtils.saveUserCredentials(userInfo);
				SdkContext.getInst().setSdkUserInfo(userInfo);
				AppSession.getInstance().setUserInfo(userInfo);
				// Finishing after opening the home screen keeps Back from returning to login.
				startActivity(new Intent(this, ActivityMainHome.class));
				finish();
			} else {
				AppUtils.showErrorDialog(this, null, result.getErrMsg(), R.drawable.icon_failed);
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
		// The JPush onResume and onPause calls are both gated by the same version check, so they
		// stay paired.
		if(AppUtils.isGingerbreadOrLater()){
			JPushInterface.onResume(ActivityLogin.this);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(AppUtils.isGingerbreadOrLater()){
			JPushInterface.onPause(ActivityLogin.this);	
		}
	}
}
