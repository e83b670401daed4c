/*
 * Base activity that finishes itself when MSG_0111_0301 is sent through MessageCenter, and reports
 * resume and pause to JPush when push is supported. onCreate registers the listener, onMessage
 * passes every message to finishOnEvent, and onDestroy removes the listener so the center keeps no
 * reference to a destroyed activity.
 */
package com.norlatia.yoosure.sys;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.dispatch.MessageListener;
import com.norlatia.support.AppUtils;

public abstract class AbsActivity extends Activity implements MessageListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 17892097: close-all-activities message
		MessageCenter.addListener(MessageConstants.MSG_0111_0301, this);
	}

	@Override
	public boolean onMessage(int messageId, Object para) {
		finishOnEvent(messageId);
		return false;
	}

	/**
	 * Subclasses can override this to finish on further message IDs; the base version reacts only
	 * to MSG_0111_0301.
	 */
	protected void finishOnEvent(int messageId) {
		if (messageId == MessageConstants.MSG_0111_0301)
			finish();
	}

	@Override
	protected void onDestroy() {
		MessageCenter.removeListenerFromAll(this);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (AppUtils.isPushSupported())
			JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (AppUtils.isPushSupported())
			JPushInterface.onPause(this);
	}
}
