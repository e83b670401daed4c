/*
 * Serializable description of one recharge order: trade number, status, creation time, amount,
 * accounts and package text.
 */
package com.norlatia.lightsdk.model;

import java.io.Serializable;

public class RechargeOrderInfo implements Serializable {

	/**
	 * trade_no		string		交易订单号
			recharge_account	string		充值账号
			pay_account		string		付款账号
			total_fee	int		交易金额（所需；以分为单位）
			trade_status		string		交易状态（“SUCCESS”=交易成功）
			trade_createtime	string		交易时间 (YYYY-MM-DD HH:mm:ss)
	 */
	private static final long serialVersionUID = 3086952114530487604L;
	
	/**
	 * Pattern for parsing trade_createtime; this class never parses the value.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	private String package_title;
	private String package_desc;
	private String trade_no;
	/**
	 * Compare it to "SUCCESS" with equals, not ==, because it is a String filled in at runtime.
	 */
	private String trade_status;
	private String trade_createtime;
	/**
	 * Amount in the smallest currency unit, as an int.
	 */
	private int total_fee;
	private String recharge_account;
	private String pay_account;
	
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

	public int getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(int total_fee) {
		this.total_fee = total_fee;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getRecharge_account() {
		return recharge_account;
	}

	public void setRecharge_account(String recharge_account) {
		this.recharge_account = recharge_account;
	}

	public String getPay_account() {
		return pay_account;
	}

	public void setPay_account(String pay_account) {
		this.pay_account = pay_account;
	}

	public String getTrade_createtime() {
		return trade_createtime;
	}

	public void setTrade_createtime(String trade_createtime) {
		this.trade_createtime = trade_createtime;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

}
