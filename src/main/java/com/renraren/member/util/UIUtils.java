package com.renraren.member.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class UIUtils {

	public static int dip2px(Context context, float dp) {
		Resources res = context != null ? context.getResources() : Resources.getSystem();
		return (int) (dp * res.getDisplayMetrics().density + 0.5f);
	}

	/** Width of the screen in pixels (the system metrics, so no Context is needed). */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	/** Whether the touch lies inside the view's bounds on screen. */
	public static boolean inRangeOfView(View view, MotionEvent ev) {
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		float x = ev.getRawX(), y = ev.getRawY();
		return x >= loc[0] && x <= loc[0] + view.getWidth() && y >= loc[1] && y <= loc[1] + view.getHeight();
	}

	/**
	 * Sizes a ListView nested in a scrolling parent to the summed height of all its rows and
	 * dividers, so it shows every row without scrolling itself. No padding or margin is added.
	 */
	public static void setListViewHeightBasedOnChildrenNoMargin(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(unspecified, unspecified);
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		}
		params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static void setText(TextView view, String text) {
		ViewUtil.setText2TextView(view, text);
	}
}
