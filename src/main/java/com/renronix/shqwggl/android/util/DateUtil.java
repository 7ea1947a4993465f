/*
 * Orders two dates given as fixed-width text by plain string comparison.
 */
package com.renronix.shqwggl.android.util;

public class DateUtil {

	/**
	 * True when the yyyy-MM-dd date start is not after end; text of that fixed width orders as
	 * its dates do.
	 */
	public static boolean compare_date(String start, String end) {
		// For example, "2023-09-30" against "2023-10-01" first differs at index 5, where '0' <
		// '1', so the result is true.
		return start.compareTo(end) <= 0;
	}
}
