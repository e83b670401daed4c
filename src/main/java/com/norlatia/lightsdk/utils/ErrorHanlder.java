package com.norlatia.lightsdk.utils;

/**
 * The callback receives the code and message; isInForeground is true when the call is made on
 * the UI thread.
 */
public  interface ErrorHanlder {
	void onTokenError(int code, String msg, boolean isInForeground);

}
