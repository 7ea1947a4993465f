/*
 * Formats dates as text with a pattern. A new SimpleDateFormat is made on every call, so callers
 * on different threads never share one formatter.
 */
package com.renronix.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/** The date as yyyy-MM-dd, the text DateUtil.compare_date reads. */
	public static String formatD(Date date) {
		return formatP(date, "yyyy-MM-dd");
	}

	public static String formatP(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
