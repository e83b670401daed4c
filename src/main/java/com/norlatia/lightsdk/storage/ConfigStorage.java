/*
 * Stores app settings such as login state, token, auto-login flag, account and password in one
 * private SharedPreferences file. Getters read straight from the preferences and fall back to the
 * caller's default. Each setter writes through one shared editor and applies at once, so save()
 * only adds a synchronous commit.
 */
package com.norlatia.lightsdk.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 项目配置文件如Token, 账户等信息
 */
@SuppressLint("NewApi")
public class ConfigStorage {

	private static final String	NAME				= "mgrappsetting";

	public static final String	KEY_LOGINED			= "logined";
	public static final String	KEY_TOKEN			= "token";
	public static final String	KEY_IS_AUTOLOGIN		= "autoLogin";
	public static final String	KEY_USERINFO_PWD		= "pwd";
	public static final String	KEY_USERINFO_ACCOUNT	= "account";
	public static final String KEY_LAST_NTFY_TIME = "lastNtfyTimeNotEnoughTime";

	private SharedPreferences mPreference;
	
	/**
	 * Created once in the constructor and used by every setter.
	 */
	SharedPreferences.Editor editor;

	public ConfigStorage(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app's user ID.
		mPreference = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = mPreference.edit();
	}

	// get string
	public String getString(String key, String def) {
		return mPreference.getString(key, def);
	}

	// get int value
	public int getInt(String key, int def) {
		return mPreference.getInt(key, def);
	}

	// get long value
	public long getLong(String key, long def) {
		return mPreference.getLong(key, def);
	}

	// get boolean value
	public boolean getBoolean(String key, boolean def) {
		return mPreference.getBoolean(key, def);
	}

	// set int value
	public void setInt(String key, int value) {
		editor.putInt(key, value);
		editor.apply();
	}

	// set String value
	public void setString(String key, String value) {
		editor.putString(key, value);
		editor.apply();
	}

	// set boolean
	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.apply();
	}

	// set long
	public void setLong(String key, long value) {
		editor.putLong(key, value);
		editor.apply();
	}
	
	public void save() {
		// commit() writes synchronously on the calling thread and returns a success flag, which is
		// dropped here.
		editor.commit();
	}
}
