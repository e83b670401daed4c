/*
 * Wraps the pushed item array that MsgHandler.sendMessages walks.
 */
package com.norlatia.jpush;

public class MsgContentList {

	private MsgContentItem[] items;

	public MsgContentItem[] getItems() {
		return items;
	}

	public void setItems(MsgContentItem[] items) {
		this.items = items;
	}

}
