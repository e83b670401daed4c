/*
 * Hides the NormalDialog shown under the tag DLG_Entertainment_MSG when its view is clicked. The
 * tag must match the one used to show the dialog.
 */
package com.norlatia.yoosure;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

class EntertainmentClickListener implements View.OnClickListener {

	final ActivityAboutNorlaTia	activity;

	EntertainmentClickListener(final ActivityAboutNorlaTia activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		NormalDialog.hideDialog("DLG_Entertainment_MSG");
	}
}
