package com.renraren.member.ji.util;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * Helpers of the QQ sign-in flow: messages to the user and the flow's progress dialog.
 */
public class Util {

	/** Progress dialog of the sign-in in progress, if one is shown. */
	private static Dialog progressDialog;

	/** Shows a short message on the activity's UI thread. */
	public static void toastMessage(final Activity activity, final String message) {
		if (activity == null || activity.isFinishing())
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Closes the sign-in progress dialog, if any. */
	public static void dismissDialog() {
		Dialog dialog = progressDialog;
		progressDialog = null;
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
