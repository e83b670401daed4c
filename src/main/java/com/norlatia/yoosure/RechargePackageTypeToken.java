/*
 * Gson TypeToken that captures the array type RechargePackageInfo[] so that a JSON array can be
 * parsed into it.
 */
package com.norlatia.yoosure;

import com.google.gson.reflect.TypeToken;
import com.norlatia.lightsdk.model.RechargePackageInfo;

class RechargePackageTypeToken extends TypeToken<RechargePackageInfo[]> {

	final ActivityMainHome	activity;

	RechargePackageTypeToken(final ActivityMainHome activity) {
		this.activity = activity;
	}
}
