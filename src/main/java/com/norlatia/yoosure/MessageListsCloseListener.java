package com.norlatia.yoosure;

import android.view.View;

class MessageListsCloseListener implements View.OnClickListener {

	final ActivityMessageLists	activity;

	MessageListsCloseListener(final ActivityMessageLists frag) {
		activity = frag;
	}

	@Override
	public void onClick(final View v) {
		activity.finish();
	}
}
