/*
 * Receives push broadcasts and reads the custom message text from the intent. It parses the text
 * with Gson into a MsgContentList and hands the list to MsgHandler, which then sends its messages.
 */
package com.norlatia.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.norlatia.lightsdk.utils.Ylog;

/**
 * 接收极光推送的自定义消息，解析为MsgContentList后交给MsgHandler.
 */
public class JPushReceiver extends BroadcastReceiver {

	private static final String TAG = "JPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		Ylog.d(TAG, "custom message:" + message);
		// The application context is passed because the receiver's own context is only valid
		// during onReceive.
		MsgHandler handler = MsgHandler.getInstance(context.getApplicationContext());
		handler.setContentList(new Gson().fromJson(message, MsgContentList.class));
		handler.sendMessages();
	}
}
