/*
 * Row of page indicator dots: the constructor reads a dot count from the GuidePage styleable,
 * defaulting to 3, and adds that many image views. setSelected then gives one dot the selected
 * drawable and all others the normal one.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlatia.support.DpUtils;
import com.norlatia.yoosure.R;

public class PageIndictorDots extends LinearLayout {

	/** 页数。 */
	private int count;

	/**
	 * 构造器。
	 * 
	 * @param context
	 *            上下文
	 */
	public PageIndictorDots(Context context) {
		this(context, null);
	}

	/**
	 * 构造器。
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性集
	 */
	public PageIndictorDots(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Recycling in finally releases the TypedArray even if reading throws; with a null
		// attribute set the default count of 3 applies.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(
				attrs, R.styleable.GuidePage, 0, 0);
		try {
			count = typedArray.getInt(R.styleable.GuidePage_dot_count, 3);
		} finally {
			typedArray.recycle();
		}

		for (int i = 0; i < count; i++) {
			ImageView pageIndictorDot = new ImageView(getContext());
			pageIndictorDot.setImageResource(R.drawable.dot_06cheng);
			pageIndictorDot.setScaleType(ImageView.ScaleType.CENTER);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Each dot gets a 21 dp right margin, converted to pixels for the current screen
			// density.
			layoutParams.rightMargin = DpUtils.dpToPx(getContext(), 21);
			pageIndictorDot.setLayoutParams(layoutParams);
			addView(pageIndictorDot);
		}
	}

	/**
	 * 设置选中状态。
	 * 
	 * @param index
	 *            页码
	 */
	public void setSelected(int index) {
		// An index at or above count is ignored and leaves the dots unchanged; a negative index
		// passes the check but matches no dot, so all show the normal drawable.
		if (index < count) {
			for (int i = 0; i < count; i++) {
				ImageView pageIndictorDot = (ImageView) getChildAt(i);
				pageIndictorDot
						.setImageResource(i == index ? R.drawable.dot_08cheng
								: R.drawable.dot_06cheng);
			}
		}
	}

}
