/*
 * Current network state of a device: the device MAC, whether the network is usable, bandwidths,
 * whether a session is active, and when it started. Integer fields are meant to hold the constants
 * declared at the top.
 */
package com.norlatia.lightsdk.model;

public class NetInfo {
	/**
	 * 	devMacOnNet			string	当前带机设备mac，未带机该字段为null
		netEnable			int	网络是否可用（不可用不可带机）
		upBandWidth			int	设备上行带宽（KB/s）
		downBandWidth		int	设备下行带宽（KB/s）
		netStatus			int	是否正在带机0：否 1：是
		curStartNetTime		string	本次带机时间
	 */
	// 网络环境好（能上网）可以被带机
	public static final int NET_ENABLE_ON = 1;
	// 网络环境不好（不能上网）不可以被带机
	public static final int NET_ENABLE_OFF = 0;
	// 当前带机状态
	// 处于带机状态
	public static final int NET_STATUS_ON = 1;
	// 处于未带机状态
	public static final int NET_STATUS_OFF = 0;
	//时间格式化类型
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * Starts as an empty string, but the setter can store null, so readers should check for both.
	 */
	private String devMacOnNet = "";
	/**
	 * Meant to hold NET_ENABLE_ON or NET_ENABLE_OFF; other values are not rejected.
	 */
	private int netEnable;
	private int upBandWidth;
	private int downBandWidth;
	/**
	 * Meant to hold NET_STATUS_ON or NET_STATUS_OFF; other values are not rejected.
	 */
	private int netStatus;
	/**
	 * Text that can be parsed with DATE_FORMAT, for example through SimpleDateFormat; this class
	 * does not parse it itself.
	 */
	private String curStartNetTime;
	
	public String getDevMacOnNet() {
		return devMacOnNet;
	}

	public void setDevMacOnNet(String devMacOnNet) {
		this.devMacOnNet = devMacOnNet;
	}

	public int getNetEnable() {
		return netEnable;
	}

	public void setNetEnable(int netEnable) {
		this.netEnable = netEnable;
	}

	public int getUpBandWidth() {
		return upBandWidth;
	}

	public void setUpBandWidth(int upBandWidth) {
		this.upBandWidth = upBandWidth;
	}

	public int getDownBandWidth() {
		return downBandWidth;
	}

	public void setDownBandWidth(int downBandWidth) {
		this.downBandWidth = downBandWidth;
	}

	public int getNetStatus() {
		return netStatus;
	}

	public void setNetStatus(int netStatus) {
		this.netStatus = netStatus;
	}

	public String getCurStartNetTime() {
		return curStartNetTime;
	}

	public void setCurStartNetTime(String curStartNetTime) {
		this.curStartNetTime = curStartNetTime;
	}
}
