package com.norlatia.lightsdk.utils;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志输出：写到logcat，initImpl之后同时追加到LOG_SAVE_PATH下的日志文件
 */
public class Ylog {
	/**
	 * Empty until initImpl, so bare tags are logged without a prefix.
	 */
	private static String appTag = "";
	private static File logFile = null;

	/**
	 * name is put before every tag and names the log file, e.g. "SU" gives logs/SU.log.
	 */
	public static void initImpl(String name) {
		appTag = name;
		File dir = new File(ConstantsUtil.LOG_SAVE_PATH);
		// If the directory cannot be made, logFile stays null and only logcat is written.
		if (dir.exists() || dir.mkdirs()) {
			logFile = new File(dir, name + ".log");
		}
	}

	public static void v(String tag, String msg) {
		log(Log.VERBOSE, "V", tag, msg);
	}

	public static void d(String tag, String msg) {
		log(Log.DEBUG, "D", tag, msg);
	}

	public static void i(String tag, String msg) {
		log(Log.INFO, "I", tag, msg);
	}

	public static void e(String tag, String msg) {
		log(Log.ERROR, "E", tag, msg);
	}

	private static void log(int priority, String level, String tag, String msg) {
		// Log.println throws on a null message, and callers pass getLocalizedMessage() as is.
		String text = String.valueOf(msg);
		// For example, appTag "SU" and tag "Main" give "SU-Main".
		String fullTag = appTag.length() > 0 ? appTag + "-" + tag : tag;
		if (ConstantsUtil.LOG_TO_LOGCAT) {
			Log.println(priority, fullTag, text);
		}
		if (logFile != null) {
			writeFile(level + "/" + fullTag + ": " + text);
		}
	}

	private static synchronized void writeFile(String line) {
		// Locale.US keeps the digits ASCII whatever the device locale is.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		FileWriter writer = null;
		try {
			// The file is opened in append mode and closed after each line, so lines already
			// written survive if the process dies.
			writer = new FileWriter(logFile, true);
			writer.write(time + " " + line + "\n");
		} catch (IOException e) {
			// storage gone or not writable: logcat still has the line
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
