/*
 * Handles taps on the page's net switch by opening or closing the network through
 * SurfInternetServ; the page receives the result.
 */
package com.norlatia.yoosure.home;

import android.view.View;
import android.view.View.OnClickListener;

import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.services.SurfInternetServ;
import com.norlatia.yoosure.ActivityMainHome;
import com.norlatia.yoosure.sys.AppSession;

class NetToggleClickListener implements OnClickListener {
	final HomePageView page;

	NetToggleClickListener(HomePageView page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		SurfInternetServ serv = new SurfInternetServ();
		UserInfo ui = AppSession.getInstance().getUserInfo();
		serv.setClickView(page.netSwitchBtn);
		// The net is opened when it is off or when the account is flagged online, and that flag is
		// cleared first. Otherwise the net is closed.
		if (!page.netEnabled || AppSession.getInstance().isAccountOnline()) {
			AppSession.getInstance().setAccountOnline(false);
			serv.startByUiTask((ActivityMainHome) page.mContext,
					ui.getAccount(), ui.getTokenId(), page);
		} else {
			serv.stopByUiTask((ActivityMainHome) page.mContext,
					ui.getAccount(), ui.getTokenId(), page);
		}
	}
}
