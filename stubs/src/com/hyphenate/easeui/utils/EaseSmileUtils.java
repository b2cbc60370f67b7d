// Stand-in for EaseUI's EaseSmileUtils: there are no emoji pictures here, so the text keeps its emoji codes.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
	}
}
