/*
 * A TimerTask that, when its timer fires, dismisses the dialog held by the owner given at
 * construction.
 */
package com.norlatia.dialog;

import java.util.TimerTask;

/**
 * 定时运行的待关闭类
 *
 */
class NormalDialogDismissTask extends TimerTask {
	final NormalDialog.NormalDialogOwner owner;
	NormalDialogDismissTask(NormalDialog.NormalDialogOwner owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.dialog.dismiss();
	}
}
