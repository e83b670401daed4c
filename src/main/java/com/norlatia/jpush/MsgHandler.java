/*
 * Turns a batch of pushed items into stored messages and app events. sendMessages walks the items
 * in order. Seal and unseal items are saved through MessageDao under the session's current
 * account, and seal items with sub type 1 or 5 also send MSG_0111_0205. Function items are merged
 * into one SubData, which is dispatched as MSG_0111_0601 after the loop. The list must be set
 * through setContentList or the two-argument constructor before sendMessages.
 */
package com.norlatia.jpush;

import android.content.Context;

import com.norlatia.dispatch.MessageCenter;
import com.norlatia.dispatch.MessageConstants;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.message.MessageDao;
import com.norlatia.yoosure.sys.AppSession;

public class MsgHandler {

	private static final String TAG = "MsgHandler";
	private MsgContentList contentList;

	private MessageDao db;
	private Context context;
	/**
	 * The shared instance from getInstance is created on the first call without locking, and
	 * contexts passed to later calls are ignored.
	 */
	private static MsgHandler instance;

	public static MsgHandler getInstance(Context context) {
		if (null == instance) {
			instance = new MsgHandler(context);
		}
		return instance;
	}

	private MsgHandler(Context context) {
		this.context = context;
		this.db = new MessageDao(context);
	}

	public MsgContentList getContentList() {
		return contentList;
	}

	public void setContentList(MsgContentList contentList) {
		this.contentList = contentList;
	}

	/**
	 * Builds a separate handler with its own MessageDao and leaves the shared instance untouched.
	 */
	public MsgHandler(Context context, MsgContentList contentList) {
		this.context = context;
		this.contentList = contentList;
		this.db = new MessageDao(context);
		
	}

	public void sendMessages() {
		if (null == contentList || null == contentList.getItems()
				|| contentList.getItems().length == 0)
			return;
		MsgContentItem[] items = contentList.getItems();

		// Collects every function item, and each importData overwrites the fields the new item
		// sets: if two items give netEnable 0 and then 1, the dispatched value is 1.
		SubData subFunctionInfo = new SubData();
		SubData subData = null;
		int subType = 0;
		for (MsgContentItem item : items) {
			if (item.getType() == MsgContentItem.TYPE_SEAL) {
				Ylog.e("db", "MsgContentItem.TYPE_SEAL==1");
				db.saveMessage(item.getType(), item.getSubType(),item.getMsgId(), item.getContent(), item.getSubData(), item.getTitle(),AppSession.getInstance().getUserInfo().getAccount());
				subType = item.getSubType();
				if(subType == 1 || subType == MsgContentItem.TYPE_ALERT){
					MessageCenter.send(MessageConstants.MSG_0111_0205, null);
				}
			} else if (item.getType() == MsgContentItem.TYPE_UNSEAL) {
				Ylog.e("db", "MsgContentItem.TYPE_SEAL==2");
				db.saveMessage(item.getType(), item.getSubType(),item.getMsgId(), item.getContent(), item.getSubData(), item.getTitle(),AppSession.getInstance().getUserInfo().getAccount());
			} else if (item.getType() == MsgContentItem.TYPE_FUNCTION) {
				subData = item.getSubData();
				subFunctionInfo.importData(subData);
				subFunctionInfo.addFunSubType(item.getSubType());
			}
		}

		// isFunctionDataChanged returns true on every path, so MSG_0111_0601 goes out after every
		// non-empty list, even one without function items.
		dispatchSubData(subFunctionInfo);
	}

	private void dispatchSubData(SubData subFunctionInfo) {
		if (subFunctionInfo.isFunctionDataChanged()) {
			MessageCenter.send(MessageConstants.MSG_0111_0601,subFunctionInfo);
		}
	}

}
