/*
 * On click, opens the login screen in a new task and finishes the ActivityMdfyPwd it holds. It
 * then hides the dialog tagged DLG_FINDPWD_MDFY_SUCC, the same tag ActivityUserMdfyPwd shows.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.view.View;

import com.norlatia.dialog.NormalDialog;

class ResetPwdDoneClickListener implements View.OnClickListener {

	final ActivityMdfyPwd	activity;

	ResetPwdDoneClickListener(final ActivityMdfyPwd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		final Intent i = new Intent(activity, ActivityLogin.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
		activity.finish();

		NormalDialog.hideDialog("DLG_FINDPWD_MDFY_SUCC");
	}
}
