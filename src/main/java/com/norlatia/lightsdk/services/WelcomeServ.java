/*
 * Sends account requests to a server: account-existence check, login, logout, registration,
 * sending and checking SMS codes, password reset and change, version check, free-package claim,
 * feedback and token check. Each public method builds a JSON body carrying apiVersion v1.0 and
 * wraps it in a CmdTaskPost tagged with a CMDS command. It then attaches the caller's callback and
 * the view from getClickView(), and calls doSend(). Phone numbers and accounts pass through
 * SdkUtils.formatPhoneNum first, so the server gets the +86-prefixed form. Most bodies are joined
 * by hand with every inserted string run through escape; the SMS check uses JSONObject and
 * registration uses UserInfo.getJson instead.
 */
package com.norlatia.lightsdk.services;

import android.app.Activity;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.conn.CmdTaskPost;
import com.norlatia.lightsdk.model.AbsParam;
import com.norlatia.lightsdk.model.AbsResult;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeServ extends AbsService{

	/**
	 * 查询账户是否存在
	 * @param activity
	 * @param phoneNum
	 * @param callback
	 */
	public CMDS isAccountExistByUiTask(Activity activity, String phoneNum,
			AbsTaskCallback callback) {
		// For phoneNum 13800000000 the body is {"apiVersion":"v1.0","account": "+8613800000000"};
		// a number that already starts with +86 is kept unchanged.
		String json = "{\"apiVersion\":\"v1.0\",\"account\": \"" + escape(SdkUtils.formatPhoneNum(phoneNum))
				+ "\"}";
		CmdTaskPost task = new CmdTaskPost(activity,
				CMDS.QUERY_ACCOUNT_EXIST, json);
		task.setCallback(callback);
		// getClickView() comes from the AbsService side and is read when this method runs, so the
		// view it holds at that moment is the one given to the task.
		task.setClickView(getClickView());
		// doSend is the last step, so the callback and click view are already on the task when the
		// request goes out.
		task.doSend();
		return CMDS.QUERY_ACCOUNT_EXIST;
	}

	/**
	 * 登陆
	 * 
	 * @param activity
	 * @param param
	 *            实际是UserInfo
	 * @param callback
	 */
	public AbsResult login(Activity activity, AbsParam param,
			AbsTaskCallback callback) {
		// The cast throws ClassCastException when param is any other AbsParam subtype, before
		// anything is sent.
		UserInfo userInfo = (UserInfo) param;
		String account = userInfo.getAccount();
		String pwd = userInfo.getPassword();
		String json = "{\"apiVersion\":\"v1.0\",\"account\": \"" + escape(SdkUtils.formatPhoneNum(account))
				+ "\",\"password\": \"" + escape(pwd) + "\"}";

		CmdTaskPost task = new CmdTaskPost(activity, CMDS.LOGIN, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		// Unlike every other method here, this returns null rather than the command it sent, so
		// callers get no CMDS back from login.
		return null;
	}

	/**
	 * 登出
	 * 
	 * @param userInfo
	 * @param callback
	 */
	public CMDS logoutByUiTask(final Activity activity, UserInfo userInfo,
			AbsTaskCallback callback) {
		String account = SdkUtils.formatPhoneNum(userInfo.getAccount());
		String json = "{\"apiVersion\":\"v1.0\",\"tokenId\":\""
				+ escape(userInfo.getTokenId()) + "\",\"account\": \"" + escape(account) + "\"}";
		CmdTaskPost task = new CmdTaskPost(activity, CMDS.LOGOUT, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.LOGOUT;
	}

	/**
	 * 注册
	 * 
	 * @param activity
	 * @param param
	 * @param callback
	 */
	public CMDS registByUiTask(Activity activity, UserInfo param,
			AbsTaskCallback callback) {
		// The account is rewritten on the caller's UserInfo before getJson runs, so the serialized
		// body carries the +86 form; the caller's object stays changed afterwards.
		param.setAccount(SdkUtils.formatPhoneNum(param.getAccount()));
		String json = param.getJson();
		CmdTaskPost task = new CmdTaskPost(activity, CMDS.REGIST, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.REGIST;
	}

	/**
	 * 发送手机验证码
	 * 
	 * @param activity
	 * @param phoneNum
	 * @param phoneMsgCodePurpose
	 * @param callback
	 */
	public CMDS sendRequestCodeUiTask(Activity activity, String phoneNum,
			int phoneMsgCodePurpose, AbsTaskCallback callback) {

		// phoneMsgCodePurpose is inserted unquoted as a JSON number, e.g. purpose 2 gives
		// "phoneMsgCodePurpose":2.
		String json = "{\"apiVersion\":\"v1.0\", \"phoneNumber\":\"" + escape(SdkUtils.formatPhoneNum(phoneNum))
				+ "\",\"phoneMsgCodePurpose\":" + phoneMsgCodePurpose + "}";
		CmdTaskPost task = new CmdTaskPost(activity, CMDS.SEND_SMS_CODE, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.SEND_SMS_CODE;
	}

	/**
	 * 忘记密码
	 * 
	 * @param activity
	 * @param account
	 * @param newpwd
	 * @param callback
	 */
	public CMDS forgetPwdByUiTask(Activity activity, String account,
			String newpwd, AbsTaskCallback callback) {
		String json = "{\"apiVersion\":\"v1.0\",\"account\": \"" + escape(SdkUtils.formatPhoneNum(account))
				+ "\",\"password\": \"" + escape(newpwd) + "\"}";
		CmdTaskPost task = new CmdTaskPost(activity, CMDS.FORGET_PWD, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.FORGET_PWD;
	}

	/**
	 * 验证验证码是否有效
	 * 
	 * @param phoneNum
	 * @param smsCode
	 * @param callback
	 */
	public CMDS volidateSmsCodeByUiTask(Activity activity, String phoneNum,
			String smsCode, AbsTaskCallback callback) {
		String account = SdkUtils.formatPhoneNum(phoneNum);
		// JSONObject escapes the values itself, so escape is not applied in this method.
		JSONObject json = new JSONObject();
		String jsonString = "";
		try {
			json.put("apiVersion", "v1.0");
			json.put("account", account);
			json.put("phoneMsgCode", smsCode);
			jsonString = json.toString();
		} catch (JSONException e) {
			// On a JSONException jsonString stays empty, and the task below is still created and
			// sent with that empty body.
			e.printStackTrace();
		}

		CmdTaskPost task = new CmdTaskPost(activity,
				CMDS.FORGET_VOLIDAT_SMS_CODE, jsonString);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.FORGET_VOLIDAT_SMS_CODE;
	}

	/**
	 * 修改密码
	 * 
	 * @param userInfo
	 * @param oldpwd
	 * @param newpwd
	 * @param callback
	 */
	public CMDS userMdfyPwdByUiTask(final Activity activity, UserInfo userInfo,
			String oldpwd, String newpwd, AbsTaskCallback callback) {
		String account = SdkUtils.formatPhoneNum(userInfo.getAccount());
		// Four escaped fields in fixed order: tokenId, account, oldPassword, password; all of them
		// come from the arguments, not from SdkContext.
		String json = "{\"apiVersion\":\"v1.0\",\"tokenId\":\""
				+ escape(userInfo.getTokenId()) + "\",\"account\":\"" + escape(account)
				+ "\",\"oldPassword\":" + "\"" + escape(oldpwd) + "\",\"password\":\""
				+ escape(newpwd) + "\"}";

		CmdTaskPost task = new CmdTaskPost(activity, CMDS.MDFY_PWD, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.MDFY_PWD;
	}

	/**
	 * 检查更新
	 * 
	 * @param activity
	 * @param currVersion
	 * @param callback
	 */
	public CMDS getVersionByUiTask(Activity activity, String currVersion,
			AbsTaskCallback callback) {
		String json = "{\"apiVersion\":\"v1.0\",\"currVersion\":\""
				+ escape(currVersion) + "\"}";
		CmdTaskPost task = new CmdTaskPost(activity, CMDS.GET_APP_VERSION, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.GET_APP_VERSION;
	}

	/**
	 * 领取免费流量包
	 * 
	 * @param activity
	 * @param account
	 * @param callback
	 */
	public CMDS receiveFreePktByUiTask(Activity activity, UserInfo account,
			AbsTaskCallback callback) {
		// Account and token are taken from the user info held by SdkContext at this moment; if
		// that is null, the next line throws NullPointerException.
		UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
		String json = "{\"account\": \"" + escape(SdkUtils.formatPhoneNum(userInfo.getAccount()))
				+ "\",\"apiVersion\": \"v1.0\",\"tokenId\": \""
				+ escape(userInfo.getTokenId()) + "\"}";

		CmdTaskPost task = new CmdTaskPost(activity, CMDS.RECEIVE_FREE_PKT,
				json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.RECEIVE_FREE_PKT;
	}

	/**
	 * 意见反馈
	 * 
	 * @param activity
	 * @param account
	 * @param content
	 * @param callback
	 */
	public CMDS feedbackByUiTask(Activity activity, UserInfo account,
			String content, AbsTaskCallback callback) {
		UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
		// Same source as in receiveFreePktByUiTask; content is escaped, so a newline or quote in
		// the user's text is sent as \n or \" inside the string.
		String json = "{\"account\": \"" + escape(SdkUtils.formatPhoneNum(userInfo.getAccount()))
				+ "\",\"apiVersion\": \"v1.0\",\"tokenId\": \""
				+ escape(userInfo.getTokenId()) + "\", \"content\": \"" + escape(content)
				+ "\"}";

		CmdTaskPost task = new CmdTaskPost(activity, CMDS.FEED_BACK, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.FEED_BACK;
	}

	/**
	 * 验证tokenId是否有效
	 * 
	 * @param account
	 * @param tokenId
	 * @param callback
	 */
	public CMDS queryIsTokenActiveByUiTask(Activity activity, String account,
			String tokenId, AbsTaskCallback callback) {
		// Unlike the two methods above, account and token come from the arguments rather than from
		// SdkContext.
		String json = "{\"account\": \"" + escape(SdkUtils.formatPhoneNum(account))
				+ "\",\"apiVersion\": \"v1.0\",\"tokenId\": \"" + escape(tokenId)
				+ "\"}";

		CmdTaskPost task = new CmdTaskPost(activity,
				CMDS.QUERY_TOKENID_ISACTIVE, json);
		task.setCallback(callback);
		task.setClickView(getClickView());
		task.doSend();
		return CMDS.QUERY_TOKENID_ISACTIVE;
	}

	// escapes a value for use inside a quoted JSON string; null stays "null"
	private static String escape(String value) {
		// Callers wrap the result in quotes, so a null value is sent as the text "null", not as a
		// JSON null.
		if (value == null) {
			return "null";
		}
		// JSONObject.quote returns the value escaped and wrapped in double quotes.
		String quoted = JSONObject.quote(value);
		// Dropping the first and last characters removes only the added quotes: input a"b becomes
		// "a\"b" from quote and a\"b here.
		return quoted.substring(1, quoted.length() - 1);
	}
}
