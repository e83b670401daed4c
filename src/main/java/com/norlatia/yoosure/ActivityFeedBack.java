/*
 * Feedback screen that sends the text typed into an edit box to the server, together with the
 * current session's account, when the submit button is pressed. initViews must run before
 * setupTitle, because setupTitle uses titleBar, which initViews finds. The request goes through
 * WelcomeServ.feedbackByUiTask with this activity as the callback, so the outcome comes back in
 * onTaskFinished. There an error number of 0 opens a one-button success dialog, and any other
 * value opens an error dialog.
 */
package com.norlatia.yoosure;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.services.WelcomeServ;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.support.AppUtils;
import com.norlatia.widgets.NormalTitle;
import com.norlatia.yoosure.sys.AbsActivity;
import com.norlatia.yoosure.sys.AppSession;

/**
 * 意见反馈
 */
public class ActivityFeedBack extends AbsActivity implements OnClickListener,
		AbsTaskCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it after
		// the content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_feedback);
		initViews();
		setupTitle();
	}

	/**
	 * 设置标题栏文字
	 */
	private void setupTitle() {
		titleBar.setTitle(R.string.sliding_question_feedback);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		titleBar = (NormalTitle) findViewById(R.id.normalTitle1);
		feedbackEdit = (EditText) findViewById(R.id.feedbackContent);
		feedbackButton = (Button) findViewById(R.id.btnFeedback);
		feedbackButton.setOnClickListener(this);
		// feedbackEdit and feedbackButton are package-private, so helper classes in this package,
		// such as this watcher, can reach them through the activity passed in.
		feedbackEdit.addTextChangedListener(new FeedBackTextWatcher(this));
	}

	private NormalTitle titleBar;
	EditText feedbackEdit;
	Button feedbackButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFeedback:
			// The text is sent untrimmed, and this method does not block empty input.
			String feedBackInfo = feedbackEdit.getText().toString();
			WelcomeServ servFeedBack = new WelcomeServ();
			// Passing this as the callback routes the server result to onTaskFinished below.
			servFeedBack.feedbackByUiTask(ActivityFeedBack.this,AppSession.getInstance().getAccount(),
					feedBackInfo,this);
			break;
		
		}

	}

	@Override
	public boolean onMessage(int event, Object data) {
		super.finishOnEvent(event);
		return false;
	}

	/**
	 * 数据交互
	 */
	@Override
	public boolean onTaskFinished(CmdMgr.CMDS cmd, AbsResult result) {
		int errno = result.getErrNum();
		// Only FEED_BACK is handled. Any other command falls through and still returns false.
		switch (cmd) {
		case FEED_BACK:
			if (errno == 0) {
				showMessageDialog(this,"提示", "提交成功",R.drawable.dlg_regist_succ);
			} else {
				AppUtils.showErrorDialog(this, "提示", "提交失败", R.drawable.feedback_commit_failed);
			}
			break;
		}
		return false;
	}
	private void showMessageDialog(Context context, String title, String message, int iconImg){
		// The cast assumes the context is an Activity; the only caller passes this.
		Activity parent = (Activity) context;
		
		// If the activity is already closing, nothing is shown; only a log line is written.
		if (parent.isFinishing()) {
			Ylog.e("showErrMsgDlg", "parent window is finishing");
			return;
		}
		NormalDialog dlg = new NormalDialog(context, "dlg_normal_err_msg");
		dlg.setDialogView(NormalDialog.ENUM_DIALOG_VIEW.ONE_BUTTON_VIEW);
		dlg.setDialogIcon(iconImg);
		if(title != null){
			dlg.setTitleText(title);
		}
		dlg.setMessageText(message);
		dlg.setButtonText(context.getResources().getString(R.string.confirm));
		dlg.setButtonListener(new FeedBackDismissListener(this,dlg));
		dlg.show();
		
	}
}
