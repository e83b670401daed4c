// Stand-in for the BeeCloud SDK's BCPay (BeeCloud is not served by any registry this build can use). Holds
// only what the app calls. It takes no money: every payment answers FAIL, on a worker thread as the SDK does,
// unless a test has called setResultForTests.
package cn.beecloud;

import android.content.Context;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {

	private static BCPay instance;
	private static volatile String testResult;

	public static synchronized BCPay getInstance(Context context) {
		if (instance == null) {
			instance = new BCPay();
		}
		return instance;
	}

	/**
	 * For tests only; no app code calls it. The answer every later payment gets: RESULT_SUCCESS,
	 * RESULT_CANCEL or RESULT_FAIL; null restores the default, RESULT_FAIL.
	 */
	public static void setResultForTests(String result) {
		testResult = result;
	}

	/**
	 * WeChat pay needs the WeChat API registered through BCPay.initWechatPay, which the app never
	 * calls, so WeChat is never available.
	 */
	public static boolean isWXAppInstalledAndSupported() {
		return false;
	}

	public static boolean isWXPaySupported() {
		return false;
	}

	public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		pay("WX", billTitle, billTotalFee, billNum, callback);
	}

	public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		pay("ALI", billTitle, billTotalFee, billNum, callback);
	}

	/**
	 * Title and fee are ignored; the SDK sends both with the bill.
	 */
	private void pay(final String channel, String billTitle, Integer billTotalFee, final String billNum,
			final BCCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = testResult == null ? BCPayResult.RESULT_FAIL : testResult;
				BCPayResult payResult;
				if (BCPayResult.RESULT_FAIL.equals(result)) {
					payResult = new BCPayResult(result, "FAIL_ERR_FROM_CHANNEL",
							"支付渠道" + channel + "不可用, 订单" + billNum + "未支付");
				} else {
					payResult = new BCPayResult(result, "", channel + " " + billNum);
				}
				callback.done(payResult);
			}
		}, "bcpay").start();
	}
}
