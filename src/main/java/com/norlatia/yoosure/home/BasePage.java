package com.norlatia.yoosure.home;

import android.content.Context;
import android.widget.FrameLayout;

import com.norlatia.dispatch.MessageListener;

/**
 * Base of the main screen's pages. A page builds its views and registers its bus listeners when it
 * is made; the activity then drives it through onShow, refreshData, resume, pause and destroy.
 */
public abstract class BasePage extends FrameLayout implements MessageListener {

	protected Context mContext;

	public BasePage(Context context) {
		super(context);
		mContext = context;
		// These run from the constructor, before a subclass's field initialisers. A field with an
		// initialiser is assigned only after these calls return.
		initViews();
		registerEvents();
		registerListeners();
	}

	protected abstract void initViews();

	public void refreshData() {
	}

	public void onShow() {
	}

	protected void registerEvents() {
	}

	protected void unregisterEvents() {
	}

	protected void registerListeners() {
	}

	protected void unregisterListeners() {
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onDestroy() {
	}

	public void resume() {
		onResume();
	}

	public void pause() {
		onPause();
	}

	public void destroy() {
		// Unregistration comes first, so a subclass's onDestroy runs with its listeners already
		// removed.
		unregisterEvents();
		unregisterListeners();
		onDestroy();
	}
}
