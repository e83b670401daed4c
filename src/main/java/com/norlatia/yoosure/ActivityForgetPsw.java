/*
 * Password recovery screen: the user enters a phone number and an SMS code, and may continue only
 * once both are judged valid. Listeners attached in bindListeners work with the accountValid and
 * codeValid flags, and updateNextButton enables the next button only when both are true. doSendSms
 * requests a code and starts a 60-second countdown on a java.util.Timer, which disables the send
 * button until the count runs out or resetCountdown is called. sendVolid submits the phone and
 * code for checking. onTaskFinished handles the account-existence check, the code validation and
 * the SMS request, and on a valid code it moves to ActivityMdfyPwd.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norlatia.dialog.NormalDialog;
import com.norlatia.dispatch.MessageCenter;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

import java.util.Timer;

public class ActivityForgetPsw extends AbsActivity implements AbsTaskCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_forgetpsw);
		findViews();
		initExtras();
		initTexts();
		bindListeners();
	}

	private void bindListeners() {
		phoneEdit.setOnFocusChangeListener(new ForgetPswPhoneFocusListener(this));
		smsCodeEdit.addTextChangedListener(new ForgetPswCodeWatcher(this));
		phoneEdit.addTextChangedListener(new ForgetPswPhoneWatcher(this));
	}

	TextView errorTip;
	boolean counting = false;
	/**
	 * Both flags must be true. For example, if the account is confirmed but codeValid is false,
	 * the button stays disabled.
	 */
	final void updateNextButton() {
		Ylog.e("regist is right", "checkAcc:" + accountValid + ";checkCode:"
				+ codeValid);
		nextButton.setEnabled(accountValid && codeValid);
	}

	private void initTexts() {
		sendSmsButton.setText(R.string.send_sms_code);
		titleBar.setTitle(R.string.welcom_forget_find_pwd);
	}

	private Button nextButton;
	EditText phoneEdit;
	EditText smsCodeEdit;
	NormalTitle titleBar;
	Button sendSmsButton;
	boolean accountValid = false;
	boolean codeValid = false;
	private NormalDialog dialog;

	private void findViews() {
		phoneEdit = (EditText) findViewById(R.id.editPhoneNum);
		smsCodeEdit = (EditText) findViewById(R.id.editSmsCode);
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		sendSmsButton = (Button) findViewById(R.id.btnSendSmsCode);
		nextButton = (Button) findViewById(R.id.btnNext);
		errorTip = (TextView) this.findViewById(R.id.txtCodeErrorTip);
	}

	private static final int STATE_IDLE = 0;
	private Timer countdownTimer;
	/**
	 * The countdown length in seconds. resetCountdown puts it back to 60.
	 */
	private int countdownSeconds = 60;
	private static final long INITIAL_DELAY_MS = 0;
	private static final long PERIOD_MS = 1000;

	private void startCountdown() {
		// resetCountdown cancels any earlier timer first, so two timers never count down the same
		// field at once.
		resetCountdown();
		counting = true;
		sendSmsButton.setEnabled(false);
		// A new Timer is created each time because a cancelled java.util.Timer cannot accept new
		// tasks.
		countdownTimer = new Timer();
		// A delay of 0 and a period of 1000 ms mean the task runs at once and then once per
		// second.
		countdownTimer.schedule(new ForgetPswCountdownTask(this), INITIAL_DELAY_MS,
				PERIOD_MS);
	}

	final void tickCountdown() {
		String textOnButton;
		// The value is decremented before it is displayed. The first tick shows "( 59 )", and the
		// 60th tick reaches 0, which triggers the reset below. The reset immediately replaces "( 0
		// )" with the normal button label.
		textOnButton = "( " + --countdownSeconds + " )";
		sendSmsButton.setText(textOnButton);
		// 倒计时结束
		if (countdownSeconds == 0) {
			resetCountdown();
		}
	}

	private void resetCountdown() {
		counting = false;
		countdownSeconds = 60;
		sendSmsButton.setEnabled(true);
		sendSmsButton.setText(R.string.send_sms_code);

		// On the first start the timer is still null, because startCountdown resets before
		// creating it.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
	}

	private static final String TAG = "ForgetPswActivity";

	public void doSendSms(View view) {
		// The number is only trimmed here; no format check happens before the request.
		String phoneNum = phoneEdit.getText().toString().trim();
		WelcomeServ servCode = new WelcomeServ();
		servCode.sendRequestCodeUiTask(this, phoneNum, 1, this);
		// The countdown starts as soon as the request is issued, without waiting for the reply. A
		// failed SEND_SMS_CODE result resets it in onTaskFinished.
		startCountdown();
	}

	private String phone = "";
	private String smsCode = "";

	/**
	 * The trimmed phone and code are kept in fields. The command value returned by the service
	 * call is passed on to the caller.
	 */
	public CmdMgr.CMDS sendVolid(View view) {
		phone = phoneEdit.getText().toString().trim();
		smsCode = smsCodeEdit.getText().toString().trim();
		WelcomeServ servVolid = new WelcomeServ();
		return servVolid.volidateSmsCodeByUiTask(this, phone, smsCode, this);
	}

	Handler handler = new ForgetPswHandler(this);

	public void onPhoneChanged(String text) {
	}

	private void initExtras() {
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the listeners are released, so no countdown keeps running
		// after the screen is destroyed.
		resetCountdown();
		releaseResources();

		super.onDestroy();
	}

	private void releaseResources() {
		MessageCenter.removeListenerFromAll(this);
	}

	@Override
	public boolean onMessage(int event, Object data) {
		super.finishOnEvent(event);
		return false;
	}

	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {

		int errno = result.getErrNum();
		// A nonzero errno for this command is ignored, and accountValid keeps its previous value.
		if(cmd == CmdMgr.CMDS.QUERY_ACCOUNT_EXIST){
			
			if(errno == 0){
				JsonObject reginfo =result.getData();
				int accountOrnot = reginfo.get("reginfo").getAsInt();
				// A "reginfo" of 0 is treated as "account does not exist": the field gets the
				// error icon and a tip, and the next button is disabled. Any other value clears
				// the tip and marks the account valid.
				if (accountOrnot==0) {
					Drawable nowRight = getResources().getDrawable(R.drawable.input_err);
					phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, nowRight, null);
					errorTip.setText(R.string.forget_find_account_not_exist);
					accountValid = false;
					updateNextButton();
	
				}else{
					Drawable nowRight = getResources().getDrawable(R.drawable.input_right);
					phoneEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, nowRight, null);
					errorTip.setText("");
					accountValid = true;
					updateNextButton();
				}
			}
		}else if(cmd == CmdMgr.CMDS.FORGET_VOLIDAT_SMS_CODE){
			if (errno == 0) {
				Intent intent = new Intent(this, ActivityMdfyPwd.class);
				Bundle bundle = new Bundle();
				// ActivityMdfyPwd receives "from" = 1 and the phone text as extras. finish removes
				// this screen, so Back does not return to it.
				bundle.putInt("from", 1);
				bundle.putString("phone", phoneEdit.getText().toString());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
			else {
				// After a failed validation, the countdown is reset so the user can request a new
				// code right away.
				resetCountdown();
				AppUtils.showErrorDialog(this, null, result.getErrMsg(),
						R.drawable.icon_failed);
			} 
		}else if(cmd == CmdMgr.CMDS.SEND_SMS_CODE){
			// A successful SMS request needs no action here, because the countdown is already
			// running.
			if(errno != 0 ){
				resetCountdown();
				AppUtils.showErrorDialog(this, null, result.getErrMsg(),
						R.drawable.icon_failed);	
			}
		}
			
			
		return false;
	}
}
