/*
 * Describes one purchasable recharge package: id, type, price, title, description, online time and
 * a count value. toString dumps every field for logging.
 */
package com.norlatia.lightsdk.model;

public class RechargePackageInfo {

	
	/**
	 * Value of package_type for packages sold by time used.
	 */
	public static final int PACKAGE_TYPE_TIMER = 1;
	
	/**
	 * Value of package_type for packages sold by the month.
	 */
	public static final int PACKAGE_TYPE_MONTH = 2;
	
	/**
	 * 	data	object		
				package_id		int		套餐id
				package_type		int		套餐类型(1：计时，2：包月)
				package_price		int		套餐价格
				package_title		string	套餐名字
				package_desc		string	套餐描述
				package_onlinetime		string	上网时间（计时：分钟；包月：天数）
				count_value		int		流量
	 */

	private int package_id;
	/**
	 * Meant to hold PACKAGE_TYPE_TIMER or PACKAGE_TYPE_MONTH; other values are not checked.
	 */
	private int package_type;
	private int package_price;
	private String package_title;
	private String package_desc;
	/**
	 * Text whose unit depends on package_type, minutes for timed packages and days for monthly
	 * ones, so it cannot be read without checking the type.
	 */
	private String package_onlinetime;
	private int count_value;
	

	public int getPackage_id() {
		return package_id;
	}

	public void setPackage_id(int package_id) {
		this.package_id = package_id;
	}

	public int getPackage_type() {
		return package_type;
	}

	public void setPackage_type(int package_type) {
		this.package_type = package_type;
	}

	public int getPackage_price() {
		return package_price;
	}

	public void setPackage_price(int package_price) {
		this.package_price = package_price;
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

	public String getPackage_onlinetime() {
		return package_onlinetime;
	}

	public void setPackage_onlinetime(String package_onlinetime) {
		this.package_onlinetime = package_onlinetime;
	}

	public int getCount_value() {
		return count_value;
	}

	public void setCount_value(int count_value) {
		this.count_value = count_value;
	}

	@Override
	public String toString() {
		// One "name:value" line per field, each ending in CRLF; null strings print as "null".
		StringBuilder builder = new StringBuilder();
		builder.append("package_id:" + package_id + "\r\n");
		builder.append("package_type:" + package_type + "\r\n");
		builder.append("package_price:" + package_price + "\r\n");
		builder.append("package_title:" + package_title + "\r\n");
		builder.append("package_desc:" + package_desc + "\r\n");
		builder.append("package_onlinetime:" + package_onlinetime + "\r\n");
		builder.append("count_value:" + count_value + "\r\n");
		return builder.toString();
	}

}
