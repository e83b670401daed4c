// Stand-in for the BeeCloud SDK's BCPayResult (BeeCloud is not served by any registry this build can use).
// Holds only what the app reads.
package cn.beecloud.entity;

import cn.beecloud.async.BCResult;

public class BCPayResult implements BCResult {

	public static final String RESULT_SUCCESS = "SUCCESS";
	public static final String RESULT_CANCEL = "CANCEL";
	public static final String RESULT_FAIL = "FAIL";

	private final String result;
	private final String errMsg;
	private final String detailInfo;

	public BCPayResult(String result, String errMsg, String detailInfo) {
		this.result = result;
		this.errMsg = errMsg;
		this.detailInfo = detailInfo;
	}

	/** RESULT_SUCCESS, RESULT_CANCEL or RESULT_FAIL. */
	public String getResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getDetailInfo() {
		return detailInfo;
	}
}
