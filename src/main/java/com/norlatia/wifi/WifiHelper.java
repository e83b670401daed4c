/*
 * Process-wide wrapper around the system WifiManager, created once from the application context.
 * Besides plain pass-throughs for state, scanning, connection info and disconnecting, it builds a
 * WifiConfiguration for an open, WEP or WPA network. Building and connecting are separate calls:
 * the result of createWifiInfo is passed to addNetwork, which adds and enables the network.
 */
package com.norlatia.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.norlatia.lightsdk.utils.Ylog;

/**
 * wifi操作：开关、扫描、连接指定热点
 */
public class WifiHelper {
	private static final String TAG = "WifiHelper";

	/** 无密码 */
	public static final int TYPE_NO_PASSWORD = 1;
	/** WEP */
	public static final int TYPE_WEP = 2;
	/** WPA/WPA2 */
	public static final int TYPE_WPA = 3;

	private static WifiHelper instance;

	public WifiManager wifiManager;

	/**
	 * The application context is used so that the singleton keeps no Activity alive.
	 */
	private WifiHelper(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	public static synchronized WifiHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WifiHelper(context);
		}
		return instance;
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * The results come back by the SCAN_RESULTS_AVAILABLE broadcast.
	 */
	public void startScan() {
		wifiManager.startScan();
	}

	public WifiInfo getConnectionInfo() {
		return wifiManager.getConnectionInfo();
	}

	public void disconnect() {
		wifiManager.disconnect();
	}

	/**
	 * type: TYPE_NO_PASSWORD, TYPE_WEP or TYPE_WPA. caller only names the request in the log.
	 */
	public WifiConfiguration createWifiInfo(String ssid, String password, int type, String caller) {
		Ylog.i(TAG, caller + " config ssid:" + ssid + ";type:" + type);
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a text SSID and text keys inside double quotes, so ssid Home
		// becomes "Home" with the quotes as part of the string.
		config.SSID = "\"" + ssid + "\"";
		// A type other than the three constants leaves the config with only the SSID and no key
		// management set.
		if (type == TYPE_NO_PASSWORD) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == TYPE_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// For WEP, the quoted key goes in slot 0, which is also the slot used for sending,
			// with shared-key authentication.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == TYPE_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/**
	 * 添加并连接该网络
	 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		Ylog.i(TAG, "addNetwork " + config.SSID + " netId:" + netId);
		// Passing true to enableNetwork also disables the other saved networks so the device
		// connects to this one; its result is what the caller gets.
		return wifiManager.enableNetwork(netId, true);
	}
}
