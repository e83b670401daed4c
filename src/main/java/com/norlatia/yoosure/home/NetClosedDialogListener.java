/*
 * Button handler for the used-time dialog; it dismisses the dialog by the tag showUsedTimeDialog
 * gives it.
 */
package com.norlatia.yoosure.home;

import android.view.View;
import android.view.View.OnClickListener;

import com.norlatia.dialog.NormalDialog;

class NetClosedDialogListener implements OnClickListener {
	final HomePageView page;

	NetClosedDialogListener(HomePageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		NormalDialog.dismissByTag("DLG_NET_CLOSED_RET");
	}
}
