/*
 * Describes the last session: the device used and the start and end times as text.
 */
package com.norlatia.lightsdk.model;

public class NetHistoryInfo {
	/**
	 * <div class="para"><p>data	object		</p></div>
			<div class="para"><p>lastOnNetDev			object		详细2：明细</p></div>
			<div class="para"><p>lastEndNetTime		string		最近一次下机时间</p></div>
			<div class="para"><p>lastStartNetTime			string		最近一次上机时间</p></div>
	 */
	private DevInfo lastOnNetDev;
	/**
	 * Times are kept as text and are not parsed here.
	 */
	private String lastEndNetTime;
	private String lastStartNetTime;
	
	public DevInfo getLastOnNetDev() {
		return lastOnNetDev;
	}

	public void setLastOnNetDev(DevInfo lastOnNetDev) {
		this.lastOnNetDev = lastOnNetDev;
	}

	public String getLastEndNetTime() {
		return lastEndNetTime;
	}

	public void setLastEndNetTime(String lastEndNetTime) {
		this.lastEndNetTime = lastEndNetTime;
	}

	public String getLastStartNetTime() {
		return lastStartNetTime;
	}

	public void setLastStartNetTime(String lastStartNetTime) {
		this.lastStartNetTime = lastStartNetTime;
	}
}
