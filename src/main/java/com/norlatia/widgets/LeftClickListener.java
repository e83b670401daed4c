/*
 * When the title bar's left button is clicked, finishes the Activity behind the title's context.
 */
package com.norlatia.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * 标题栏左侧默认的返回：关闭标题所在的Activity
 */
class LeftClickListener implements View.OnClickListener {
	final NormalTitle title;

	LeftClickListener(NormalTitle title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		Context context = title.getContext();
		// Unwraps ContextWrapper layers until an Activity is found; if none is found, the click
		// does nothing.
		while (!(context instanceof Activity) && context instanceof ContextWrapper) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
