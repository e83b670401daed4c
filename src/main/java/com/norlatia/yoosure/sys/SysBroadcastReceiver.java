/*
 * Relays the three Wi-Fi broadcasts registered by SUApplication as MessageCenter messages. Wi-Fi
 * state changes and network state changes both send MSG_0111_0204 first, then a specific message
 * carrying either the Wi-Fi state int or the NetworkInfo. Scan results send MSG_0111_0501 with no
 * payload, and any other action is ignored.
 */
package com.norlatia.yoosure.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;

public class SysBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// forwards wifi broadcasts to the message center
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			MessageCenter.send(MessageConstants.MSG_0111_0204, null);
			// A missing EXTRA_WIFI_STATE is sent as 0.
			MessageCenter.send(MessageConstants.MSG_0111_0503,intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
							0));
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			MessageCenter.send(MessageConstants.MSG_0111_0204, null);
			MessageCenter.send(MessageConstants.MSG_0111_0502,
					(NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO));
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION
				.equals(intent.getAction())) {
			MessageCenter.send(MessageConstants.MSG_0111_0501, null);
		}
	}
}
