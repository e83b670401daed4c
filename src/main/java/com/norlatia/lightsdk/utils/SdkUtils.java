/*
 * Static helpers that validate and normalize phone numbers, passwords and SMS codes, and that read
 * the app's package info and the Wi-Fi MAC string.
 */
package com.norlatia.lightsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkUtils {

	public static boolean isPwdVolid(String pwd) {
		// matches() checks the whole string: 6 to 18 letters, digits or underscores, so abc12 (5
		// characters) fails.
		Pattern p = Pattern.compile("\\w{6,18}");
		Matcher m = p.matcher(pwd);
		return m.matches();
	}

	public static boolean isSmsCodeVolid(String code) {
		Pattern p = Pattern.compile("[0-9]{6}");
		Matcher m = p.matcher(code);
		return m.matches();
	}

	public static boolean isPhoneVolid(String phoneNum) {
		// Every "+86" occurrence is removed, and then exactly 11 digits must remain:
		// +8613800000000 and 13800000000 both pass.
		if (phoneNum.startsWith("+86")) {
			phoneNum = phoneNum.replace("+86", "");
		}
		Pattern p = Pattern.compile("[0-9]{11}");
		Matcher m = p.matcher(phoneNum);
		return m.matches();
	}

	public static String formatPhoneNum(String account) {
		// The prefix test uses the trimmed text, but the untrimmed value is returned; a null
		// account throws NullPointerException.
		if (!account.trim().startsWith("+86")) {
			account = "+86" + account;
		}
		return account;
	}

	public static String formatPhoneNum0086(String account) {
		if (account.trim().startsWith("+86")) {
			// +8613800000000 becomes 008613800000000; a number that already starts with 0086 is
			// left unchanged.
			account = account.replace("+86", "0086");
		} else if (!account.trim().startsWith("0086")) {
			account = "0086" + account;
		}
		return account;
	}

	/**
	 * 获取当前版本信息
	 */
	public static PackageInfo getCurVersion(Context mContext) {
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(mContext.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// Null when the package manager cannot find this app's own package.
		return info;
	}

	//获取本地MAC
	public static String getLocalMac(Context mContext) {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo winfo = wifi.getConnectionInfo();
		// Returns the string that the current Wi-Fi connection info reports.
		String _mac = winfo.getMacAddress();
		return _mac;
	}
}
