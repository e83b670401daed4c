/*
 * Points-shop item filled in only through setters: category, picture resource id, price, type and
 * description. This class itself exposes no getters for them.
 */
package com.norlatia.lightsdk.model;

/**
 * 积分商城商品，本地数据（AppUtils.loadScoreGoods）
 */
public class ScoreGoodsInfo {

	private int classType;
	private int picResId;
	private int price;
	private int type;
	private String desc;

	public void setClassType(int classType) {
		this.classType = classType;
	}

	public void setPicResId(int picResId) {
		this.picResId = picResId;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
