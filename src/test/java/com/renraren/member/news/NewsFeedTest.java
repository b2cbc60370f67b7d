/*
 * Robolectric tests that each start the app through AppStart.startApp() and move from the home
 * feed to the screens it opens. The feed helper finds the news list in the current fragment of the
 * main screen's pager and waits for a known headline, so callers can read rows right away; rows
 * and row from NewsTestBase bind every adapter position to read its text. A change to
 * Backend.store() made for one case is undone in a finally block.
 */
package com.renraren.member.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.renraren.member.AppStart;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.ShowNewsItemActivity;
import com.renraren.member.activity.VoteInputActivity;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.pageradapter.MyPageAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news feed, a category's own list and the PK debate, each from the app's start. */
public class NewsFeedTest extends NewsTestBase {

	/**
	 * Returns the ListView of the pager's current fragment once its first headline has loaded; the
	 * current fragment's view must already exist when this is called.
	 */
	static ListView feed(MainActivity main) {
		ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
		ListView list = (ListView) ((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.show_data);
		until("the feed to load", 10000, () -> rows(list).contains("Rovers lead Ashford at the break"));
		return list;
	}

	/** The home feed has the headline buttons, the match strip with its marks and the first page of news; "load more" brings the older news; a row opens its article. */
	@Test
	public void browseTheFeed() {
		MainActivity main = AppStart.startApp();
		ListView list = feed(main);
		String first = rows(list);
		assertTrue(first, first.contains("Transfers") && first.contains("Guesses"));
		// The older story arrives only with the second page, so its absence marks this as the
		// first page.
		assertTrue(first, !first.contains("Kingsport City 0-1 Millbrook Wanderers: late winner"));
		// the match strip marks the match being streamed live and the finished one with a replay
		android.view.ViewGroup strip = (android.view.ViewGroup) row(list, "Transfers").findViewById(R.id.show_game);
		until("the match strip", 10000, () -> text(strip).contains("Bayside FC"));
		// One card must show the live mark and another the replay mark; a missing mark, or a mark
		// on the wrong card, leaves marked below 2.
		int marked = 0;
		for (int i = 0; i < strip.getChildCount(); i++) {
			View card = strip.getChildAt(i);
			String teams = text(card);
			if (teams.contains("Northbridge Rovers") && teams.contains("Ashford Athletic") && card.findViewById(R.id.live_img).getVisibility() == View.VISIBLE) marked++;
			if (teams.contains("Saltmarsh County") && teams.contains("Bayside FC") && card.findViewById(R.id.video_img).getVisibility() == View.VISIBLE) marked++;
		}
		assertEquals(text(strip), 2, marked);
		// The last adapter position is the load-more row; binding it and clicking it asks for the
		// next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		until("the next page", 10000, () -> rows(list).contains("Kingsport City 0-1 Millbrook Wanderers: late winner"));
		row(list, "Rovers lead Ashford at the break").performClick();
		Intent open = nextStarted(main.getCurrentActivity(), 2000);
		assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());
		// The row passes its article id as the content_id extra.
		assertEquals("1", open.getStringExtra("content_id"));
	}

	/** A picture-list article (show_type 2) that has no pictures shows as a text row instead of breaking the feed. */
	@Test
	public void pictureListRowWithoutPictures() {
		// The original images are kept so the finally block can restore content 8 for the other
		// tests.
		com.alibaba.fastjson.JSONArray images = store(() -> backend.Backend.store().find("contents", "id", "8").getJSONArray("images"));
		store(() -> backend.Backend.store().find("contents", "id", "8").put("images", new com.alibaba.fastjson.JSONArray()));
		try {
			MainActivity main = AppStart.startApp();
			ListView list = feed(main);
			View row = row(list, "Saltmarsh County stun leaders Bayside");
			// A visible view_three shows that the row took the text layout.
			assertEquals(View.VISIBLE, row.findViewById(R.id.view_three).getVisibility());
		} finally {
			store(() -> backend.Backend.store().find("contents", "id", "8").put("images", images));
		}
	}

	/** The Transfers button opens the transfer news in their own screen. */
	@Test
	public void categoryInItsOwnScreen() {
		MainActivity main = AppStart.startApp();
		ListView feed = feed(main);
		// find descends to the clickable view holding the text, and returns the row itself if no
		// child contains it.
		find((android.view.ViewGroup) row(feed, "Transfers"), "Transfers").performClick();
		Intent open = nextStarted(main.getCurrentActivity(), 2000);
		assertEquals(ShowNewsItemActivity.class.getName(), open.getComponent().getClassName());
		// Robolectric only records the start, so the category screen is launched from the captured
		// intent.
		ShowNewsItemActivity screen = launch(ShowNewsItemActivity.class, open);
		ListView list = (ListView) screen.findViewById(R.id.show_data);
		until("the transfer news", 10000, () -> rows(list).contains("Kingsport close in on a new goalkeeper"));
		String shown = rows(list);
		// The category list holds only transfer stories, so a match report from the feed must not
		// appear.
		assertTrue(shown, shown.contains("Redhaven and Albion in talks over midfield swap") && !shown.contains("Rovers lead Ashford"));
		assertTrue(text(screen), text(screen).contains("Transfers"));
	}

	/** A debate row opens the PK screen with both sides; a new user is sent to log in; a side is picked, then an opinion (too short first) is posted. */
	@Test
	public void pickASideAndComment() {
		MainActivity main = AppStart.startApp();
		ListView feed = feed(main);
		row(feed, "PK: should the Rovers sign a new striker?").performClick();
		Intent open = nextStarted(main.getCurrentActivity(), 2000);
		assertEquals(NewsVoteActivity.class.getName(), open.getComponent().getClassName());
		NewsVoteActivity pk = launch(NewsVoteActivity.class, open);
		until("the sides", 10000, () -> text(pk).contains("Sign a striker"));
		assertTrue(text(pk), text(pk).contains("67") && text(pk).contains("Trust the academy"));
		ListView opinions = (ListView) pk.findViewById(R.id.show_data);
		until("the opinions", 10000, () -> rows(opinions).contains("One more striker and we win the league."));
		pk.findViewById(R.id.btn_add_right).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(pk, 2000).getComponent().getClassName());
		login();
		// A new screen from the same intent, opened after login.
		NewsVoteActivity again = launch(NewsVoteActivity.class, open);
		// layout_add_vote becoming visible marks that the sides have loaded for the logged-in
		// user.
		until("the sides", 10000, () -> again.findViewById(R.id.layout_add_vote).getVisibility() == View.VISIBLE);
		again.findViewById(R.id.btn_add_right).performClick();
		expectToast("支持成功");
		until("the opinion bar", 10000, () -> again.findViewById(R.id.input_linear).getVisibility() == View.VISIBLE);
		assertTrue(text(again), text(again).contains("50"));
		idle(1100);
		again.findViewById(R.id.show_input).performClick();
		Intent write = nextStarted(again, 2000);
		VoteInputActivity input = launch(VoteInputActivity.class, write);
		((EditText) input.findViewById(R.id.edit_really)).setText("Yes");
		// A one-word opinion is refused with a length toast before anything is posted.
		input.findViewById(R.id.send).performClick();
		expectToast("观点内容需要5汉字以上");
		String mine = "The academy boys have earned a chance " + System.nanoTime();
		((EditText) input.findViewById(R.id.edit_really)).setText(mine);
		input.findViewById(R.id.send).performClick();
		until("the opinion to be sent", 10000, input::isFinishing);
		// The result is passed back by hand so the PK screen can show the new opinion; the list is
		// then looked up again from that screen.
		shadowOf(again).receiveResult(write, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		ListView mineToo = (ListView) again.findViewById(R.id.show_data);
		until("the opinion to show", 10000, () -> rows(mineToo).contains(mine));
	}
}
