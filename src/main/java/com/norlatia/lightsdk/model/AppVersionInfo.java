/*
 * Holds the data for an app update: version name and code, title, description, publish time,
 * expected MD5, download URL, size and a forced-upgrade flag. Values are stored as given, with no
 * checks.
 */
package com.norlatia.lightsdk.model;

public class AppVersionInfo {

	private String versionNumber;
	private String versionTitle;
	private String versionDesc;
	private String versionPublishTime;
	private String md5Value;
	private String appDlUrl;
	private int size;
	private int version_code;
	/**
	 * Starts at 0, which equals UPG_FLAG_NOT_FORCE, so an object whose flag is never set counts as
	 * an optional upgrade. Only 1 equals UPG_FLAG_FORCE, and no other value is rejected.
	 */
	private int force_upgrade = 0;
	
	public static final int UPG_FLAG_FORCE = 1;
	
	public static final int UPG_FLAG_NOT_FORCE = 0;
	
	public int getForce_upgrade() {
		return force_upgrade;
	}

	public void setForce_upgrade(int force_upgrade) {
		this.force_upgrade = force_upgrade;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public void setVersionTitle(String versionTitle) {
		this.versionTitle = versionTitle;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	public String getVersionPublishTime() {
		return versionPublishTime;
	}

	public void setVersionPublishTime(String versionPublishTime) {
		this.versionPublishTime = versionPublishTime;
	}

	public String getMd5Value() {
		return md5Value;
	}

	public void setMd5Value(String md5Value) {
		this.md5Value = md5Value;
	}

	public String getAppDlUrl() {
		return appDlUrl;
	}

	public void setAppDlUrl(String appDlUrl) {
		this.appDlUrl = appDlUrl;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

}
