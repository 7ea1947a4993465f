/*
 * A single string helper that screens use to test server replies before parsing them.
 */
package com.renronix.android.utils;

public class StringUtil {

	/** True when the text is null or empty. */
	public static boolean isNull(String text) {
		return text == null || text.length() == 0;
	}
}
