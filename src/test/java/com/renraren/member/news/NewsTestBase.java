package com.renraren.member.news;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.NewsDetailsActivity;

import static org.robolectric.Shadows.shadowOf;

/** Steps the news tests share: opening an article as a news row does, reading its list, the page's bridge, toasts. */
abstract class NewsTestBase extends AppTestBase {

	static void started() {
		if (GlobalConstants.startTime == null) AppStart.startApp();
	}

	/** Opens an article with the extras a news row puts and waits for its title and comments. */
	static NewsDetailsActivity article(String id) {
		started();
		NewsDetailsActivity a = launch(NewsDetailsActivity.class, new Intent().putExtra("content_id", id).putExtra("defaultColor", "#47984a"));
		until("article " + id + " to load", 10000, () -> a.findViewById(R.id.loadingLayout).getVisibility() == View.GONE);
		idle(500);
		return a;
	}

	/** The text of every row of a list (the rows are bound one by one, as when scrolling through it). */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.append(text(row)).append('\n');
		}
		return out.toString();
	}

	/** The row view (bound and measured) of a list whose text contains what. */
	static View row(ListView list, String what) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text(row).contains(what)) return row;
		}
		throw new AssertionError("no row with " + what + " in\n" + rows(list));
	}

	/** The object the page's JavaScript calls as window.imagelistner. */
	static Object bridge(Activity a) {
		WebView web = (WebView) a.findViewById(R.id.show_webview);
		return shadowOf(web).getJavascriptInterface("imagelistner");
	}

	static String lastJs(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.show_webview)).getLastLoadedUrl();
	}

	static View find(ViewGroup root, String text) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View c = root.getChildAt(i);
			if (text(c).contains(text)) return c instanceof ViewGroup && !(c.isClickable()) ? find((ViewGroup) c, text) : c;
		}
		return root;
	}
}
