/*
 * Passes only the clicked row's position to ActivityMainHome.handleMenuItem, ignoring parent, view
 * and id, so each item's action is chosen there by index.
 */
package com.norlatia.yoosure;

import android.view.View;
import android.widget.AdapterView;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityMainHome	activity;

	HomeItemClickListener(final ActivityMainHome activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.handleMenuItem(position);
	}
}
