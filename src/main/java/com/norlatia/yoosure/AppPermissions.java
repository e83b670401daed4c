/*
 * Declares a single permission name constant, nested in JpushPermission, for other code to
 * reference.
 */
package com.norlatia.yoosure;

public final class AppPermissions {
	public static final class JpushPermission {
		public static final String PERMISSION_JPUSH_MESSAGE = "com.norlatia.yoosure.permission.JPUSH_MESSAGE";
	}
}
