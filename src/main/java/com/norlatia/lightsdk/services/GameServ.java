/*
 * Sends two game commands, a free-play query and a lottery draw, each as a CmdTaskPost bound to an
 * Activity. Both methods build the same body: apiVersion, the formatted account and the token id.
 * Each method attaches the callback and the inherited click view before doSend, then returns the
 * command constant it sent.
 */
package com.norlatia.lightsdk.services;

import android.app.Activity;

import com.norlatia.lightsdk.SdkContext;
import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.conn.CmdTaskPost;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class GameServ extends AbsService {

    public GameServ(){
        super();
    }

    public CMDS queryGameFreeTimesByUiTask(Activity context, UserInfo userInfo , AbsTaskCallback taskCallback){
        UserInfo info = SdkContext.getInst().getSdkUserInfo();
        // Account and token come from SdkContext's current user, which must be non-null or
        // getAccount throws before any task is built.
        String json = "{\"apiVersion\":\"v1.0\","
                + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\":\"" + info.getTokenId()+"\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.QUERY_FREE_GAME_INFO, json);
        cmdTask.setCallback(taskCallback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.QUERY_FREE_GAME_INFO;
    }

    public CMDS startLotteryByUiTask(Activity context,UserInfo userInfo, AbsTaskCallback taskCallback){
        UserInfo info = SdkContext.getInst().getSdkUserInfo();
        String json = "{\"apiVersion\":\"v1.0\","
                + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\":\"" + info.getTokenId()+"\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.DO_LOTTERY, json);
        cmdTask.setCallback(taskCallback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
        return CMDS.DO_LOTTERY;
    }


}
