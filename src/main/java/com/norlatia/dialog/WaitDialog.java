/*
 * NormalDialog that shows the dialog_wait layout, cannot be cancelled by the user, and keeps its
 * own timeout timer in WaitDialogOwner. showWait shows the dialog and arms the timer. Any dismiss,
 * whether called directly or through the tag, cancels that timer first and then runs
 * NormalDialog's dismiss, which clears the tag entry and NormalDialog's own timer.
 */
package com.norlatia.dialog;

import android.content.Context;

import com.norlatia.yoosure.R;

import java.util.Timer;

/**
 * 阻塞等待对话框（dialog_wait）：返回键不能关闭，到超时时间自动关闭。
 * It is a NormalDialog, so NormalDialog.dismissDialog(tag) closes it as well.
 */
public class WaitDialog extends NormalDialog {

	/**
	 * 持有等待对话框和超时定时器，超时由WaitDialogDismissTask关闭对话框
	 */
	static class WaitDialogOwner {
		final WaitDialog dialog;
		private Timer timer;

		WaitDialogOwner(WaitDialog dialog) {
			this.dialog = dialog;
		}

		synchronized void startTimeout(long timeout) {
			cancel();
			timer = new Timer();
			timer.schedule(new WaitDialogDismissTask(this), timeout);
		}

		synchronized void cancel() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	private final WaitDialogOwner owner = new WaitDialogOwner(this);

	public WaitDialog(Context context, String tag) {
		super(context, tag);
		setCancelable(false);
		setContentView(R.layout.dialog_wait);
	}

	/**
	 * 显示，最多等待timeout毫秒
	 */
	public void showWait(long timeout) {
		show();
		owner.startTimeout(timeout);
	}

	@Override
	public void dismiss() {
		owner.cancel();
		super.dismiss();
	}
}
