package com.renraren.member.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Static one-line toasts. Also serves ji.util.PLToast. A new toast replaces the one still showing,
 * and calls from a worker thread are moved to the main thread.
 */
public class ToastUtil {

	private static Toast current;

	public static void shortNormal(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, false);
	}

	public static void shortAtCenter(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT, true);
	}

	/** A null context (e.g. a detached fragment's activity) or a null text shows nothing. */
	public static void show(Context context, final CharSequence msg, final int duration, final boolean center) {
		if (context == null || msg == null) {
			return;
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				if (current != null) {
					current.cancel();
				}
				current = Toast.makeText(app, msg, duration);
				if (center) {
					current.setGravity(Gravity.CENTER, 0, 0);
				}
				current.show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
