package com.renraren.member.util;

import java.util.regex.Pattern;

public class RegUtils {

	/** Chinese characters, Latin letters, digits, '_' and '-'; 2 to 16 characters. */
	private static final Pattern USER_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{2,16}$");

	public static boolean validateUserName(String name) {
		return name != null && USER_NAME.matcher(name).matches();
	}
}
