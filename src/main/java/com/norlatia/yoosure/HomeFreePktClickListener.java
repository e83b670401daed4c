/*
 * Hides the NormalDialog registered under the tag DLG_RECEIVE_FREE_PKT on click. The tag must
 * match the one the dialog was shown with.
 */
package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

class HomeFreePktClickListener implements View.OnClickListener {

	final ActivityMainHome	activity;

	HomeFreePktClickListener(final ActivityMainHome activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		NormalDialog.hideDialog("DLG_RECEIVE_FREE_PKT");
	}
}
