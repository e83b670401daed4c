/*
 * Lets the user set a new password for the phone number passed in the launching intent, then
 * submits it and reports the outcome. Two text watchers registered in onCreate feed
 * checkPasswordsMatch and the two validity flags. updateSubmitState enables the submit button only
 * when both flags are true. doMdfyPwd sends the phone and trimmed password through WelcomeServ
 * with this activity as the callback, and onTaskFinished then shows a success dialog or the
 * returned error message.
 */
package com.norlatia.yoosure;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;

public class ActivityMdfyPwd extends AbsActivity implements AbsTaskCallback {
    EditText pwdInput;
    EditText confirmInput;
    Button submitButton;
    TextView errorTip;
    NormalTitle titleBar;
    /**
     * Intent extra keys read in onCreate: PHONE_EXTRA holds the number sent with the request, and
     * FROM_EXTRA holds one of the SOURCE_ values that choose the title.
     */
    public static final String PHONE_EXTRA = "phone";
    public static final String FROM_EXTRA = "from";

    public static final int SOURCE_DEFAULT = 0;
    public static final int SOURCE_FORGET_PWD = 1;

    private int sourceType = SOURCE_DEFAULT;

    /**
     * Stays empty when the intent lacks PHONE_EXTRA; onCreate only logs that case, and doMdfyPwd
     * still sends the empty string.
     */
    private String phone = "";
    private static final String TAG = "RegistMdfyPwd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_regist_mdfy_pwd);
        pwdInput = (EditText) findViewById(R.id.edtPwd);
        confirmInput = (EditText) findViewById(R.id.edtPwd2);
        titleBar = (NormalTitle) findViewById(R.id.title);
        errorTip = (TextView) findViewById(R.id.txtErrTips);
        submitButton = (Button) findViewById(R.id.mdfyPwd);

        Bundle bd = getIntent().getExtras();

        if (bd != null && bd.containsKey(PHONE_EXTRA)) {
            phone = bd.getString(PHONE_EXTRA);
        } else {
            Log.e(TAG, "bd is null or bd not contains phone");
        }

        if (bd != null && bd.containsKey(FROM_EXTRA)) {
            sourceType = bd.getInt(FROM_EXTRA);
        }

        // Any FROM_EXTRA value other than the two SOURCE_ constants leaves the title as the layout
        // set it.
        if (sourceType == SOURCE_FORGET_PWD) {
            titleBar.setTitle(R.string.login_forget_pwd);
        } else if (sourceType == SOURCE_DEFAULT) {
            titleBar.setTitle("ccccccccccc");
        }
        bindTextWatchers();
    }

    private void bindTextWatchers() {
        pwdInput.addTextChangedListener(new PwdTextWatcher(this));
        confirmInput.addTextChangedListener(new ConfirmPwdWatcher(this));
    }

    void checkPasswordsMatch(String pwd, String confirm) {
        // Equality is tested first, so two empty fields count as matching and get the tick icon.
        // Example: pwd "abc" with confirm "" takes the middle branch, which clears the flag but
        // leaves the icon and tip as they were; confirm "ab" shows the error icon and the mismatch
        // tip.
        if (pwd.equals(confirm)) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.input_right);
            confirmInput.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            errorTip.setText("");
            confirmPwdValid = true;
        } else if (confirm.length() == 0) {
            confirmPwdValid = false;
        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.input_err);
            confirmInput.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);

            errorTip.setText(R.string.regist_pwd_not_same);
            confirmPwdValid = false;
        }
    }

    /**
     * Both flags start false, so the submit button stays disabled until each has been set true.
     * checkPasswordsMatch sets only confirmPwdValid and does not itself call updateSubmitState.
     */
    boolean newPwdValid = false;
    boolean confirmPwdValid = false;

    final void updateSubmitState() {

        Ylog.e("regist is right", "checkPwd1:" + newPwdValid + ";checkPwd2:" + confirmPwdValid);
        if (newPwdValid && confirmPwdValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Disabling the button first means a second tap cannot start another request while this one
     * runs; only a later updateSubmitState call re-enables it. The password is trimmed, so
     * surrounding spaces are not sent, and the result arrives through onTaskFinished.
     */
    public CmdMgr.CMDS doMdfyPwd(View v) {
        submitButton.setEnabled(false);
        String pwd = pwdInput.getText().toString().trim();
        WelcomeServ servOp = new WelcomeServ();
        return servOp.forgetPwdByUiTask(this, phone, pwd, this);
    }

    private void showSuccessDialog() {
        NormalDialog dlg = new NormalDialog(this, "DLG_FINDPWD_MDFY_SUCC");
        dlg.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
        dlg.setIcon(R.drawable.dlg_regist_succ);
        dlg.setMessage(getResources().getString(R.string.pwd_mdfy_successed));
        dlg.setConfirmText(getResources().getString(R.string.confirm));
        dlg.setOnConfirmListener(new ResetPwdDoneClickListener(this));
        dlg.show();
    }

    @Override
    public boolean onMessage(int msgType, Object body) {
        super.finishOnEvent(msgType);
        return false;
    }

    @Override
    public boolean onTaskFinished(CmdMgr.CMDS key, AbsResult res) {
        // Only FORGET_PWD results are handled. An errNum of 0 means success; any other value shows
        // the result's error message with the failure icon.
        switch (key) {
            case FORGET_PWD:
                if (res.getErrNum() == 0) {
                    showSuccessDialog();
                } else {
                    AppUtils.showErrorDialog(this, null, res.getErrMsg(), R.drawable.icon_failed);
                }
                break;
        }
        return false;
    }
}
