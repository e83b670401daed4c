/*
 * Holds the optional extras of a pushed message and also acts as the accumulator that MsgHandler
 * builds from function items. importData copies only the fields set in the source, where -1 or
 * null means unset, and addFunSubType records each distinct sub type. isFunctionDataChanged then
 * pushes the network and device values into AppSession's net state.
 */
package com.norlatia.jpush;

import com.google.gson.JsonObject;
import com.norlatia.yoosure.sys.AppSession;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubData implements Serializable {

	private static final long serialVersionUID = -303381579615819862L;

	/**
	 * -1 marks unset for netEnable, warningLevel and validTime, and importData skips -1 values.
	 */
	private int netEnable = -1;
	private String devMac;
	private String loginExc;
	private String versionCode;
	private int warningLevel = -1;
	private String text;
	private String url;
	private int validTime = -1;
	private JsonObject data;

	// sub types of the merged function messages
	private List<Integer> functionSubTypes = new ArrayList<Integer>();

	/**
	 * Keeps insertion order without duplicates: adding 4, 4, then 7 gives [4, 7].
	 */
	public void addFunSubType(int subType) {
		if (!functionSubTypes.contains(subType)) {
			functionSubTypes.add(subType);
		}
	}

	public List<Integer> getFunctionSubTypes() {
		return functionSubTypes;
	}

	public void setFunctionSubTypes(List<Integer> functionSubTypes) {
		this.functionSubTypes = functionSubTypes;
	}

	/**
	 * Acts only when warningLevel is -1 or below. A set netEnable that differs from the session's
	 * value is stored; otherwise a present devMac becomes the session's device MAC. Returns true
	 * on every path, and MsgHandler relies on that to dispatch.
	 */
	public boolean isFunctionDataChanged() {
		if (warningLevel <= -1) {
			if (netEnable > -1
					&& AppSession.getInstance().getNetState().getNetEnable() != netEnable) {
				AppSession.getInstance().getNetState().setNetEnable(netEnable);
			} else {

				if (devMac != null) {
					AppSession.getInstance().getNetState().setDevMacOnNet(devMac);
				}

				if (loginExc != null && devMac != null
						&& loginExc.trim().length() > 0
						&& devMac.trim().length() > 0) {
					AppSession.getInstance().getUserInfo().getAccount();
				}
			}

		}
		return true;
	}

	public String getDevMac() {
		return devMac;
	}

	public void setDevMac(String devMac) {
		this.devMac = devMac;
	}

	public String getLoginExc() {
		return loginExc;
	}

	public void setLoginExc(String loginExc) {
		this.loginExc = loginExc;
	}

	public int getNetEnable() {
		return netEnable;
	}

	public void setNetEnable(int netEnable) {
		this.netEnable = netEnable;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public int getWarningLevel() {
		return warningLevel;
	}

	public void setWarningLevel(int warningLevel) {
		this.warningLevel = warningLevel;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getValidTime() {
		return validTime;
	}

	public void setValidTime(int validTime) {
		this.validTime = validTime;
	}

	// JsonObject is not Serializable: a stored SubData is written without data
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Clears data only for the write and restores it afterwards, so the live object keeps its
		// JsonObject while the stream gets the other fields.
		JsonObject json = data;
		data = null;
		out.defaultWriteObject();
		data = json;
	}

	public JsonObject getData() {
		return data;
	}

	public void setData(JsonObject data) {
		this.data = data;
	}

	/**
	 * Copies each field of dd that is set and keeps this object's value where dd has null or -1:
	 * with this netEnable at 1 and dd netEnable at -1, the result keeps 1. functionSubTypes is not
	 * copied, and dd must not be null.
	 */
	public SubData importData(SubData dd) {
		if (dd.getData() != null)
			setData(dd.getData());
		if (dd.getDevMac() != null)
			setDevMac(dd.getDevMac());
		if (dd.getLoginExc() != null)
			setLoginExc(dd.getLoginExc());
		if (dd.getNetEnable() != -1)
			setNetEnable(dd.getNetEnable());
		if (dd.getText() != null)
			setText(dd.getText());
		if (dd.getUrl() != null)
			setUrl(dd.getUrl());
		if (dd.getValidTime() != -1)
			setValidTime(dd.getValidTime());
		if (dd.getVersionCode() != null)
			setVersionCode(dd.getVersionCode());
		if (dd.getWarningLevel() != -1)
			setWarningLevel(dd.getWarningLevel());
		return this;
	}

}
