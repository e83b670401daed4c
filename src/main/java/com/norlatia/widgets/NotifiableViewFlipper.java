/*
 * View flipper that tracks the index of the shown child itself and, after each showPrevious or
 * showNext call, notifies an optional listener.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class NotifiableViewFlipper extends ViewFlipper {
	private FlipListener listener;
	private int curIdx = 0;

	public NotifiableViewFlipper(Context context) {
		super(context);
	}

	public NotifiableViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getCurIdx() {
		return curIdx;
	}

	public void setOnFlipListener(FlipListener listener) {
		this.listener = listener;
	}

	@Override
	public void showPrevious() {
		// The index wraps downward: from 0 it becomes getChildCount() - 1, e.g. 2 with three
		// children, in step with the flipper's own wrap-around.
		super.showPrevious();
		curIdx--;
		if (curIdx < 0) {
			curIdx = getChildCount() - 1;
		}
		if (hasListener()) {
			listener.onFlipPrevious(this);
		}
	}

	@Override
	public void showNext() {
		super.showNext();
		// Moving past the last child wraps to 0, e.g. index 2 with three children becomes 0. The
		// index is only updated by these two methods, so other ways of changing the shown child
		// are not counted.
		curIdx++;
		if (curIdx == getChildCount()) {
			curIdx = 0;
		}
		if (hasListener()) {
			listener.onFlipNext(this);
		}

	}

	private boolean hasListener() {
		return listener != null;
	}

	public interface FlipListener {
		public void onFlipPrevious(NotifiableViewFlipper view);

		public void onFlipNext(NotifiableViewFlipper view);
	}

}
