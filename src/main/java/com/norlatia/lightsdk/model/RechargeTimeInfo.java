/*
 * Duration package holding a month count, a title, a description and an integer active flag, all
 * read only through getters. toString writes each field as a name:value line ending in CRLF, in
 * declaration order.
 */
package com.norlatia.lightsdk.model;

/**
 * 时长套餐
 */
public class RechargeTimeInfo {

	private int months;
	private String pack_title;
	private String pack_desc;
	private int is_active;

	public int getMonths() {
		return months;
	}

	public String getPack_title() {
		return pack_title;
	}

	public String getPack_desc() {
		return pack_desc;
	}

	public int getIs_active() {
		return is_active;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("months:" + months + "\r\n");
		builder.append("pack_title:" + pack_title + "\r\n");
		builder.append("pack_desc:" + pack_desc + "\r\n");
		builder.append("is_active:" + is_active + "\r\n");
		return builder.toString();
	}
}
