/*
 * Password change screen that collects the old password, a new one and a confirmation. The submit
 * button is enabled only while three check flags are all true. It sends the request through
 * WelcomeServ and passes itself as the callback. Edits and focus changes on the fields go to
 * listener objects that are built with this activity. The server's reply comes back to
 * onTaskFinished, which shows a success dialog or the server's error text.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.norlatia.yoosure.sys.AppSession;

public class ActivityUserMdfyPwd extends AbsActivity implements
		AbsTaskCallback {
	private static final String TAG = "RegistMdfyPwd";
	EditText	mOldPwdEditText;
	EditText	mNewPwdEditText;
	EditText	mConfirmPwdEditText;
	TextView	mErrorTipsView;
	Button		mSubmitButton;

	NormalTitle mTitle;
	
	/**
	 * All three flags start false, so submit stays disabled until every check passes. Of the
	 * three, this class itself sets only repwdCheckResultRight.
	 */
	private String mOldPwdText = "";
	boolean nrPwdCheckResultRight = false;
	boolean repwdCheckResultRight = false;
	boolean oldPwdCheckResultRight = false;
	private UserInfo mUserInfo;

	/**
	 * Must run after onCreate has looked up the views, or the listeners would be attached to null
	 * fields.
	 */
	private void bindListeners() {
		mOldPwdEditText.setOnFocusChangeListener(new MdfyPwdOldFocusListener(this));
		mOldPwdEditText.addTextChangedListener(new MdfyPwdOldTextWatcher(this));
		mNewPwdEditText.addTextChangedListener(new MdfyPwdNewTextWatcher(this));
		mConfirmPwdEditText.addTextChangedListener(new MdfyPwdConfirmTextWatcher(this));
	}

	/**
	 * Does nothing while either text is blank after trimming, so the icon, the tip and the flag
	 * keep their last state. The equality test is not trimmed: "abc" and "abc " count as
	 * different.
	 */
	private void checkNrPwdMdfySame(String pwd, String repwd) {
		if (pwd.trim().length() != 0 && repwd.trim().length() != 0) {
			if (pwd.equals(repwd)) {
				Drawable d = getResources().getDrawable(R.drawable.input_right);
				mConfirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
						null, null, d, null);

				mErrorTipsView.setText("");
				repwdCheckResultRight = true;
			} else {
				Drawable d = getResources().getDrawable(R.drawable.input_err);
				mConfirmPwdEditText.setCompoundDrawablesWithIntrinsicBounds(
						null, null, d, null);

				mErrorTipsView.setText(R.string.regist_pwd_not_same);
				repwdCheckResultRight = false;
			}
		}
	}

	/**
	 * Re-runs the match check on the current texts before reading the flags, so the button follows
	 * the latest confirm input. For example, old true, new true and a mismatched confirmation
	 * leaves the button disabled.
	 */
	final void refreshSubmitState() {
		Ylog.e("regist is right", "checkOldPwd:" + oldPwdCheckResultRight + ";checkPwd1:"
				+ nrPwdCheckResultRight + ";checkPwd2:"
				+ repwdCheckResultRight);

		// 检查两次密码是否相同
		String pwd = mNewPwdEditText.getText().toString();
		String repwd = mConfirmPwdEditText.getText().toString();
		checkNrPwdMdfySame(pwd, repwd);

		boolean canSubmit = nrPwdCheckResultRight && repwdCheckResultRight && oldPwdCheckResultRight;
		mSubmitButton.setEnabled(canSubmit);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_mdfy_pwd);

		mOldPwdEditText  = (EditText) findViewById(R.id.edtOldPwd);
		mNewPwdEditText  = (EditText) findViewById(R.id.edtPwd);
		mConfirmPwdEditText = (EditText) findViewById(R.id.edtPwd2);
		mTitle = (NormalTitle)findViewById(R.id.title);
		mTitle.setTitle(R.string.sliding_mdfy_pwd);
		mErrorTipsView = (TextView) findViewById(R.id.txtErrTips);

		mSubmitButton = (Button) findViewById(R.id.mdfyPwd);
		mSubmitButton.setEnabled(false);
		
		mUserInfo = AppSession.getInstance().getUserInfo();

		bindListeners();
	}

	public CMDS doMdfyPwd(View v) {
		// Both passwords are trimmed before sending, so any leading or trailing spaces the user
		// typed are dropped.
		String oldPwd = mOldPwdEditText.getText().toString().trim();
		String newPwd = mNewPwdEditText.getText().toString().trim();

		WelcomeServ welServ = new WelcomeServ();
		UserInfo userInfo = AppSession.getInstance().getUserInfo();
		welServ.setClickView(v);
		// Because this activity is passed as the callback, the reply is handled in onTaskFinished
		// under MDFY_PWD.
		CMDS cmd = welServ.userMdfyPwdByUiTask(this,
				userInfo, oldPwd, newPwd, this);
		
		return cmd;
	}

	private void showSuccessDialog() {
		// This tag is the same one that ResetPwdDoneClickListener hides.
		NormalDialog d = new NormalDialog(this, "DLG_FINDPWD_MDFY_SUCC");
		d.setViewType(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		d.setIcon(R.drawable.dlg_regist_succ);
		d.setMessage(getResources().getString(R.string.pwd_mdfy_successed));
		d.setConfirmText(getResources().getString(R.string.confirm));
		d.setConfirmClickListener(new MdfyPwdDoneClickListener(this));
		d.show();
	}

	@Override
	public boolean onTaskFinished(CMDS cmd, AbsResult result) {
		switch (cmd) {
		case MDFY_PWD: {
			// An error number of zero means success; any other value shows the server's message
			// with a failure icon.
			if (result.getErrNum() == 0) {
				showSuccessDialog();
			} else {
				String strHint = result.getErrMsg();
				
				AppUtils.showErrorDialog(this, null,
				strHint, R.drawable.icon_failed);
			}
		}
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public boolean onMessage(int cmd, Object obj) {
		super.finishOnEvent(cmd);
		return false;
	}
}
