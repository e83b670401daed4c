/*
 * Relative layout whose height is always measured as a fixed value taken from the default
 * display's height, ignoring the height the parent offers; the width spec is passed through
 * unchanged.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {

	private Context context; // 上下文环境对象

	public MyRelativeLayout(Context context) {
		super(context);
		this.context = context;

	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

	}

	/**
	 * 在用户的屏幕该布局占满全屏
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is EXACTLY the display height plus 25 px, e.g. a 1920 px display gives
		// 1945; super then lays out the children against that size.
		WindowManager windowManager = (WindowManager) getContext()
		.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int screenHeight = display.getHeight();
		int measureSpec = MeasureSpec.makeMeasureSpec(screenHeight+25,
				MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, measureSpec);
	}

}
