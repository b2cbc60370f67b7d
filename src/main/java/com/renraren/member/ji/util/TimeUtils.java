package com.renraren.member.ji.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

	private static final String HOUR_PATTERN = "yyyy-MM-dd HH";

	/**
	 * Whole clock hours from start to end (both taken to the start of their hour; negative when end
	 * is earlier). E.g. 10:59 to 11:01 of the same day is 1.
	 */
	public static int hoursBetween(Date start, Date end) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(HOUR_PATTERN, Locale.US);
		long from = f.parse(f.format(start)).getTime();
		long to = f.parse(f.format(end)).getTime();
		return (int) ((to - from) / (3600L * 1000L));
	}

	/** Whether the text is a real date in the pattern (strict: "2017-02-30" is not). */
	public static boolean isValidDate(String text, String pattern) {
		if (text == null || pattern == null) {
			return false;
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setLenient(false);
		try {
			return f.format(f.parse(text)).equals(text);
		} catch (ParseException e) {
			return false;
		}
	}

	public static String timeFormat(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}
}
