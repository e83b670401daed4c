/*
 * Process-wide holder of SDK state, reached through getInst: config storage, the logged-in user,
 * an error dictionary and a token error handler. The user is built lazily from the token and
 * account stored in ConfigStorage. For that reason getConfigStorage must have been called with a
 * context before the first getSdkUserInfo.
 */
package com.norlatia.lightsdk;

import android.content.Context;

import com.norlatia.errordic.ErrorDic;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.storage.ConfigStorage;
import com.norlatia.lightsdk.utils.ErrorHanlder;

public class SdkContext {
	public static final boolean DEBUG = false;
	public static final boolean IS_PUBLIC = true;
	public static final String API_VERSION = "v1.0";
	/**
	 * 配置
	 */
	private ConfigStorage mConfigStorage;
	/**
	 * 用户登录信息
	 */
	private UserInfo sdkUserInfo;

	/**
	 * Missing token or account values become empty strings, and this replaces any user set through
	 * setSdkUserInfo.
	 */
	public synchronized void initUserInfo() {
		sdkUserInfo = new UserInfo();
		sdkUserInfo.setTokenId(mConfigStorage.getString(ConfigStorage.KEY_TOKEN, ""));
		sdkUserInfo.setAccount(mConfigStorage.getString(ConfigStorage.KEY_USERINFO_ACCOUNT, ""));
	}

	public synchronized UserInfo getSdkUserInfo() {
		if (sdkUserInfo == null) {
			initUserInfo();
		}
		return sdkUserInfo;
	}

	public synchronized void setSdkUserInfo(UserInfo sdkUserInfo) {
		this.sdkUserInfo = sdkUserInfo;
	}

	/**
	 * Creates the storage with the first context passed and ignores later ones.
	 */
	public static ConfigStorage getConfigStorage(Context context) {
		if (getInst().mConfigStorage == null) {
			getInst().mConfigStorage = new ConfigStorage(context);
		}
		return getInst().mConfigStorage;
	}

	/**
	 * Static, so the first initErrorDic call fixes the dictionary for the whole process.
	 */
	private static ErrorDic errorDic;

	public void initErrorDic(Context ctx) {
		if (this.errorDic == null)
			this.errorDic = new ErrorDic(ctx);
	}

	public ErrorDic getErrorDic() {
		return errorDic;
	}

	private ErrorHanlder errHandler;

	public ErrorHanlder getErrHandler() {
		return errHandler;
	}

	public void setErrHandler(ErrorHanlder errHandler) {
		this.errHandler = errHandler;
	}

	private SdkContext() {

	}

	private static SdkContext sdkContext = null;

	/**
	 * Created on the first call, with no locking.
	 */
	public static SdkContext getInst() {
		if (null == sdkContext) {
			sdkContext = new SdkContext();
		}
		return sdkContext;
	}

}
