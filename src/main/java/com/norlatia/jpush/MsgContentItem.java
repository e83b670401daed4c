/*
 * Carries one pushed message as MsgHandler reads it: a type that decides whether the item is
 * stored or merged into function data, plus a sub type, id, title, content and optional SubData
 * extras.
 */
package com.norlatia.jpush;

public class MsgContentItem {

	/**
	 * 封控消息
	 */
	public final static int TYPE_SEAL = 1;
	
	/**
	 * 解压成功消息
	 */
	public final static int TYPE_UNSEAL = 2;
	
	/**
	 * 功能消息类型
	 */
	public final static int TYPE_FUNCTION = 3;

	/**
	 * 默认消息类型 
	 */
	public final static int TYPE_DEFAULT = 1;

	/**
	 * MsgHandler compares this with a seal item's sub type, not its type: a seal item with sub
	 * type 1 or 5 also sends MSG_0111_0205.
	 */
	public final static int TYPE_ALERT = 5;
	
	
	private int level = 0;
	private int type = 0;
	private int msgId;
	private int subType = 0;
	private String title = "";
	private String content = "";
	/**
	 * Stays null unless set; MsgHandler passes it to MessageDao as it is, and for function items
	 * imports it into the merged SubData.
	 */
	private SubData subData;
	/**
	 * Starts at 1; MessageDao sets it from the isread column.
	 */
	private int sendState = 1; 

	/**
	 * 0=默认没有等级
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public SubData getSubData() {
		return subData;
	}

	public void setSubData(SubData subData) {
		this.subData = subData;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
