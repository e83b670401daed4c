/*
 * Fixed settings: a logcat switch, a folder name, and a log path under external storage built when
 * the class loads.
 */
package com.norlatia.lightsdk.utils;

import android.os.Environment;

public class ConstantsUtil {
	/** 是否输出日志到logcat **/
	public static final boolean LOG_TO_LOGCAT = true;
	public static final String PACKAGE_NAME = "Yoosure";
	/** 日志文件保存路径 **/
	public static final String LOG_SAVE_PATH = Environment
			.getExternalStorageDirectory() + "/" + PACKAGE_NAME + "/logs";
}
