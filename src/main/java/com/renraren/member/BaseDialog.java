package com.renraren.member;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Base of the reward and share popups. type is the window type a subclass asks for (0 = an ordinary
 * dialog over the current screen, else e.g. TYPE_SYSTEM_ALERT to show over any screen).
 */
public class BaseDialog extends Dialog {

	protected Context context;
	protected int type;

	public BaseDialog(Context context) {
		super(context);
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Finds a view in the dialog's window, whichever way the content was set. */
	public View findView(int id) {
		return getWindow().findViewById(id);
	}
}
