// Stand-in for the xUtils 2 BitmapUtils: the app only constructs it (images are loaded with Glide/UIL), so it keeps the context.
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}
}
