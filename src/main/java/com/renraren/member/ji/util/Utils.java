package com.renraren.member.ji.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/** The app's versionCode as text ("" when it cannot be read). */
	public static String getVersionCode(Context context) {
		try {
			return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
