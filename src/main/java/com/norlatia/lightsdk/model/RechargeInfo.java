/*
 * Deprecated container for two lists of recharge offers, broadband and time packages, with a text
 * dump for logging.
 */
package com.norlatia.lightsdk.model;

/**
 * 充值相关信息
 */
@Deprecated
public class RechargeInfo {

	private RechargeBandInfo[] broadband;
	private RechargeTimeInfo[] timepackage;
	
	public RechargeBandInfo[] getBroadband() {
		return broadband;
	}

	public void setBroadband(RechargeBandInfo[] broadband) {
		this.broadband = broadband;
	}

	public RechargeTimeInfo[] getTimepackage() {
		return timepackage;
	}

	public void setTimepackage(RechargeTimeInfo[] timepackage) {
		this.timepackage = timepackage;
	}

	@Override
	public String toString() {
		// Prints each broadband entry, then a dashed separator, then each time package, with every
		// line ending in CRLF. A null array is skipped, but the separator is always printed. A
		// null element throws a NullPointerException.
		StringBuilder builder = new StringBuilder();
		if (broadband != null) {
			for (RechargeBandInfo info : broadband) {
				builder.append(info.toString());
				builder.append("\r\n");
			}
		}
		builder.append("--------------------------------\r\n");
		if (timepackage != null) {
			for (RechargeTimeInfo timeInfo : timepackage) {
				builder.append(timeInfo.toString());
				builder.append("\r\n");
			}
		}
		return builder.toString();
	}

}
