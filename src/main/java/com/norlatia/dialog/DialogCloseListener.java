/*
 * Click listener that only dismisses the NormalDialog handed to its constructor, whichever view
 * was clicked.
 */
package com.norlatia.dialog;

import android.view.View;

/**
 * 按钮只关闭所在的对话框
 */
class DialogCloseListener implements View.OnClickListener {
	final NormalDialog dialog;

	DialogCloseListener(NormalDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
