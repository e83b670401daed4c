/*
 * Sends the internet-session commands: it opens and closes router access, queries time and score
 * info, signs in and fetches the QUERY_FQA data. Every method except queryFqaByUiTask sends the
 * account and token of SdkContext's current user. Most run as a CmdTaskPost tied to an Activity
 * and the inherited click view; getInfoByBgTask hands the same query to a CmdBgTask with no
 * Activity or view. Methods that return a CMDS return the command they sent.
 */
package com.norlatia.lightsdk.services;

import android.app.Activity;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.BgTaskCallBack;
import com.norlatia.lightsdk.conn.CmdBgTask;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.conn.CmdTaskPost;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class SurfInternetServ extends AbsService {

    public SurfInternetServ() {
        super();
    }

    public CMDS startByUiTask(Activity context, String deviceMac, String deviceId, AbsTaskCallback callback) {

        // SdkContext's user must be non-null, or getAccount throws before the task is built.
        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        String phoneNumber = SdkUtils.formatPhoneNum(userInfo.getAccount());

        // The body nests account and token under data, with opt set to "set". stopByUiTask sends
        // the same body, so the command ROUTER_OPEN or ROUTER_CLOSE is the only difference between
        // the two requests.
        String param = "{"
                + "\"opt\" : \"" + "set" + "\","
                + "\"data\":{"
                + "\"account\" : \"" + phoneNumber + "\","
                + "\"tokenId\" : \"" + userInfo.getTokenId() + "\""
                + "}"
                + "}";
        CmdTaskPost cmdTaskPost = new CmdTaskPost(context, CMDS.ROUTER_OPEN, param);
        cmdTaskPost.setCallback(callback);
        cmdTaskPost.setClickView(getClickView());
        cmdTaskPost.doSend();

        return CMDS.ROUTER_OPEN;
    }

    public CMDS stopByUiTask(Activity context, String deviceMac, String deviceId, AbsTaskCallback callback) {

        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        String phoneNumber = SdkUtils.formatPhoneNum(userInfo.getAccount());

        String param = "{"
                + "\"opt\" : \"" + "set" + "\","
                + "\"data\":{"
                + "\"account\" : \"" + phoneNumber + "\","
                + "\"tokenId\" : \"" + userInfo.getTokenId() + "\""
                + "}"
                + "}";
        CmdTaskPost cmdTaskPost = new CmdTaskPost(context, CMDS.ROUTER_CLOSE, param);
        cmdTaskPost.setCallback(callback);
        cmdTaskPost.setClickView(getClickView());
        cmdTaskPost.doSend();

        return CMDS.ROUTER_CLOSE;
    }

    public void getInfoByUiTask(Activity context, String deviceMac, String deviceId, AbsTaskCallback callback) {

        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        String phoneNumber = SdkUtils.formatPhoneNum(userInfo.getAccount());
        // The body keys are version, account and tokenId; getInfoByBgTask sends exactly the same
        // text.
        String param = "{"
                + "\"version\":\"v1.0\","
                + "\"account\":" + "\"" + phoneNumber + "\","
                + "\"tokenId\":" + "\"" + userInfo.getTokenId() + "\""
                + "}";
        // Returns nothing, so the result reaches the caller only through the callback.
        CmdTaskPost cmdTaskPost = new CmdTaskPost(context, CMDS.QUERY_USER_TIME_SCORE_INFO, param);
        cmdTaskPost.setCallback(callback);
        cmdTaskPost.setClickView(getClickView());
        cmdTaskPost.doSend();
    }

    /**
     * Background form of getInfoByUiTask that needs no Activity; results arrive through the
     * BgTaskCallBack.
     */
    public void getInfoByBgTask(String deviceMac, String deviceId, BgTaskCallBack callBack) {

        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        String phoneNumber = SdkUtils.formatPhoneNum(userInfo.getAccount());

        String param = "{"
                + "\"version\":\"v1.0\","
                + "\"account\":" + "\"" + phoneNumber + "\","
                + "\"tokenId\":" + "\"" + userInfo.getTokenId() + "\""
                + "}";
        // CmdBgTask takes the command and body in doSend, not in its constructor, and it gets no
        // Activity or click view.
        CmdBgTask task = new CmdBgTask();
        task.setCallback(callBack);
        task.doSend(CMDS.QUERY_USER_TIME_SCORE_INFO, param);
    }

    public CMDS signInByUiTask(Activity context, UserInfo userInfo, AbsTaskCallback callback) {
        UserInfo info = SdkContext.getInst().getSdkUserInfo();
        String phoneNum = SdkUtils.formatPhoneNum(info.getAccount());
        // The sign-in body is the usual apiVersion, account and tokenId triple.
        String json = "{"
                + "\"apiVersion\":\"v1.0\","
                + "\"account\":\"" + phoneNum + "\","
                + "\"tokenId\":\"" + info.getTokenId() + "\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.SIGN_IN, json);
        cmdTask.setCallback(callback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.SIGN_IN;
    }

    public CMDS queryFqaByUiTask(Activity ctx, AbsTaskCallback taskCallback){
        UserInfo userInfo = SdkContext.getInst().getSdkUserInfo();
        String phoneNum = SdkUtils.formatPhoneNum(userInfo.getAccount());
        // The body carries only apiVersion and os_type, fixed to "android"; no account or token
        // goes out with this command.
        String json = "{"
                + "\"apiVersion\":\"v1.0\","
                + "\"os_type\":\"" + "android"+ "\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(ctx, CMDS.QUERY_FQA, json);
        cmdTask.setCallback(taskCallback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.QUERY_FQA;
    }
}
