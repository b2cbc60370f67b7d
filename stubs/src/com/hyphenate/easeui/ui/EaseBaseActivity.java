// Stand-in for EaseUI's EaseBaseActivity: the FragmentActivity the chat screens extend.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Unlike EaseUI's, no notification reset on resume here.
 */
public class EaseBaseActivity extends FragmentActivity {

	protected void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
