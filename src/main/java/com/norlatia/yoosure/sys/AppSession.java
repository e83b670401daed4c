/*
 * Keeps one session object reachable through a static field that each constructor call overwrites,
 * so getInstance returns the most recently built session and null before any. State lives in plain
 * fields with getters and setters, some starting as empty objects and others as null. The static
 * storage getters depend on that instance, so a session must be constructed before they are
 * called. onStart only logs, and onStop drops registrations through the inherited unregisterAll.
 */
package com.norlatia.yoosure.sys;

import android.content.Context;

import com.norlatia.dispatch.AppService;
import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.model.AppVersionInfo;
import com.norlatia.lightsdk.model.FreeGameInfo;
import com.norlatia.lightsdk.model.NetHistoryInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.RechargePackageInfo;
import com.norlatia.lightsdk.model.RetLogin;
import com.norlatia.lightsdk.model.ScoreGoodsInfo;
import com.norlatia.lightsdk.model.ScoresInfo;
import com.norlatia.lightsdk.model.TimeInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.model.UserTimePkg;
import com.norlatia.lightsdk.storage.ConfigStorage;
import com.norlatia.lightsdk.utils.Ylog;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局会话：当前用户、网络、时长、积分等信息.
 * <ul>
 * <li>同时是模块0x0111的消息服务，应用内所有消息都经由它分发
 * <li>几个名字取到的是同一个对象，例如getNetState/getRouterInfo/getNetInfo/getCurNetInfo
 * </ul>
 */
public class AppSession extends AppService {
	private static final String TAG = "AppSession";
	/** 应用消息的模块ID */
	public static final int SERVICE_ID = 0x0111;

	/**
	 * Null until a constructor runs; getInstance and getStorage both read it.
	 */
	private static AppSession instance;
	/**
	 * Static and built once, so shop goods stay shared across every session instance and survive a
	 * new session being built.
	 */
	private static ShopData shopData = new ShopData();

	/**
	 * Starts as an empty UserInfo rather than null, so getUserInfo and its aliases return an
	 * object before any login, though setUserInfo can still store null.
	 */
	private UserInfo userInfo = new UserInfo();
	private RetLogin loginResult;
	private NetInfo netInfo = new NetInfo();
	private NetHistoryInfo netHistoryInfo = new NetHistoryInfo();
	private TimeInfo timeInfo = new TimeInfo();
	private ScoresInfo scoresInfo = new ScoresInfo();
	/**
	 * Unlike the fields above, freeGameInfo, userTimePkg, appVersionInfo and rechargePackages
	 * start null, so getFreeGameInfo, getAppVersionInfo and getRechargePackages return null until
	 * their setters run.
	 */
	private FreeGameInfo freeGameInfo;
	private UserTimePkg userTimePkg;
	private AppVersionInfo appVersionInfo;
	private RechargePackageInfo[] rechargePackages;
	private List<UserEntityListInfo> userEntities = new ArrayList<UserEntityListInfo>();
	/**
	 * Written by setAccountOnline, setOnline and setNetworkReady alike, so the last of the three
	 * calls decides the value.
	 */
	private boolean accountOnline = false;

	public AppSession(Context context) {
		super(context);
		// 与SdkContext共用同一份配置
		SdkContext.getConfigStorage(context);
		// A later construction redirects getInstance and getStorage to the newer object.
		instance = this;
	}

	public static AppSession getInstance() {
		return instance;
	}

	@Override
	public int getServiceId() {
		return SERVICE_ID;
	}

	@Override
	public void onStart() {
		Ylog.d(TAG, "session service start");
	}

	@Override
	public void onStop() {
		unregisterAll();
	}

	/**
	 * 配置存储，与{@link SdkContext#getConfigStorage(Context)}是同一个对象
	 */
	public static ConfigStorage getStorage() {
		// Dereferences the static instance, so calling it before any AppSession is constructed
		// throws NullPointerException.
		return SdkContext.getConfigStorage(instance.context);
	}

	public static ConfigStorage getPrefs() {
		return getStorage();
	}

	public static ConfigStorage getPreferences() {
		return getStorage();
	}

	public static ShopData getShopData() {
		return shopData;
	}

	// 用户
	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Only replaces the in-memory field; nothing here writes to storage.
	 */
	public void saveUserInfo(UserInfo userInfo) {
		setUserInfo(userInfo);
	}

	public UserInfo getCurrentUser() {
		return getUserInfo();
	}

	/**
	 * getUserId and getToken return the whole UserInfo object, the same one getUserInfo returns,
	 * not an id or a token string.
	 */
	public UserInfo getUserId() {
		return getUserInfo();
	}

	public UserInfo getToken() {
		return getUserInfo();
	}

	public UserInfo getAccount() {
		return getUserInfo();
	}

	public UserInfo getUserAccount() {
		return getUserInfo();
	}

	public void setLoginResult(RetLogin loginResult) {
		this.loginResult = loginResult;
	}

	// 网络状态
	public NetInfo getNetState() {
		return netInfo;
	}

	public NetInfo getRouterInfo() {
		return getNetState();
	}

	public NetInfo getNetInfo() {
		return getNetState();
	}

	public NetInfo getCurNetInfo() {
		return getNetState();
	}

	public NetHistoryInfo getNetHistoryInfo() {
		return netHistoryInfo;
	}

	public NetHistoryInfo getLastNetInfo() {
		return getNetHistoryInfo();
	}

	// 时长
	public TimeInfo getTimeInfo() {
		return timeInfo;
	}

	public TimeInfo getUserTimeInfo() {
		return getTimeInfo();
	}

	public TimeInfo getNetTimeInfo() {
		return getTimeInfo();
	}

	public void setUserTimePkg(UserTimePkg userTimePkg) {
		this.userTimePkg = userTimePkg;
	}

	// 积分
	public ScoresInfo getScoreInfo() {
		return scoresInfo;
	}

	public FreeGameInfo getFreeGameInfo() {
		return freeGameInfo;
	}

	public void setFreeGameInfo(FreeGameInfo freeGameInfo) {
		this.freeGameInfo = freeGameInfo;
	}

	/**
	 * Returns the live list, empty at first; with no setter, callers fill or clear it in place.
	 */
	public List<UserEntityListInfo> getUserEntities() {
		return userEntities;
	}

	// 账号已在别处上网
	public boolean isAccountOnline() {
		return accountOnline;
	}

	public void setAccountOnline(boolean online) {
		this.accountOnline = online;
	}

	public void setOnline(boolean online) {
		setAccountOnline(online);
	}

	/**
	 * Writes the same flag as setOnline and setAccountOnline, so whichever of the three runs last
	 * overrides the others.
	 */
	public void setNetworkReady(boolean ready) {
		setAccountOnline(ready);
	}

	public AppVersionInfo getAppVersionInfo() {
		return appVersionInfo;
	}

	public void setAppVersionInfo(AppVersionInfo appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
	}

	/**
	 * Returns the stored array itself, so element changes made by one caller are seen by every
	 * other reader.
	 */
	public RechargePackageInfo[] getRechargePackages() {
		return rechargePackages;
	}

	public void setRechargePackages(RechargePackageInfo[] rechargePackages) {
		this.rechargePackages = rechargePackages;
	}

	/**
	 * 积分商城的商品
	 */
	public static class ShopData {
		private ScoreGoodsInfo[] scoreGoods;

		public void setScoreGoods(ScoreGoodsInfo[] scoreGoods) {
			this.scoreGoods = scoreGoods;
		}
	}
}
