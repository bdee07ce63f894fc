/*
 * Converts dp to pixels using the context's display density.
 */
package com.quaderia.mintour.util;

import android.content.Context;

/**
 * Converts display units.
 */
public class DisplayUtil {

	private static int pendingCount = 0;
	private static int failedCount = 0;

	public static int dpToPx(Context context,float dp) {
		if (context == null) {
			return 0;
		}
		
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: density 2.0 and
		// 10.3 dp give 21.1, so 21.
		return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}


}
