/*
 * Closes the dialog that showErrDialog builds and starts ActivityZhuanpanGame when its button is
 * pressed. It dismisses the dialog it holds and also any dialog still registered under the same
 * tag.
 */
package com.norlatia.yoosure.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.norlatia.dialog.NormalDialog;

class ErrDialogClickListener implements OnClickListener {
	final HomePageView page;
	final NormalDialog dlg;
	final Context context;

	ErrDialogClickListener(HomePageView page, NormalDialog dlg,
			Context context) {
		this.page = page;
		this.dlg = dlg;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dlg.dismiss();
		NormalDialog.dismissByTag("dlg_normal_err_msg");
		Intent intent = new Intent(context,
				com.norlatia.games.ActivityZhuanpanGame.class);
		context.startActivity(intent);
	}
}
