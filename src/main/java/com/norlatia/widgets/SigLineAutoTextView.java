/*
 * Shrinks its text size before each measure, 20px at a time, until the trimmed text is narrower
 * than the screen width.
 */
package com.norlatia.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class SigLineAutoTextView extends TextView {
	private static final float SHRINK_STEP = 20.0f;
	int screenWidth = 0;
	int shrinkCount = 0;

	public SigLineAutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = getScreenWidth(context);
	}

	private int getScreenWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	private void shrinkToFit(float textSize) {
		Rect bounds = new Rect();
		Paint textPaint = getPaint();
		String text = getText().toString().trim();
		int length = text.length();
		textPaint.getTextBounds(text, 0, length, bounds);

		// Compares with the full screen width read in the constructor, not the view's own width.
		if (bounds.width() >= screenWidth) {
			shrinkCount++;

			// *****Hack for shrink to fit
			if (shrinkCount == 19) {
				shrinkCount = 0;
				setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
			} else {
				float newTextSize = textSize - SHRINK_STEP;
				setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
				shrinkToFit(newTextSize);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		shrinkToFit(getTextSize());
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
