/*
 * Converts dp to whole screen pixels.
 */
package com.welvivo.angelassistant.utils;

import android.content.Context;

/**
 * Density-independent pixels to screen pixels.
 */
public class DensityUtils {

	public static int convert(Context context, float dp) {
		// Adding 0.5 rounds: 3 dp at density 1.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
