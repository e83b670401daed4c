/*
 * Converts dp to pixels using the screen density.
 */
package com.norlatia.support;

import android.content.Context;

/**
 * dp转px
 */
public class DpUtils {

	public static int dpToPx(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds the result: 3 dp at density 1.5 is 4.5, giving 5 rather than 4.
		return (int) (dp * density + 0.5f);
	}
}
