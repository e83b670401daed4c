/*
 * Handles a tap on the no-network dialog's connect button by closing that dialog, showing a
 * loading dialog stored on the page, clearing the session's network-ready flag, and starting the
 * router-open request with the session user's account and token, with the page as callback.
 */
package com.norlatia.yoosure.home;

import android.view.View;

import com.norlatia.dialog.NormalDialog;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.widgets.LoadingDialog;
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.R;
import com.norlatia.yoosure.sys.AppSession;

	class ConnectClickListener implements android.view.View.OnClickListener {
		final EntertainmentPage mEntertainmentPage;
		
		ConnectClickListener(EntertainmentPage entertainmentPage){
			this.mEntertainmentPage = entertainmentPage;
		}

		@Override
		public void onClick(View v) {
			NormalDialog.dismissDialog("DLG_Entertainment_MSG");
			// Kept in a page field, not a local, because the page's onTaskFinished dismisses it
			// when the request results arrive.
			mEntertainmentPage.loadingDialog = new LoadingDialog(mEntertainmentPage.getContext());

			mEntertainmentPage.loadingDialog.setImage(R.drawable.loading);
			mEntertainmentPage.loadingDialog.setMessage("请稍等。。。。。");
			mEntertainmentPage.loadingDialog.show();

			SurfInternetServ serv = new SurfInternetServ();
			UserInfo ui = AppSession.getInstance().getUserInfo();
			serv.setClickView(mEntertainmentPage.dialogFirstButton);

			AppSession.getInstance().setNetworkReady(false);

			serv.startByUiTask((ActivityMainHome) mEntertainmentPage.mContext,
					ui.getAccount(), ui.getTokenId(), mEntertainmentPage);
		}
	}
