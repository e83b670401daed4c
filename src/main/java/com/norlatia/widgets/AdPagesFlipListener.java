/*
 * Keeps the page indicator of an AdPages in step with a NotifiableViewFlipper by selecting the
 * flipper's current index after each flip in either direction.
 */
package com.norlatia.widgets;

class AdPagesFlipListener implements NotifiableViewFlipper.FlipListener {
	final AdPages pages;

	AdPagesFlipListener(AdPages pages) {
		this.pages = pages;
	}

	@Override
	public void onFlipPrevious(NotifiableViewFlipper flipper) {
		int curIdx = flipper.getCurIdx();
		this.pages.pageIndicator.setSelected(curIdx);
	}

	@Override
	public void onFlipNext(NotifiableViewFlipper flipper) {
		int curIdx = flipper.getCurIdx();
		this.pages.pageIndicator.setSelected(curIdx);
	}
}
