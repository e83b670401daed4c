/*
 * Supplies the cloud server address. getCloudUrl asks the single YOOSURE entry, which returns its
 * standard address, so the test and develop addresses are stored but never returned.
 */
package com.norlatia.lightsdk.conn;

public class CloudServAddrMgr {
	public static final String CLOUD_ADDR_TEST = "203.0.113.10/portal";
	public static final String CLOUD_ADDR_DEVELOP = "203.0.113.20/portal";
	public static final String CLOUD_ADDR_STANDARD = "portal.netgate.example/portal";

	/**
	 * CmdMgr reads this once, when that class loads.
	 */
	public static String getCloudUrl() {
		return versionType.YOOSURE.getCloudUrl();
	}

	private enum versionType {
		YOOSURE(CLOUD_ADDR_TEST, CLOUD_ADDR_DEVELOP, CLOUD_ADDR_STANDARD);
		public String test;
		public String develop;
		public String standard;
		private versionType(String test, String develop, String standard) {
			this.test = test;
			this.develop = develop;
			this.standard = standard;
		}
		public String getCloudUrl() {
			return standard;
		}
	}
}
