/*
 * Carries user account, time-package, network and score values from a result and copies them into
 * the shared AppSession models. Callers fill the object through its setters, then call
 * saveToLocal, which writes the values into the session's NetInfo, UserTimePkg, UserInfo,
 * TimeInfo, ScoreInfo and NetHistoryInfo. Three values are written only under a condition: devMac
 * when non-null, the time package when non-null, and netEnable when above -1. The other fields are
 * always written, so unset strings overwrite session values with null.
 */
package com.norlatia.resultinfo;

import com.norlatia.lightsdk.model.NetHistoryInfo;
import com.norlatia.lightsdk.model.NetInfo;
import com.norlatia.lightsdk.model.TimeInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.model.UserTimePkg;
import com.norlatia.yoosure.sys.AppSession;

public class ResultGetUserInfo {
	private String devMac;//此号码分配的设备号
	private String curStartNetTime;
	private String lastEndNetTime;
	private int curValidScore;
	/**是否能上网，-1 时不写入本地。*/
	private int netEnable = -1;
	/**
	 * Both numbers start at 0, so a result that never sets them makes saveToLocal write 0 into
	 * UserInfo.
	 */
	private int merchant_no = 0;
	private int region_no = 0;
	private String emailAddr;
	private int appFirstGiftStatus;
	public static final int APP_FIRST_GIFT_NOT_GETTED = 1;

	public int getMerchant_no() {
		return merchant_no;
	}

	public void setMerchant_no(int merchant_no) {
		this.merchant_no = merchant_no;
	}

	public int getRegion_no() {
		return region_no;
	}

	public void setRegion_no(int region_no) {
		this.region_no = region_no;
	}

	private int signStatus;
	public static final int SIGNSTATUS_TRUE = 1;
	
	private UserTimePkg timepackage;
	
	private String endTime;
	
	private int timeTime;

	public int getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(int signStatus) {
		this.signStatus = signStatus;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getTimeTime() {
		return timeTime;
	}

	public void setTimeTime(int timeTime) {
		this.timeTime = timeTime;
	}

	public UserTimePkg getTimepackage() {
		return timepackage;
	}

	public void setTimepackage(UserTimePkg timepackage) {
		this.timepackage = timepackage;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public String getCurStartNetTime() {
		return curStartNetTime;
	}

	public void setCurStartNetTime(String curStartNetTime) {
		this.curStartNetTime = curStartNetTime;
	}

	public String getLastEndNetTime() {
		return lastEndNetTime;
	}

	public void setLastEndNetTime(String lastEndNetTime) {
		this.lastEndNetTime = lastEndNetTime;
	}

	public int getCurValidScore() {
		return curValidScore;
	}

	public void setCurValidScore(int curValidScore) {
		this.curValidScore = curValidScore;
	}

	public int getNetEnable() {
		return netEnable;
	}

	public void setNetEnable(int netEnable) {
		this.netEnable = netEnable;
	}

	public String getEmailAddr() {
		return emailAddr;
	}

	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}

	public int getAppFirstGiftStatus() {
		return appFirstGiftStatus;
	}

	public void setAppFirstGiftStatus(int appFirstGiftStatus) {
		this.appFirstGiftStatus = appFirstGiftStatus;
	}

	/**
	 * Pushes this result into the session singleton; it has no effect on this object, so calling
	 * it twice writes the same values again.
	 */
	public void saveToLocal(){
		if(devMac != null){
			// A null devMac leaves the device number already held in NetInfo unchanged, unlike the
			// unconditional writes below.
			AppSession.getInstance().getNetInfo().setDevMacOnNet(devMac);
		}
		if (null != getTimepackage()) {
			AppSession.getInstance().setUserTimePkg(timepackage);
		}

		// From here every field is copied unconditionally, so null strings or zero ints in this
		// result replace what the session held.
		UserInfo userInfo = AppSession.getInstance().getUserInfo();
		userInfo.setMerchant_no(getMerchant_no());
		userInfo.setRegion_no(getRegion_no());
		userInfo.setEmailAddr(emailAddr);
		userInfo.setAppFirstGiftStatus(appFirstGiftStatus);
		TimeInfo timeInfo = AppSession.getInstance().getTimeInfo();
		timeInfo.setEndTime(endTime);
		timeInfo.setTimeTime(timeTime);
		NetInfo netInfo = AppSession.getInstance().getNetInfo();
		NetHistoryInfo netHisInfo =	AppSession.getInstance().getNetHistoryInfo();
		// Any value of 0 or above is written, so an explicit 0 overwrites the stored state while
		// the default -1 keeps it.
		if(netEnable > -1 )
			netInfo.setNetEnable(netEnable);
		AppSession.getInstance().getScoreInfo().setCurValidScore(curValidScore);
		// netHisInfo is fetched before the network-enable check but only used here, to store the
		// last end time.
		netHisInfo.setLastEndNetTime(lastEndNetTime);
		AppSession.getInstance().getNetInfo().setCurStartNetTime(curStartNetTime);
	}
}
