/*
 * Image button showing one of three Wi-Fi mode icons, or a scan icon when disabled, that can shift
 * itself sideways by 80% of its width. scheduleHide replaces any earlier timer with one that runs
 * a HideTask after hideDelay milliseconds.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norlatia.yoosure.R;

import java.util.Timer;

public class WifiConnBtn extends ImageView {
	public static final int MODE_IMAGE_0 = 0;
	public static final int MODE_IMAGE_1 = 1;
	public static final int MODE_IMAGE_2 = 2;
	private Timer hideTimer = null;
	/**
	 * Starts at -1, so setMode must run before setEnabled(true), which indexes modeIcons with it.
	 */
	private int mode = -1;
	private boolean hidden = false;
	private int hideDelay = 4000;
	Handler handler = new WifiHandler(this);
	int[] originalBounds = null;
	int[] hiddenBounds = null;
	private int[] modeIcons = new int[] { R.drawable.wifi_mode_0, R.drawable.wifi_mode_1, R.drawable.wifi_mode_2 };

	public WifiConnBtn(Context context) {
		super(context);
	}

	public WifiConnBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isHidden() {
		return hidden;
	}

	public void setIsHide(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Stops the old timer so only the latest scheduled hide can run.
	 */
	private void cancelHideTimer() {
		if (hideTimer != null) {
			hideTimer.purge();
			hideTimer.cancel();
		}
	}

	private void restartHideTimer() {
		scheduleHide();
	}

	private void scheduleHide() {
		cancelHideTimer();
		// A new Timer each time, since a cancelled Timer cannot schedule further tasks.
		hideTimer = new Timer();
		HideTask hideTask = new HideTask(this);
		hideTimer.schedule(hideTask, hideDelay);
	}


	public void reset() {
	}

	private void slideLeft() {
		// Bounds are captured on the first call only, so repeated calls land at the same place.
		// Example: 100px wide at left 300 moves to left 220.
		if (null == originalBounds) {
			originalBounds = new int[4];
			int left = getLeft();
			int right = getRight();
			int top = getTop();
			int bottom = getBottom();
			originalBounds[0] = left;
			originalBounds[1] = top;
			originalBounds[2] = right;
			originalBounds[3] = bottom;
		}
		int xOffset = (int) (getWidth() * 0.8);
		layout(originalBounds[0] - xOffset, originalBounds[1], originalBounds[2] - xOffset, originalBounds[3]);
	}

	@Override
	public void setEnabled(boolean enabled) {
		if (enabled) {
			setImageResource(modeIcons[mode]);
		} else {
			setImageResource(R.drawable.wifi_mode_scan);
		}
		super.setEnabled(enabled);
	}

	public void hide() {
		setIsHide(true);
		Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wifibtn_hide);
		startAnimation(hideAnim);
		slideRight();
	}

	public void show() {
		if (!isHidden()) {
			return;
		}
	}

	private void slideRight() {
		// Like slideLeft but shifting right from the bounds seen on the first hide.
		if (null == hiddenBounds) {
			hiddenBounds = new int[4];
			int left = getLeft();
			int right = getRight();
			int top = getTop();
			int bottom = getBottom();
			hiddenBounds[0] = left;
			hiddenBounds[1] = top;
			hiddenBounds[2] = right;
			hiddenBounds[3] = bottom;
		}
		int xOffset = (int) (getWidth() * 0.8);
		layout(hiddenBounds[0] + xOffset, hiddenBounds[1], hiddenBounds[2] + xOffset, hiddenBounds[3]);
	}

	public void setMode(int mode) {
		// Out-of-range modes such as 5 or -1 become 0; repeating the current mode skips reloading
		// the image.
		if ((mode >= modeIcons.length) || (mode < 0)) {
			mode = 0;
		}
		if (this.mode != mode) {
			this.mode = mode;
			setImageResource(modeIcons[mode]);
		}
	}

	public int getMode() {
		return mode;
	}
}
