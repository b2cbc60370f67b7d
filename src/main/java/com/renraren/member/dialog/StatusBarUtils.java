package com.renraren.member.dialog;

import android.content.Context;

public class StatusBarUtils {

	/** Height of the system status bar in pixels (0 if the platform does not define it). */
	public static int getHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
