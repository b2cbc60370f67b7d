/*
 * getTeamList has an empty body, so calling it has no effect.
 */
package com.renraren.member.ji.util;

public class VHttpUtil {

	public static void getTeamList() {
	}
	
}
