/*
 * Registration screen: the user enters a phone number, two passwords and an SMS code.
 * updateRegistButton enables Register only when checkAccount, checkPwd, checkPwd2 and checkCode
 * are all true. In this class only the QUERY_ACCOUNT_EXIST reply sets checkAccount; the other
 * flags are package-visible. doSendSms requests a code and at once starts a 60-second countdown on
 * a Timer, which a failed SEND_SMS_CODE reply resets. doRegist sends the entered data in userInfo,
 * and a successful REGIST opens ActivityRegistRet with that same object and finishes this screen.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

import java.util.Timer;

public class ActivityRegist extends AbsActivity implements AbsTaskCallback {

	/** 用于启动倒计时计时器，可以直接启动。 */
	private static final long ZERO_DELAY = 0L;

	/** 倒计时时间间隔。 */
	private static final long ONE_SECOND = 1000L;

	/**
	 * Value at which tickCountdown stops the countdown.
	 */
	private static final int ZERO = 0;

	/**
	 * Replaced on each startCountdown and cancelled by resetCountdown.
	 */
	private Timer countdownTimer;

	/**
	 * Seconds left before another code can be requested; back to 60 whenever the countdown is
	 * reset.
	 */
	private int countdown = 60;

	String tipText = "";

	EditText smsCodeInput;

	Button registButton;

	Button sendSmsButton;

	TextView phoneTipView;

	NormalTitle title;

	ImageView logoImage;

	TextView codeErrorTip;

	/**
	 * Validation flags, combined in updateRegistButton.
	 */
	boolean checkAccount = false;

	boolean checkPwd = false;

	boolean checkPwd2 = false;

	boolean checkCode = false;

	EditText phoneInput;

	EditText pwd1Input;

	EditText pwd2Input;

	Handler handler = new RegistMessageHandler(this);

	/**
	 * Returns the SMS button and counter to their resting state; it also works before any timer
	 * exists, because a null timer is skipped.
	 */
	private void resetCountdown() {
		codeSending = false;
		countdown = 60;
		sendSmsButton.setEnabled(true);
		sendSmsButton.setText(R.string.send_sms_code);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	/**
	 * Decrements before showing, so the first tick from 60 shows "( 59 )", and the sixtieth tick
	 * reaches 0 and resets the button to its label.
	 */
	final void tickCountdown() {
		countdown --;
		sendSmsButton.setText("( " + countdown + " )");
		if (countdown == ZERO) {
			resetCountdown();
		}
	}

	/**
	 * True while a countdown runs; the account-check reply reads it so it does not re-enable the
	 * SMS button mid-countdown.
	 */
	private boolean codeSending = false;

	private void startCountdown() {
		// Cancels any earlier timer first so two timers never tick the same counter.
		resetCountdown();
		codeSending = true;
		sendSmsButton.setEnabled(false);
		countdownTimer = new Timer();
		// First tick immediately, then once per second.
		countdownTimer.schedule(new RegistTimerTask(this), ZERO_DELAY, ONE_SECOND);
	}

	UserInfo userInfo = new UserInfo();

	public void showUserProtocol(View v) {
		String tag = "DLG_USER_PROTOCOL";
		// Dismisses any dialog with the same tag first, so repeated taps don't stack protocol
		// dialogs.
		NormalDialog.dismissByTag(tag);
		NormalDialog dialog = new NormalDialog(this, tag);
		float[] sizeXY = AppUtils.getScreenSize(this);
		// The width is the screen width in dp minus 20; the height is two thirds of the screen
		// height in dp, divided before multiplying, so 640 gives 213 * 2 = 426.
		int width = AppUtils.pxToDp(this, sizeXY[0]) - 20;
		int height = AppUtils.pxToDp(this, sizeXY[1]) / 3 * 2;
		dialog.setContentView(LayoutInflater.from(this).inflate(
				R.layout.dialog_onlytxt_view_bt1, null),
				new ViewGroup.LayoutParams(width, height));
		TextView textView = (TextView) dialog.findViewById(R.id.dialog_text);
		TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
		Button button = (Button) dialog.findViewById(R.id.dialog_first_button);
		titleView.setText(R.string.user_protocol_title);
		textView.setText(Html.fromHtml(this.getResources().getString(R.string.user_protocol_content)));
		button.setText(R.string.i_know);
		button.setOnClickListener(new RegistProtocolClickListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist);
        smsCodeInput = (EditText)findViewById(R.id.editSmsCode);
        registButton = (Button)findViewById(R.id.btnRegist);
        sendSmsButton = (Button)findViewById(R.id.btnSendSmsCode);
        phoneInput = (EditText)findViewById(R.id.editPhoneNum);
        pwd1Input = (EditText)findViewById(R.id.editPwd1);
        pwd2Input = (EditText)findViewById(R.id.editPwd2);
        codeErrorTip = (TextView)findViewById(R.id.txtCodeErrorTip);
        title = (NormalTitle) findViewById(R.id.normalTitle1);
        title.setTitle(R.string.regist);
        bindListeners();

	}

	private void bindListeners() {
		smsCodeInput.addTextChangedListener(new PhoneTextWatcher(this));
		smsCodeInput.setOnFocusChangeListener(new RegistSmsCodeFocusListener(this));
		phoneInput.setOnFocusChangeListener(new RegistAccountFocusListener(this));
		pwd1Input.setOnFocusChangeListener(new RegistPasswordFocusListener(this));
		pwd2Input.setOnFocusChangeListener(new RegistConfirmPasswordFocusListener(this));
	}

	public void doSendSms(View v) {
		String accountStr = phoneInput.getText().toString().trim();
		new WelcomeServ().sendRequestCodeUiTask(this, accountStr, 0, this);
		// The countdown starts before the server replies; a failed SEND_SMS_CODE reply resets it.
		startCountdown();
	}

	public void doRegist(View v) { // 用户注册
		// All three inputs are trimmed; the same userInfo object is later handed to
		// ActivityRegistRet.
		WelcomeServ serv = new WelcomeServ();
		String codeStr = smsCodeInput.getText().toString().trim();
        String accountStr = phoneInput.getText().toString().trim();
        String pwdStr = pwd1Input.getText().toString().trim();
        userInfo.setAccount(accountStr);
        userInfo.setPassword(pwdStr);
        userInfo.setPhoneMsgCode(codeStr);
		serv.registByUiTask(this,userInfo, this);
	}

	final void updateRegistButton() {
		Ylog.e("regist is right", "checkAcc:" + checkAccount
				+ ";checkPwd:" + checkPwd + ";checkPwd2:" + checkPwd2
				+ ";checkCode:" + checkCode);
		// All four checks must pass; any false flag keeps the button disabled.
		registButton.setEnabled(checkAccount && checkPwd
				&& checkPwd2 && checkCode);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its ticks never reach a destroyed activity's button.
		resetCountdown();
		super.onDestroy();
	}

	@Override
	public boolean onMessage(int what, Object messageObject) {
		super.finishOnEvent(what);
		return false;
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult ret) {
		if(cmd == CMDS.QUERY_ACCOUNT_EXIST) {
			int errNum = ret.getErrNum();
			// 无错误，由 reginfo 判断该账号是否已注册
			if(errNum == 0) {
				JsonObject json = ret.getData();
				JsonElement element = json.get("reginfo");
				int rt = element.getAsInt();
				Ylog.e("aaaa", "aaaa:" + rt);
				// 非0 账号不可注册
				if(rt != 0) {
					Drawable rightDrawable = getResources().getDrawable(R.drawable.input_err);
					phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
					codeErrorTip.setText(R.string.regist_account_exist);
				}
				// 0 账号可注册
				else {
					Drawable rightDrawable = getResources().getDrawable(R.drawable.input_right);
					phoneInput.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
					codeErrorTip.setText("");
					// Enabled only when no countdown is running, so an active countdown keeps its
					// disabled button.
					sendSmsButton.setEnabled(!codeSending);
					checkAccount = true;
					updateRegistButton();
				}
			}
			else {
				sendSmsButton.setEnabled(!codeSending);
			}
		} else if(cmd == CMDS.SEND_SMS_CODE) {
			int errNum = ret.getErrNum();
			// 框出错提示
			if (errNum != 0) {
				// Stops the countdown so the user can ask for a new code right away.
				resetCountdown();

				AppUtils.showErrorDialog(this, null, ret.getErrMsg(), R.drawable.icon_failed);
			}
		} else if(cmd == CMDS.REGIST) {
			int errNum = ret.getErrNum();
			if (errNum == 0) {
				Intent intent = new Intent(this, ActivityRegistRet.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(ActivityRegistRet.KEY_USER, this.userInfo);
				// The result screen is opened with the user data, and this activity finishes so
				// Back does not return to the filled form.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			} else {
				// The error is shown as "[code]message", e.g. "[5]" followed by the server's text
				// for code 5.
				String errInfo = "[" + ret.getErrNum() + "]" + ret.getErrMsg();
				AppUtils.showErrorDialog(this, null, errInfo,
						R.drawable.icon_failed);
			}
		}
		return false;
	}

}
