/*
 * Sends the recharge commands: it cancels an order, fetches broadband packages, creates a recharge
 * trade, and lists recharge and score-use records. Every method except commitOrderToCloudByUiTask
 * takes account and token from SdkContext's current user; that method sends the order's own JSON
 * unchanged. The cancel and package methods build their body with org.json's JSONObject, while the
 * record queries join strings. Each method attaches the callback and the inherited click view
 * before doSend and returns a command constant.
 */
package com.norlatia.lightsdk.services;

import android.app.Activity;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.conn.CmdTaskPost;
import com.norlatia.lightsdk.model.ParamRechargeOrder;
import com.norlatia.lightsdk.model.RechargeRecordInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeServ extends AbsService {

    public RechargeServ() {
        super();
    }

    public CMDS orderCancelByUiTask(Activity ctx, UserInfo userInfo, RechargeRecordInfo recordInfo, AbsTaskCallback callback) {
        String json;
        // getSdkUserInfo must return a user, or getAccount throws NullPointerException before
        // anything is sent.
        UserInfo info =SdkContext.getInst().getSdkUserInfo();
        String phone = SdkUtils.formatPhoneNum(info.getAccount());
        JSONObject body = new JSONObject();
        // The whole send sits inside the try. If a put throws JSONException, the stack trace is
        // printed, no task is created, and RECHARGE_ORDER_CANCEL is still returned.
        try {
            body.put("apiVersion", "v1.0");
            body.put("account", phone);
            body.put("tokenId", info.getTokenId());
            // trade_no comes from the record being cancelled; the other keys come from the SDK
            // user.
            body.put("trade_no", recordInfo.getTrade_no());
            json = body.toString();
            CmdTaskPost cmdTaskPost = new CmdTaskPost(ctx, CMDS.RECHARGE_ORDER_CANCEL, json);
            cmdTaskPost.setCallback(callback);
            cmdTaskPost.setClickView(getClickView());
            cmdTaskPost.doSend();
        }catch (JSONException e){
            e.printStackTrace();
        }

        return CMDS.RECHARGE_ORDER_CANCEL;
    }

    public CMDS getPackageInfoByUiTask(Activity context, UserInfo info, AbsTaskCallback callback) {
        String json;
        UserInfo userInfo =SdkContext.getInst().getSdkUserInfo();
        String phone = SdkUtils.formatPhoneNum(userInfo.getAccount());
        JSONObject body = new JSONObject();
        try {
            body.put("apiVersion", "v1.0");
            body.put("account", phone);
            body.put("tokenId", userInfo.getTokenId());
            // merchant_no and region_no come from the info argument, while account and token come
            // from SdkContext's user, so one request can mix values from two different objects.
            body.put("merchant_no", info.getMerchant_no());
            body.put("region_no", info.getRegion_no());
            json = body.toString();
            CmdTaskPost cmdTaskPost = new CmdTaskPost(context, CMDS.GET_BROADBAND_PACKAGES, json);
            cmdTaskPost.setCallback(callback);
            cmdTaskPost.setClickView(getClickView());
            cmdTaskPost.doSend();
        }catch (JSONException e){
            e.printStackTrace();
        }

        return CMDS.GET_BROADBAND_PACKAGES;
    }

    public CMDS commitOrderToCloudByUiTask(Activity context, ParamRechargeOrder paramRechargeOrder, AbsTaskCallback callback) {
        // The body is whatever paramRechargeOrder.getJson returns, sent as it is under
        // CREATE_RECHARGE_TRADE; no account or token is added here.
        String json =paramRechargeOrder.getJson();
        CmdTaskPost ctp = new CmdTaskPost(context, CMDS.CREATE_RECHARGE_TRADE, json);
        ctp.setCallback(callback);
        ctp.setClickView(getClickView());
        ctp.doSend();

        return CMDS.COMMIT_ORDER_TO_CLOUD;
    }

    public CMDS queryRechargeRecordsByUiTask(Activity context, UserInfo params, AbsTaskCallback callback) {
        UserInfo info =SdkContext.getInst().getSdkUserInfo();
        // Both record queries send only apiVersion, account and tokenId and differ only in their
        // command.
        String json = "{"
                + "\"apiVersion\": \"v1.0\","
                + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\": \"" + info.getTokenId()+ "\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.QUERY_RECHARGE_RECORDS, json);
        cmdTask.setCallback(callback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.QUERY_RECHARGE_RECORDS;
    }

    public CMDS queryScoreListRecordsByUiTask(Activity context, UserInfo params, AbsTaskCallback callback) {
        UserInfo info =SdkContext.getInst().getSdkUserInfo();
        String json = "{"
                + "\"apiVersion\": \"v1.0\","
                + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\": \"" + info.getTokenId()+ "\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.QUERY_SCORE_USED_RECORD_LIST, json);
        cmdTask.setCallback(callback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.QUERY_SCORE_USED_RECORD_LIST;
    }
}
