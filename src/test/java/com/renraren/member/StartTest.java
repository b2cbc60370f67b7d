/*
 * Checks the launcher start end to end against the replacement backend. It waits for the news
 * tab's list to fill, then moves the selection over every data row so each one is laid out and its
 * text is collected.
 */
package com.renraren.member;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renraren.member.activity.MainActivity;
import com.renraren.member.pageradapter.MyPageAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

	/** The launcher start ends on the main tabs, the news tab listing the seed's headlines under the ads and buttons. */
	@Test
	public void startListsTheSeedsNews() {
		MainActivity main = AppStart.startApp();
		assertEquals("news", main.getTabHost().getCurrentTabTag());
		ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
		final ListView list = (ListView) ((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.show_data);
		// Header and footer views are counted in getCount, so the list has loaded only once the
		// rows outnumber them.
		until("the headlines to load", 10000, () -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		StringBuilder rows = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			// A ListView lays out only visible rows, so each row is selected and the looper is
			// idled before the text is read; rows may therefore be collected more than once.
			list.setSelection(i);
			idle(50);
			rows.append(text(list));
		}
		assertTrue(rows.toString(), rows.toString().contains("Rovers lead Ashford at the break"));
		assertTrue(rows.toString(), rows.toString().contains("Kingsport close in on a new goalkeeper"));
	}
}
