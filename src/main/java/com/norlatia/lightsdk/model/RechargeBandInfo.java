/*
 * Bandwidth package holding a download bandwidth and an integer active flag, read only through
 * getters; toString prints one name:value pair per CRLF-ended line.
 */
package com.norlatia.lightsdk.model;

/**
 * 带宽套餐，带宽单位为K
 */
public class RechargeBandInfo {

	private int down_bandwidth;
	private int is_active;

	public int getDown_bandwidth() {
		return down_bandwidth;
	}

	public int getIs_active() {
		return is_active;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("down_bandwidth:" + down_bandwidth + "\r\n");
		builder.append("is_active:" + is_active + "\r\n");
		return builder.toString();
	}
}
