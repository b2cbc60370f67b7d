/*
 * Thin wrappers that pass a message and a Toast length to util.ToastUtil.show, each call with its
 * last flag false.
 */
package com.renraren.member.ji.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts; the showing is done by util.ToastUtil.
 */
public class PLToast {

	public static void showShort(Context context, String msg) {
		com.renraren.member.util.ToastUtil.show(context, msg, Toast.LENGTH_SHORT, false);
	}

	/**
	 * A null context is dropped here because the resource string cannot be read without one; the
	 * String overloads pass the context on unchecked.
	 */
	public static void showShort(Context context, int resId) {
		if (context != null) {
			showShort(context, context.getString(resId));
		}
	}

	public static void showLong(Context context, String msg) {
		com.renraren.member.util.ToastUtil.show(context, msg, Toast.LENGTH_LONG, false);
	}
}
