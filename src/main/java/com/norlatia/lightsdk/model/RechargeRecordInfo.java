/*
 * Serializable entry in a user's recharge history, holding trade, account, amount, channel and
 * package data.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class RechargeRecordInfo implements Serializable {

	/**
	 * 	account				string		用户名
		recharge_account	string		充值账号
		trade_no			string		交易订单号
		trade_createtime	string		交易时间	YYYY-MM-DD HH:mm:ss
		trade_status		string		交易状态（“SUCCESS”=交易成功）
		total_fee	int			交易金额（所需；以分为单位）
		channel_type		string			支付渠道(wechat-微信，alipay-支付宝)
		package_title		string			套餐名字
		package_desc		string	
	 */
	private static final long serialVersionUID = 9025519802373617829L;

	private String account;
	private String recharge_account;
	private String trade_no;
	private String trade_createtime;
	private String trade_status;
	/**
	 * Amount in the smallest currency unit: 12.50 is stored as 1250.
	 */
	private int total_fee;
	/**
	 * Payment channel as a code string such as "wechat" or "alipay". It is stored as given and
	 * never checked.
	 */
	private String channel_type;
	private String package_title;
	private String package_desc;
	
	/**
	 * Explicit no-argument constructor; every field starts as null or 0 until its setter is
	 * called.
	 */
	public RechargeRecordInfo() {
	}
	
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

	public String getRecharge_account() {
		return recharge_account;
	}

	public void setRecharge_account(String recharge_account) {
		this.recharge_account = recharge_account;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getTrade_createtime() {
		return trade_createtime;
	}

	public void setTrade_createtime(String trade_createtime) {
		this.trade_createtime = trade_createtime;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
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

}
