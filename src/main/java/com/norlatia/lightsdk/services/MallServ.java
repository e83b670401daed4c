/*
 * Sends the mall and exchange commands: it queries exchange options and the entity list, and
 * exchanges by strategy or by entity. Unlike the other services, it reads the account and token
 * from the UserInfo passed in, not from SdkContext, so info must be non-null. Each method wraps a
 * hand-built JSON body in a CmdTaskPost, attaches the callback and the inherited click view, then
 * calls doSend and returns nothing.
 */
package com.norlatia.lightsdk.services;

import android.app.Activity;

import com.norlatia.lightsdk.conn.AbsTaskCallback;
import com.norlatia.lightsdk.conn.CmdMgr.CMDS;
import com.norlatia.lightsdk.conn.CmdTaskPost;
import com.norlatia.lightsdk.model.ExchangeStrategyInfo;
import com.norlatia.lightsdk.model.UserEntityListInfo;
import com.norlatia.lightsdk.model.UserInfo;
import com.norlatia.lightsdk.utils.SdkUtils;

public class MallServ extends AbsService {

    public MallServ() {
        super();
    }

    /**
     * Both query methods send only apiVersion, account and tokenId; the command alone tells them
     * apart.
     */
    public void queryExchangesInfo(Activity context, UserInfo info, AbsTaskCallback callback) {
        String json = "{\"apiVersion\":\"v1.0\"," + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\":\"" + info.getTokenId() + "\"" + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.QUERY_EXCHANGE_TIMES, json);
        cmdTask.setClickView(getClickView());
        cmdTask.setCallback(callback);
        cmdTask.doSend();
    }

    public void doExchangeInfo(Activity context, ExchangeStrategyInfo strategyInfo, UserInfo info, AbsTaskCallback taskCallback) {
        // strategyId is written without quotes, so it goes out as the bare value returned by
        // getStrategyId.
        String json = "{\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\",\"apiVersion\": \"v1.0\",\"strategyId\": " + strategyInfo.getStrategyId() + ",\"tokenId\": \"" + info.getTokenId() + "\"}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.DO_EXCHANGE, json);
        cmdTask.setCallback(taskCallback);
        cmdTask.setClickView(getClickView());
        cmdTask.doSend();
    }

    public void queryMall(Activity context, UserInfo info, AbsTaskCallback callback) {
        String json = "{"
                + "\"apiVersion\": \"" + "v1.0" + "\","
                + "\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\","
                + "\"tokenId\": \"" + info.getTokenId() + "\""
                + "}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.QUERY_USER_ENTITY_LIST, json);
        cmdTask.setClickView(getClickView());
        cmdTask.setCallback(callback);
        cmdTask.doSend();
    }

    public void doExchangeEntityInfo(final Activity context, UserEntityListInfo entityInfo, UserInfo info, AbsTaskCallback callback) {
        // entityId is an int written without quotes. An entity with id 42 sends "entityId": 42 as
        // a JSON number.
        String json = "{\"account\": \"" + SdkUtils.formatPhoneNum(info.getAccount()) + "\",\"apiVersion\": \"v1.0\",\"entityId\": " + entityInfo.getEntityId() + ",\"tokenId\": \"" + info.getTokenId() + "\"}";
        CmdTaskPost cmdTask = new CmdTaskPost(context, CMDS.DO_EXCHANGE_ENTITY, json);
        cmdTask.setClickView(getClickView());
        cmdTask.setCallback(callback);
        cmdTask.doSend();
    }

}
