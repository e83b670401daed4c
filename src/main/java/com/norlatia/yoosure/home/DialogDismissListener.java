/*
 * Cancel-button handler that closes the no-network dialog by looking it up under the same tag
 * showNetworkDialog creates it with.
 */
package com.norlatia.yoosure.home;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

class DialogDismissListener implements View.OnClickListener {

	final EntertainmentPage	entertainmentPage;
	
	DialogDismissListener(EntertainmentPage entertainmentPage){
		this.entertainmentPage = entertainmentPage;
	}
	
	@Override
	public void onClick(View v) {
		NormalDialog.dismissDialog("DLG_Entertainment_MSG");
	}
	
}
