/*
 * Holds a single int request code, UPDATE_REFEREE, equal to 100.
 */
package com.renraren.member.constant;

public class RequestCode {
	public static final int UPDATE_REFEREE = 100;
}
