/*
 * On click, opens the message list screen by starting ActivityMessageLists from the home activity,
 * which stays on the back stack.
 */
package com.norlatia.yoosure;

import android.content.Intent;
import android.view.View;

class HomeMessageClickListener implements View.OnClickListener {

	final ActivityMainHome	activity;

	HomeMessageClickListener(final ActivityMainHome activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent i=new Intent(activity,ActivityMessageLists.class);
		activity.startActivity(i);
	}
}
