package com.renraren.member.callback;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back key handling for a dialog: with dismissKillActivity, releasing Back closes the dialog and
 * also finishes the activity it belongs to.
 */
public class CommonOnKeyListener implements DialogInterface.OnKeyListener {

	public enum OnKeyType {
		dismissKillActivity
	}

	private final Activity activity;
	private final OnKeyType type;

	public CommonOnKeyListener(Activity activity, OnKeyType type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			dialog.dismiss();
			if (type == OnKeyType.dismissKillActivity && activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		return true;
	}
}
