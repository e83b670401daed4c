/*
 * Parameters for creating a recharge order. getJson lets Gson turn the object's own fields into
 * JSON.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;

public class ParamRechargeOrder extends AbsParam {

	/**
	 * Static fields are skipped by Gson by default, so this constant is never sent.
	 */
	private static final String OS_TYPE_ANDROID = "android";

	/**
	 * 	account	string		用户名
		recharge_account	string		充值账号
		total_fee	int		交易金额所需；以分为单位
		os_type			string		android	客户端类型
		package_id	int				套餐id
	 */
	private static final long serialVersionUID = -2840420663426653090L;
	
	private String package_title;
	private String package_desc;
	private String channel_type;
	private String account;
	/**
	 * Defaults to "android", so every order reports this client type unless setOs_type is called.
	 */
	private String os_type = OS_TYPE_ANDROID;
	private String recharge_account;
	/**
	 * Amount in the smallest currency unit, as an int: 9.90 is sent as 990.
	 */
	private int total_fee;
	private int package_id;
	
	public String getPackage_title() {
		return package_title;
	}

	public void setPackage_title(String package_title) {
		this.package_title = package_title;
	}

	public String getPackage_desc() {
		return package_desc;
	}

	public void setPackage_desc(String package_desc) {
		this.package_desc = package_desc;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getOs_type() {
		return os_type;
	}

	public void setOs_type(String os_type) {
		this.os_type = os_type;
	}

	public String getRecharge_account() {
		return recharge_account;
	}

	public void setRecharge_account(String recharge_account) {
		this.recharge_account = recharge_account;
	}

	public int getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(int total_fee) {
		this.total_fee = total_fee;
	}

	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}

	public int getPackage_id() {
		return package_id;
	}

	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}

	@Override
	public String getJson() {
		Gson gson = new Gson();
		// Gson also includes the inherited tokenId and apiVersion fields. Field names become JSON
		// keys, so renaming a field changes the request, and null fields are left out by default.
		return gson.toJson(this);
	}

}
