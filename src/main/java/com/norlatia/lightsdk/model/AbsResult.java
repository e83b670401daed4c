package com.norlatia.lightsdk.model;

import com.google.gson.JsonObject;

/**
 * 接口返回的公共结构 {"errNum":..,"errMsg":..,"data":{..}}
 * errNum 0 is success. Codes set locally: -1 GET failed, -8 reply is not a JSON object,
 * -9 empty reply, -10 HTTP status not 2xx, -11 network IOException.
 */
public class AbsResult {

	/**
	 * If the reply lacks errNum it stays 0, which reads as success.
	 */
	private int errNum;
	private String errMsg;
	/**
	 * Null when the reply has no data field. The callers shown read it only when errNum is 0.
	 */
	private JsonObject data;

	public AbsResult() {
	}

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public JsonObject getData() {
		return data;
	}

	@Override
	public String toString() {
		return "errNum:" + errNum + ";errMsg:" + errMsg + ";data:" + data;
	}
}
