/*
 * Closes the message list screen on click by finishing the ActivityMessageLists it was built with.
 */
package com.norlatia.yoosure;

import android.view.View;

class MessageListsCloseListener implements View.OnClickListener {

	final ActivityMessageLists	activity;

	MessageListsCloseListener(final ActivityMessageLists activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
