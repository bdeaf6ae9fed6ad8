package com.solletia.salesapp.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class DateFormatter {

	/**
	 * Formats a time in milliseconds with the given pattern, e.g. 1514764800000 with "MM-dd-yy"
	 * gives "01-01-18" (in the device's time zone).
	 */
	public static String convertMillisToStringDate(Long millis, String pattern) {
		// Locale.ENGLISH keeps month and day names in English whatever the device language; a null
		// millis throws on unboxing.
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
	}
}
