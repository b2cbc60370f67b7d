package com.renraren.member.util;

import android.widget.TextView;

public class ViewUtil {

	/** Sets the text, showing "" for a null value; a null view is skipped. */
	public static void setText2TextView(TextView view, String text) {
		if (view != null) {
			view.setText(text == null ? "" : text);
		}
	}
}
