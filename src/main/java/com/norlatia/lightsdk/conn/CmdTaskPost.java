/*
 * Runs one command on behalf of an activity. doSend disables the optional click view and hands a
 * PostTaskRunnable to TaskExecutor. That runnable passes the result back through post, which
 * queues a CmdTaskFinisher on the activity's UI thread. The callback and view should be set before
 * doSend.
 */
package com.norlatia.lightsdk.conn;

import android.app.Activity;
import android.view.View;

import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.model.AbsResult;

public class CmdTaskPost {

	private static final String TAG = "CmdTaskPost";

	/**
	 * clickView, cmd and callback are package-private, so other classes in this package read them
	 * directly.
	 */
	View clickView;
	private Activity activity;
	CMDS cmd;
	private String param;

	public View getClickView() {
		return clickView;
	}

	public void setClickView(View clickView) {
		this.clickView = clickView;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return the callback
	 */
	public AbsTaskCallback getCallback() {
		return callback;
	}

	/**
	 * @param callback
	 *            the callback to set
	 */
	public void setCallback(AbsTaskCallback callback) {
		this.callback = callback;
	}

	/**
	 * @return the cmd
	 */
	public CMDS getCmd() {
		return cmd;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(CMDS cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return the param
	 */
	public String getParam() {
		return param;
	}

	/**
	 * @param param
	 *            the param to set
	 */
	public void setParam(String param) {
		this.param = param;
	}

	AbsTaskCallback callback;

	public CmdTaskPost(Activity activity, CMDS cmd, String param) {
		this.activity = activity;
		this.cmd = cmd;
		this.param = param;
	}

	private void dissableView() {
		if (clickView != null) {
			clickView.setEnabled(false);
		}
	}

	public void doSend() {
		dissableView();
		TaskExecutor.execute(new PostTaskRunnable(this));
	}

	/**
	 * Needs a non-null activity, and the result is handled on that activity's UI thread.
	 */
	final void post(final AbsResult result) {
		activity.runOnUiThread(new CmdTaskFinisher(this, result));
	}

}
