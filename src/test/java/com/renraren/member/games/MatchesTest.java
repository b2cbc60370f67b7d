package com.renraren.member.games;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.R;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.ScoreInputActivity;
import com.renraren.member.activity.ShowGifActivity;
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.game.InGameActivity;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.activity.referee.RefereeDetailsActivity;
import com.renraren.member.bean.OptionBean;
import com.renraren.member.pageradapter.MyPageAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Matches: the matches tab, a match's page by its status, support, commentary, stats, ratings, sources, line-ups, referees. */
public class MatchesTest extends AppTestBase {

	/** The matches tab lists today's matches; a row opens the match, routed to the live page. */
	@Test
	public void matchesTabOpensTheLiveMatch() {
		MainActivity main = AppStart.startApp();
		main.getTabHost().setCurrentTab(3);
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		View row = view(tab, "Saltmarsh County", 10000);
		assertTrue(text(tab).contains("Northbridge Rovers"));
		clickUp(row, R.id.layout_body);
		Intent open = nextStarted(tab, 5000);
		assertEquals(GOTeamGameActivity.class.getName(), open.getComponent().getClassName());
		Activity page = open(open);
		assertTrue(page instanceof InGameActivity);
		view(page, "Joe Spot", 10000);
	}

	/** The status picks the page: before kickoff, finished. */
	@Test
	public void matchPageFollowsTheStatus() {
		Activity before = openMatch("10");
		assertTrue(before instanceof BeforeGameActivity);
		view(before, "Premier Division-Round 4", 10000);
		Activity after = openMatch("1");
		assertTrue(after instanceof AfterGameActivity);
		view(after, "Redhaven United", 10000);
	}

	/** A fan picks a side before kickoff with a tap; the shares replace the buttons. A logged-out tap goes to login once. */
	@Test
	public void beforeKickoffPickASide() {
		Activity page = openMatch("11");
		View home = page.findViewById(R.id.iv_post_left);
		until("the pick buttons", 10000, () -> home.isShown());
		drain(page);
		tap(home);
		assertEquals(LoginActivity.class.getName(), nextStarted(page.getParent(), 5000).getComponent().getClassName());
		assertNull("one tap opens login once", shadowOf(page.getParent()).getNextStartedActivity());
		login();
		page = openMatch("11");
		View left = page.findViewById(R.id.iv_post_left);
		until("the pick buttons", 10000, () -> left.isShown());
		tap(left);
		TextView share = (TextView) page.findViewById(R.id.cpb_left_text);
		until("the shares", 10000, () -> "100".equals(share.getText().toString()));
		assertEquals(View.GONE, left.getVisibility());
	}

	/** The live pages show the commentary with the running score, the same rows again after the refresh button; a goal's GIF opens and is saved. */
	@Test
	public void liveCommentaryAndGoalGif() {
		Activity live = openMatch("19");
		view(live, "Lee Striker", 10000);
		view(live, "Joe Spot", 10000);
		ViewGroup timeline = (ViewGroup) shown(live.getWindow().getDecorView(), R.id.show_timeline);
		int rows = timeline.getChildCount();
		View refresh = live.findViewById(R.id.refresh);
		refresh.performClick();
		until("the reload", 10000, () -> refresh.getAnimation() == null);
		idle(500);
		assertEquals(rows, timeline.getChildCount());
		Activity other = openMatch("7");
		view(other, "Tom Header", 10000);
		assertTrue(text(other).contains("1:0"));
		shown(other.getWindow().getDecorView(), R.id.iv_logo_large).performClick();
		Intent gif = nextStarted(other.getParent(), 5000);
		assertEquals(ShowGifActivity.class.getName(), gif.getComponent().getClassName());
		assertTrue(gif.getStringExtra("url").endsWith("/files/gifs/7-28.gif"));
		click(launch(ShowGifActivity.class, gif), R.id.save);
		expectToast("保存成功");
	}

	/** A finished match shows its events with the score after each, the main stats, and all stats one tap on. */
	@Test
	public void afterTheMatchEventsAndStats() {
		String[][] matches = {{"6", "Ben Sub", "1:3", "45", "3"}, {"1", "Tom Header", "3:1", "58", "2"}};
		for (String[] m : matches) {
			Activity page = openMatch(m[0]);
			view(page, m[1], 10000);
			assertTrue(text(page).contains(m[2]));
			scrollTo(page, R.id.xlv, "Possession");
			assertTrue(text(page).contains(m[3]));
			assertFalse(text(page).contains("Offsides"));
			Activity all = follow(page, R.id.show_all);
			View stat = scrollTo(all, R.id.show_data, "Offsides");
			assertEquals(m[4], text((View) stat.getParent()).split("\n")[0]);
		}
	}

	/** The live button lists the match's streams; one opens the stream's address. */
	@Test
	public void watchALiveSource() {
		Activity page = openMatch("7");
		View btn = page.findViewById(R.id.game_video_btn);
		until("the live button", 10000, () -> btn.isShown());
		btn.performClick();
		idle(300);
		Dialog d = ShadowDialog.getLatestDialog();
		View stream = view(d.getWindow().getDecorView(), "Club Radio", 5000);
		assertTrue(text(d.getWindow().getDecorView()).contains("Rovers TV"));
		while (((View) stream.getParent()).getId() != R.id.lv) stream = (View) stream.getParent();
		stream.performClick();
		Intent watch = nextStarted(page, 5000);
		assertEquals(Intent.ACTION_VIEW, watch.getAction());
		assertTrue(watch.getDataString().endsWith("/files/video/7-radio.mp3"));
	}

	/** Both line-ups are drawn with their formation; a player in one opens the player's page. */
	@Test
	public void lineUps() {
		Activity page = openMatch("10");
		view(page, "Ash Keeper", 10000);
		view(page, "Vic Goal", 10000);
		assertTrue(text(page).contains("4-3-3"));
		assertTrue(text(page).contains("3-5-2"));
		String[][] players = {{"10", "Dani Vela", "121"}, {"7", "Lewis Penn", "102"}};
		for (String[] p : players) {
			page = openMatch(p[0]);
			View name = scrollTo(page, R.id.xlv, p[1]);
			ViewGroup pitch = (ViewGroup) name.getParent();
			pitch.getChildAt(pitch.indexOfChild(name) - 1).findViewById(R.id.iconMain).performClick();
			Intent player = nextStarted(page.getParent(), 5000);
			assertEquals(p[2], player.getStringExtra("id"));
			view(launch(PlayersDetailsActivity.class, player), p[1], 10000);
		}
	}

	/**
	 * Rating the referee asks a logged-out fan to log in; a rating with a comment counts, the card then shows
	 * the shares and the comment; a second rating gets the server's refusal; an empty comment the app's message, and a
	 * comment without a rating shows without one.
	 */
	@Test
	public void rateTheReferee() {
		Activity page = openMatch("4");
		option(page, "4").performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(page.getParent(), 5000).getComponent().getClassName());
		login();
		page = openMatch("4");
		option(page, "4").performClick();
		Intent input;
		do input = nextStarted(page, 5000); while (!ScoreInputActivity.class.getName().equals(input.getComponent().getClassName()));
		ScoreInputActivity rate = launch(ScoreInputActivity.class, input);
		type(rate, R.id.edit_really, "Fair on the penalty");
		rate.findViewById(R.id.send).performClick();
		until("the rating to be sent", 10000, () -> rate.isFinishing());
		page = openMatch("4");
		view(page, "50%", 10000);
		scrollTo(page, R.id.show_data, "[4分]Fair on the penalty");
		ScoreInputActivity again = launch(ScoreInputActivity.class, input);
		again.findViewById(R.id.delete_img).performClick();
		again.findViewById(R.id.send).performClick();
		expectToast("you have already rated this referee");
		Activity comment = follow(page, R.id.show_input);
		click(comment, R.id.send);
		expectToast("输入不能为空");
		type(comment, R.id.edit_really, "Quiet game for the linesmen");
		click(comment, R.id.send);
		until("the comment to be sent", 10000, () -> comment.isFinishing());
		scrollTo(openMatch("4"), R.id.show_data, "Quiet game for the linesmen");
	}

	/** The referee's picture on the rating card opens the profile with the year's record and matches. */
	@Test
	public void refereeProfile() {
		Activity page = openMatch("5");
		option(page, "1");
		page.findViewById(R.id.iv_judge).performClick();
		Intent profile = nextStarted(page.getParent(), 5000);
		assertEquals("2", profile.getStringExtra("referee_id"));
		Activity ref = launch(RefereeDetailsActivity.class, profile);
		view(ref, "Brian Card", 10000);
		view(ref, "2.5", 10000);
	}

	/**
	 * The Premier Division news opens with two referees' rating cards; "more referees" opens the referee list with
	 * their matches and, on its second tab, the ranking.
	 */
	@Test
	public void refereeListAndRanking() {
		MainActivity main = AppStart.startApp();
		ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
		pager.setCurrentItem(1);
		idle(300);
		ListView feed = (ListView) ((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.show_data);
		until("the referee cards", 10000, () -> card(feed, "Alan Whistler") != null && card(feed, "Brian Card") != null);
		View card = card(feed, "Brian Card");
		assertTrue(text(card).contains("Kingsport City"));
		card.findViewById(R.id.btn_action_more).performClick();
		Activity list = follow(main);
		view(list, "Ashford Athletic", 10000);
		ListView matches = list(list.getWindow().getDecorView(), -1);
		until("the refereed matches", 10000, () -> card(matches, "Saltmarsh County") != null && card(matches, "Northbridge Rovers") != null);
		click(list, R.id.tv_joinedguess);
		view(list, "Colin Fairplay", 10000);
		assertTrue(text(list).contains("Alan Whistler") && text(list).contains("Brian Card"));
	}

	/** Scrolled on to its end again while the next page is on its way, the referee list adds that page's days once. */
	@Test
	public void refereeListAddsTheNextPageOnce() {
		// for this test, two more coming matches for Colin Fairplay give the list a second page of days, the last of them on match 12's day
		JSONArray refereed = store(() -> Backend.store().find("referees", "id", "3").getJSONArray("matches"));
		String[] more = {"12", "17"};
		String day = store(() -> {
			refereed.addAll(Arrays.asList(more));
			return Store.format(Backend.store().find("matches", "id", "12").getLongValue("kickoff"), "yyyy-MM-dd");
		});
		try {
			MainActivity main = AppStart.startApp();
			ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
			pager.setCurrentItem(1);
			idle(300);
			ListView feed = (ListView) ((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.show_data);
			until("the referee cards", 10000, () -> card(feed, "Brian Card") != null);
			card(feed, "Brian Card").findViewById(R.id.btn_action_more).performClick();
			Activity list = follow(main);
			ListView matches = list(list.getWindow().getDecorView(), -1);
			until("the refereed matches", 10000, () -> card(matches, "Saltmarsh County") != null);
			matches.setSelection(matches.getCount() - 1);
			idle(300);
			int rows = matches.getCount();
			swipeUp(matches);
			swipeUp(matches);
			until("the next page", 10000, () -> matches.getCount() > rows);
			idle(1000);
			int days = 0;
			for (int i = 0; i < matches.getAdapter().getCount(); i++) if (rowText(matches, i).startsWith(day)) days++;
			assertEquals(1, days);
		} finally {
			store(() -> refereed.removeAll(Arrays.asList(more)));
		}
	}

	/** The feed's row (bound as when scrolled to) that shows this text. */
	static View card(ListView feed, String text) {
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			View row = feed.getAdapter().getView(i, null, feed);
			if (text(row).contains(text)) return row;
		}
		return null;
	}

	static Activity openMatch(String id) {
		return open(new Intent(RuntimeEnvironment.getApplication(), GOTeamGameActivity.class).putExtra("matchId", id));
	}

	/** GOTeamGameActivity as the match rows start it; returns the page it hosts. */
	static Activity open(Intent intent) {
		GOTeamGameActivity go = launch(GOTeamGameActivity.class, intent);
		idle(100);
		until("the match page", 10000, () -> go.getCurrentActivity() != null);
		return go.getCurrentActivity();
	}

	/** The score tab's option with this value (its tag), once the referee card has loaded. */
	static View option(Activity page, String value) {
		View[] found = new View[1];
		until("the rating options", 10000, () -> (found[0] = tagged(page.getWindow().getDecorView(), value)) != null);
		return found[0];
	}

	static View tagged(View v, String value) {
		if (v.getTag() instanceof OptionBean && value.equals(((OptionBean) v.getTag()).getValue())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = tagged(((ViewGroup) v).getChildAt(i), value);
				if (f != null) return f;
			}
		return null;
	}

	static View view(Activity a, String text, long millis) {
		return view(a.getWindow().getDecorView(), text, millis);
	}

	/** The shown text view with exactly this text, waited for. */
	static View view(View root, String text, long millis) {
		View[] found = new View[1];
		try {
			until("\"" + text + "\" on screen", millis, () -> (found[0] = find(root, text)) != null);
		} catch (AssertionError e) {
			throw new AssertionError(e.getMessage() + " in:\n" + text(root));
		}
		return found[0];
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** The first shown view with this id. */
	static View shown(View v, int id) {
		if (!v.isShown()) return null;
		if (v.getId() == id) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = shown(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	/** Scrolls the shown list with this id down, as a user would, until the text is on screen; returns its view. */
	static View scrollTo(Activity page, int id, String text) {
		View root = page.getWindow().getDecorView();
		ListView[] list = new ListView[1];
		until("the list", 10000, () -> (list[0] = list(root, id)) != null && list[0].getCount() > 0);
		View[] found = new View[1];
		int[] row = {0};
		until("\"" + text + "\" in the list", 15000, () -> {
			if ((found[0] = find(root, text)) != null) return true;
			list[0].setSelection(row[0]++ % list[0].getCount());
			return false;
		});
		return found[0];
	}

	/** The first shown list with this id (-1: any). */
	static ListView list(View v, int id) {
		if (!v.isShown()) return null;
		if (v instanceof ListView && (v.getId() == id || id == -1)) return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView f = list(((ViewGroup) v).getChildAt(i), id);
				if (f != null) return f;
			}
		return null;
	}

	/** A finger's tap on the view (scrolled into sight first): down and up at its middle, through its window as the screen sends them. */
	static void tap(View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		idle(100);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent e = MotionEvent.obtain(now, now, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		idle(300);
	}

	/** A finger's swipe up over the list (on towards its end), resting before it lifts, through its window as the screen sends it. */
	static void swipeUp(ListView list) {
		View row = list.getChildAt(list.getChildCount() / 2);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		float x = at[0] + row.getWidth() / 2f, from = at[1] + row.getHeight() / 2f, to = from - list.getHeight() / 3f;
		long down = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {from, (from + to) / 2, to, to, to};
		long[] times = {0, 50, 100, 600, 650};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent e = MotionEvent.obtain(down, down + times[i], actions[i], x, ys[i], 0);
			list.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Clicks the view or its ancestor with this id. */
	static void clickUp(View v, int id) {
		while (v.getId() != id) v = (View) v.getParent();
		v.performClick();
	}
}
