package com.norlatia.lightsdk.utils;

/**
 * The callback receives the code and message, and isTokenError tells a token failure apart from
 * other errors.
 */
public  interface ErrorHanlder {
	void onTokenError(int code, String msg, boolean isTokenError);

}
