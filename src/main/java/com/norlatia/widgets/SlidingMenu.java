/*
 * Horizontal scroll container that slides a menu panel in from the left beside a full-screen
 * content panel. onMeasure sizes the two children of its single LinearLayout child and onLayout
 * starts scrolled to maxScroll with the menu hidden; scroll position 0 means open.
 * dispatchTouchEvent routes left-edge swipes, and touches on the content while open, to
 * onTouchEvent, which snaps open or closed on release, while onScrollChanged scales and fades both
 * panels as the scroll moves.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.norlatia.lightsdk.utils.Ylog;
import com.norlatia.yoosure.R;

public class SlidingMenu extends HorizontalScrollView {

	private static final String TAG = "SlidingMenu";
	/**
	 * Width of the content strip still visible when open: 50dp unless the rightPadding attribute
	 * gives a pixel size.
	 */
	private int menuOffset;
	private final int screenWidth;
	private int maxScroll;
	private int snapThreshold;
	private ViewGroup menuView;
	private ViewGroup contentView;
	private boolean laidOut;
	private boolean opened;

	
	private View innerView;// 滑动菜单界面
	private boolean enabled = true;// 滑动菜单是否可用
	private boolean interceptTouchEvent = false;
	
	public boolean isOpen() {
		return opened;
	}

	public void setIsOpen(boolean isOpen) {
		this.opened = isOpen;
	}
	
	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		screenWidth = getScreenWidth(context);
		
		menuOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SlidingMenu, defStyle, 0);
		int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case R.styleable.SlidingMenu_rightPadding:
				menuOffset = a.getDimensionPixelSize(attr, menuOffset);
				break;
			}
		}
		a.recycle();
	}

	/**
	 * 菜单滑动功能是否可用
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 菜单滑动功能是否可用
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 获取滑动菜单内部视图
	 */
	public View getInnerView() {
		return innerView;
	}

	/**
	 * 设置滑动菜单内部视图
	 */
	public void setInnerView(View mLeftView) {
		this.innerView = mLeftView;
	}
	
	public boolean getInterceptTouchEvent() {
		return interceptTouchEvent;
	}

	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		this.interceptTouchEvent = interceptTouchEvent;
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (enabled) {
			// Widths are set only until the first changed layout sets laidOut.
			if (!laidOut) {
				// Requires child 0 to be a LinearLayout whose first two children are ViewGroups,
				// menu then content.
				LinearLayout container = (LinearLayout) getChildAt(0);
				menuView = (ViewGroup) container.getChildAt(0);
				contentView = (ViewGroup) container.getChildAt(1);

				// Example: 1080px screen, 150px offset: menu width and closed scroll 930, snap
				// threshold 465.
				maxScroll = screenWidth - menuOffset;
				// 触发点为1/2
				snapThreshold = maxScroll /2; 

				menuView.getLayoutParams().width = maxScroll;
				contentView.getLayoutParams().width = screenWidth;
			}
		} else {
			LinearLayout container = (LinearLayout) getChildAt(0);
			menuView = (ViewGroup) container.getChildAt(0);
			contentView = (ViewGroup) container.getChildAt(1);
			// When disabled the menu gets width 0 on every measure, leaving only the content.
			menuView.getLayoutParams().width = 0;
			contentView.getLayoutParams().width = screenWidth;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Each changed layout jumps to the closed position without animation.
		if (enabled && changed) {
			// scroll menu view into initial position
			scrollTo(maxScroll, 0);
			setIsOpen(false);
			laidOut = true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean ret;
		// While open, a touch right of the menu goes straight to onTouchEvent and never reaches
		// the children.
		if (isOpen() && event.getX() > maxScroll) {
			ret = onTouchEvent(event);
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float x = event.getX();
				float y = event.getY();
				float xDiff = x - downX;
				float yDiff = y - downY;
				yDiff = Math.abs(yDiff);
				// 从屏幕左边缘开始的横向滑动交给onTouchEvent处理
				if (downX > 0 && downX < 20f && xDiff > yDiff) {
					swipeStarted = true;
					onTouchEvent(event);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && swipeStarted) {
				swipeStarted = false;
				// The release ends the swipe: its result is returned and super.dispatchTouchEvent
				// is skipped.
				return onTouchEvent(event);
			}
			ret = super.dispatchTouchEvent(event);
		}
		return ret;
	}


	float downX = 0;
	float downY = 0;

	boolean swipeStarted = false;
	
	/**
	 * Acts only when the flag disagrees, and sets it at once although the smooth scroll is still
	 * running.
	 */
	public void open() {
		if (!opened) {
			smoothScrollTo(0,0);
			setIsOpen(true);
		}
	}

	public void close() {
		if (opened) {
			smoothScrollTo(maxScroll, 0);
			setIsOpen(false);
		}
	}
	
	public void toggle() {
		if (opened) {
			close();
		} else {
			open();
		}
	}


	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		boolean ret = true;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP: {
			final int actualScrollX = getScrollX();
			// A release on the content strip while open always closes.
			if (motionEvent.getX() >= maxScroll&&isOpen()) {
				smoothScrollTo(maxScroll, 0);
				setIsOpen(false);
				return true;
			}
			
			// Otherwise snaps by position, e.g. scrollX 500 with threshold 465 closes.
			if (actualScrollX > snapThreshold) {
				smoothScrollTo(maxScroll, 0);
				setIsOpen(false);
			} else {
				smoothScrollTo(0, 0);
				setIsOpen(true);
			}
		}
			break;
		default:
			Ylog.v(TAG, "onTouchEvent motionEvent = " + motionEvent.getAction());
			ret = super.onTouchEvent(motionEvent);
			break;
		}
		return ret;
	}

	@Override
	protected void onScrollChanged(int horizontalOrigin, int verticalOrigin,
			int oldHorizontalOrigin, int oldVerticalOrigin) {
		super.onScrollChanged(horizontalOrigin, verticalOrigin, oldHorizontalOrigin, oldVerticalOrigin);
		if (isEnabled()) {
			// rate runs from 0 (open) to 1 (closed): menu scale 1 to 0.7, alpha 1 to 0.6, shifted
			// right up to 0.7*maxScroll; content scale 0.8 to 1 about its left-middle, alpha 0.8
			// to 1. At 0.5 the menu has scale 0.85, alpha 0.8.
			float rate = horizontalOrigin * 1f / maxScroll;
			float menuScale = 1 - 0.3f * rate;
			float contentScale = 0.8f + rate * 0.2f;

			ViewHelper.setScaleX(menuView, menuScale);
			ViewHelper.setScaleY(menuView, menuScale);
			ViewHelper.setAlpha(menuView, 0.6f + 0.4f * (1 - rate));
			ViewHelper.setTranslationX(menuView, maxScroll * rate * 0.7f);
			ViewHelper.setPivotX(contentView, 0);
			ViewHelper.setPivotY(contentView, contentView.getHeight() / 2);
			ViewHelper.setScaleX(contentView, contentScale);
			ViewHelper.setScaleY(contentView, contentScale);
			ViewHelper.setAlpha(contentView, 0.8f + 0.2f * rate);
		}
	}

	/**
	 * Children always receive touches; scrolling comes only from the explicit onTouchEvent calls
	 * in dispatchTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// 触摸事件在dispatchTouchEvent中处理
		return false;
	}

	private int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
}
