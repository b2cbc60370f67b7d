package com.renraren.member.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.girlfriend.CoachDetailsActivity;
import com.renraren.member.activity.girlfriend.GirlFriendActivity;
import com.renraren.member.activity.girlfriend.GirlFriendDetailsActivity;
import com.renraren.member.activity.girlfriend.PlayerMatchDetails;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.activity.girlfriend.UpdateGirlFriendInfoActivity;
import com.renraren.member.ji.activity.NewUploadActivity;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.pageradapter.MyDataPageAdapter;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.view.NoScrollGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data centre (standings, leaderboards, fixtures) and the people pages (players, coaches, partners). */
public class DataTest extends AppTestBase {

	/** The data tab's page of the first league, switched to tab i; returns the shown page's view once it has text. */
	private static View dataPage(int i, String shows) {
		return dataPage("Premier Division", i, shows);
	}

	/** The data tab with this league picked in its league bar, switched to the league's tab i. */
	private static View dataPage(String league, int i, String shows) {
		MainActivity main = AppStart.startApp();
		main.getTabHost().setCurrentTab(4);
		final Activity data = main.getLocalActivityManager().getCurrentActivity();
		until("the league bar", 10000, () -> text(data).contains(league));
		clickText(data.getWindow().getDecorView(), league);
		final ViewPager leagues = (ViewPager) data.findViewById(R.id.pager), tabs[] = new ViewPager[1];
		until(league + "'s tabs", 10000, () -> {
			android.support.v4.app.Fragment f = ((MyDataPageAdapter) leagues.getAdapter()).getCurrentFragment();
			tabs[0] = f == null || f.getView() == null ? null : pager(f.getView());
			return tabs[0] != null && tabs[0].getAdapter().getCount() > i;
		});
		tabs[0].setCurrentItem(i);
		final View[] page = new View[1];
		until(shows + " on tab " + i, 10000, () -> text(page[0] = ((MyPageAdapter) tabs[0].getAdapter()).getCurrentFragment().getView()).contains(shows));
		return page[0];
	}

	private static <T extends Activity> String shown(Class<T> screen, Intent intent, final String shows) {
		final T a = launch(screen, intent);
		until(screen.getSimpleName() + " to show " + shows, 10000, () -> text(a).contains(shows));
		return text(a);
	}

	private static JSONObject row(String table, String id) {
		synchronized (backend.Backend.store()) {
			return backend.Backend.store().find(table, "id", id);
		}
	}

	@Test
	public void standingsListTheClubsByPoints() {
		String t = text(dataPage(0, "Northbridge Rovers"));
		assertTrue(t, t.indexOf("Northbridge Rovers") < t.indexOf("Stonegate Albion"));
	}

	@Test
	public void topScorersLeadToThePlayersPage() {
		View page = dataPage(2, "Tom Archer");
		String t = text(page);
		assertTrue(t, t.indexOf("Tom Archer") < t.indexOf("Dani Vela"));
		ListView list = (ListView) page.findViewById(R.id.show_data);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent open = nextStarted((Activity) page.getContext(), 5000);
		assertEquals("101", open.getStringExtra("id"));
		final PlayersDetailsActivity p = launch(PlayersDetailsActivity.class, open);
		until("the player's page", 10000, () -> text(p).contains("Ella Stone") && text(p).contains("Tom Archer") && text(p).contains("赛季数据") && p.findViewById(R.id.openMatch).isShown());
		t = text(p);
		assertTrue(t, t.contains("Tom Archer") && t.contains("Northbridge Rovers"));
		p.findViewById(R.id.openMatch).performClick();
		t = shown(PlayerMatchDetails.class, nextStarted(p, 5000), "Stonegate Albion");
		assertTrue(t, t.contains("Redhaven United"));
		t = shown(PlayersDetailsActivity.class, new Intent().putExtra("id", "111"), "Ryan Mercer");
		assertTrue(t, t.contains("Redhaven United"));
		// the U23 tab ranks only the under-23s, by minutes played
		t = text(dataPage(5, "Callum Frost"));
		assertTrue(t, t.contains("1\nCallum Frost\nRedhaven United\n1\n900'\n2\nOllie Grant\nKingsport City\n0\n810'\n3\nJay Okafor\nNorthbridge Rovers\n1\n760'\n") && !t.contains("Tom Archer"));
	}

	/** Tapping the note below the standings (position one past the last club) opens nothing and does not crash. */
	@Test
	public void tappingTheNoteBelowTheStandingsDoesNotCrash() {
		View page = dataPage(0, "Northbridge Rovers");
		ListView list = (ListView) page.findViewById(R.id.show_data);
		int note = list.getHeaderViewsCount() + ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		list.performItemClick(null, note, note);
		idle(200);
		assertEquals(null, shadowOf((Activity) page.getContext()).getNextStartedActivity());
	}

	/** A league without market values shows "No data yet"; tapping the row left under it does not crash. */
	@Test
	public void tappingAnEmptyMarketValueListDoesNotCrash() {
		View page = dataPage("Continental Cup", 4, "No data yet");
		ListView list = (ListView) page.findViewById(R.id.show_data);
		list.performItemClick(null, 1, 1);
		idle(200);
		assertEquals(null, shadowOf((Activity) page.getContext()).getNextStartedActivity());
	}

	@Test
	public void fixturesShowTheOpenRound() {
		String t = text(dataPage(1, "Round 3"));
		assertTrue(t, t.contains("Kingsport City") && t.contains("Stonegate Albion"));
	}

	/** A cup's standings are its groups, each ranked by points, under its knockout tree (played ties scored, the final to come). */
	@Test
	public void cupShowsGroupsAndKnockoutTree() {
		String t = text(dataPage("Continental Cup", 0, "B组")), groups = t.substring(t.indexOf("A组"));
		assertTrue(t, groups.matches("(?s)A组\n.*Northbridge Rovers\n.*Ashford Athletic\n.*Bayside FC\n.*B组\n.*Redhaven United\n.*Kingsport City\n.*Harbour Town\n.*"));
		assertTrue(t, t.contains("Semi-finals\nNorthbridge Rovers\n2 : 1\nKingsport City\nRedhaven United\n1 : 0\nAshford Athletic\n"));
		assertTrue(t, t.contains("Final\nNorthbridge Rovers\nvs\nRedhaven United\n"));
	}

	/** Each league's home crowds, best average first (last home crowd, average), and its matches on the results tab. */
	@Test
	public void attendanceAndResultsOfTwoLeagues() {
		String t = text(dataPage(7, "43500"));
		assertTrue(t, t.contains("Northbridge Rovers\n43500\n42250\n2\nRedhaven United\n35100\n35100\n"));
		t = text(dataPage("Coastal League", 7, "11300"));
		assertTrue(t, t.indexOf("Harbour Town\n11300") < t.indexOf("Bayside FC\n9600"));
		t = text(dataPage("Coastal League", 6, "Saltmarsh County"));
		assertTrue(t, t.contains("Bayside FC") && !t.contains("Northbridge Rovers"));
	}

	@Test
	public void coachPagesShowCoachAndClub() {
		String t = shown(CoachDetailsActivity.class, new Intent().putExtra("id", "100"), "Gordon Hale");
		assertTrue(t, t.contains("Northbridge Rovers"));
		assertTrue(shown(CoachDetailsActivity.class, new Intent().putExtra("id", "110"), "Marta Lindqvist").contains("Redhaven United"));
	}

	/** The tag page: its static page on the first tab, the vote entries of the tag's poll with their vote buttons on the vote tab. */
	@Test
	public void tagPageShowsItsPageAndItsPoll() {
		final BeautifulActivity a = launch(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "photos"));
		until("the tag's page", 10000, () -> text(a).contains("Fan photo of the season"));
		final ViewPager pager = pager(a.getWindow().getDecorView());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		until("the poll's entries", 10000, () -> text(a).contains("Sunday at the Rovers' ground") && text(a).contains("Ashford's away end"));
		// the seed's vote runs now: each entry has its vote button
		NoScrollGridView entries = find(a.getWindow().getDecorView(), NoScrollGridView.class, null);
		assertEquals(View.VISIBLE, row(entries, "Ashford's away end").findViewById(R.id.btn_vote).getVisibility());
		a.findViewById(R.id.send).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
	}

	/** A tag page whose vote opens in a little over a day counts down its hours, and still shows them once under 24 are left. */
	@Test
	public void voteCountdownShowsItsHoursPastTheDayMark() {
		long day = 24 * 3600 * 1000L;
		store(() -> {
			backend.Store s = backend.Backend.store();
			// the vote opens 24 hours and 30 seconds from now (start_day counts from the store's start)
			return s.table("tag_pages").add(new JSONObject().fluentPut("id", "goals").fluentPut("name", "Goal of the month")
					.fluentPut("desc", "Vote for the goal of the month.").fluentPut("start_day", (System.currentTimeMillis() + day + 30000 - s.started) / (double) day)
					.fluentPut("end_day", 60));
		});
		final BeautifulActivity a = launch(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "goals"));
		until("the tag's tabs", 10000, () -> pager(a.getWindow().getDecorView()) != null && pager(a.getWindow().getDecorView()).getAdapter() != null
				&& pager(a.getWindow().getDecorView()).getAdapter().getCount() > 1);
		final ViewPager pager = pager(a.getWindow().getDecorView());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		until("the countdown from 24 hours", 10000, () -> a.findViewById(R.id.tv_hour) != null && a.findViewById(R.id.tv_hour).isShown()
				&& "24".equals(((TextView) a.findViewById(R.id.tv_hour)).getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
		TextView hour = (TextView) a.findViewById(R.id.tv_hour);
		assertEquals(View.VISIBLE, hour.getVisibility());
		assertEquals("23", hour.getText().toString());
	}

	/** A poll of eleven entries shows its first ten; pulling up at the end of the list brings the eleventh, also after a re-sort. */
	@Test
	public void votePollPullsUpItsNextPage() {
		store(() -> {
			backend.Store s = backend.Backend.store();
			for (int i = 3; i <= 11; i++)
				s.table("tag_votes").add(((JSONObject) s.find("tag_votes", "id", "p1").clone()).fluentPut("id", "p" + i).fluentPut("name", "Poll entry " + i));
			return null;
		});
		final BeautifulActivity a = launch(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "photos"));
		until("the tag's page", 10000, () -> text(a).contains("Fan photo of the season"));
		final ViewPager pager = pager(a.getWindow().getDecorView());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		until("the first ten entries", 10000, () -> text(a).contains("Poll entry 10"));
		idle(300);
		assertTrue(text(a), !text(a).contains("Poll entry 11"));
		PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.pullToRefreshScrollView);
		ScrollView list = pull.getRefreshableView();
		dragUp(pull, 200); // folds the tag's header away
		list.scrollTo(0, list.getChildAt(0).getHeight() - list.getHeight());
		dragUp(pull, 200);
		until("the eleventh entry", 10000, () -> text(a).contains("Poll entry 11"));
		// a re-sort loads the first page again; the next pull at the end brings the eleventh entry again
		click(a, R.id.ranking_linear);
		until("the first page again", 10000, () -> !text(a).contains("Poll entry 11"));
		list.scrollTo(0, list.getChildAt(0).getHeight() - list.getHeight());
		dragUp(pull, 200);
		until("the eleventh entry again", 10000, () -> text(a).contains("Poll entry 11"));
	}

	/** A finger's drag up from the middle of the view by this far, through its window as the screen sends it (laid out between moves). */
	private static void dragUp(View v, float by) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i <= 6; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent e = MotionEvent.obtain(down, down + i * 50, action, x, y - by * Math.min(i, 5) / 5, 0);
			v.getRootView().dispatchTouchEvent(e);
			e.recycle();
			idle(30);
		}
	}

	/** Leaving a finished poll's page right after opening its vote tab: the poll's list that comes afterwards is dropped, nothing crashes. */
	@Test
	public void finishedPollListAfterLeavingIsDropped() {
		store(() -> backend.Backend.store().table("tag_pages").add(new JSONObject().fluentPut("id", "finals").fluentPut("name", "Fan of the final")
				.fluentPut("desc", "Vote for the fan of the final.").fluentPut("start_day", -30).fluentPut("end_day", -1)));
		ActivityController<BeautifulActivity> c = Robolectric.buildActivity(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "finals")).setup();
		final BeautifulActivity a = c.get();
		until("the finished poll's first three", 10000, () -> a.findViewById(R.id.one_name) != null && text(a.findViewById(R.id.one_name)).contains("Sunday at the Rovers' ground"));
		final ViewPager pager = pager(a.getWindow().getDecorView());
		// the server answers only once the user has opened the vote tab and left the page
		store(() -> {
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			return c.pause().stop().destroy();
		});
		idle(1000);
	}

	/** A tag the server does not know: the page stops loading and offers a retry. */
	@Test
	public void unknownTagPageOffersRetry() {
		final BeautifulActivity a = launch(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "no-such-tag"));
		until("the retry", 10000, () -> a.findViewById(R.id.again_rel).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.loadingLayout).getVisibility());
	}

	private static ViewPager pager(View v) {
		if (v instanceof ViewPager) return (ViewPager) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ViewPager p = pager(((android.view.ViewGroup) v).getChildAt(i));
				if (p != null) return p;
			}
		return null;
	}

	/** The hub lists the partners; a logged-in user adds a photo on her page, and it joins her photo wall. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void hubListsPartnersAndAPhotoJoinsHerWall() throws Exception {
		login();
		final GirlFriendActivity hub = launch(GirlFriendActivity.class, new Intent().putExtra("module", "gf").putExtra("value", ""));
		until("the partners", 10000, () -> text(hub).contains("Ella Stone") && text(hub).contains("Nina Park"));
		View row = find(hub.getWindow().getDecorView(), TextView.class, "Nina Park");
		while (row.findViewById(R.id.item_img) == null) row = (View) row.getParent();
		row.findViewById(R.id.item_img).performClick();
		final GirlFriendDetailsActivity gf = follow(hub);
		until("her page", 10000, () -> text(gf).contains("Nina Park") && wall(gf).size() == 1);
		NewUploadActivity upload = follow(gf, R.id.add_gf_pic_head);
		click(upload, R.id.item_popupwindows_Photo);
		pick(upload, false, picture());
		while (shadowOf(upload).getNextStartedActivity() != null) {
			// the picture editor, left as it is
		}
		type(upload, R.id.et_sendmessage, "Nina at the cup final");
		click(upload, R.id.activity_selectimg_send);
		until("the photo stored", 20000, () -> backend.Backend.store().find("gf_pics", "msg", "Nina at the cup final") != null);
		String url = backend.Backend.store().find("gf_pics", "msg", "Nina at the cup final").getString("path");
		final GirlFriendDetailsActivity again = launch(GirlFriendDetailsActivity.class, new Intent().putExtra("player_gf_id", "2"));
		until("her wall with the photo", 10000, () -> wall(again).size() == 2 && url.equals(wall(again).get(1)));
	}

	/** The paths of the photos on a partner's wall. */
	private static java.util.List<String> wall(Activity gf) {
		java.util.List<String> paths = new java.util.ArrayList<>();
		android.widget.ListAdapter a = ((com.renraren.member.lib.pubu.view.XListView) gf.findViewById(R.id.list)).getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) paths.add(((com.renraren.member.lib.pubu.dodola.model.DuitangInfo) a.getItem(i)).getPath());
		return paths;
	}

	/** The hub's hot photos, most liked partner first, a page each; a photo opens its partner's page. */
	@Test
	public void hotPhotosOpenTheirPartners() {
		final GirlFriendActivity a = launch(GirlFriendActivity.class, new Intent().putExtra("module", "gf").putExtra("value", ""));
		until("the hub's tabs", 10000, () -> pager(a.getWindow().getDecorView()).getAdapter() != null && pager(a.getWindow().getDecorView()).getAdapter().getCount() == 2);
		pager(a.getWindow().getDecorView()).setCurrentItem(1);
		until("the hot photos", 10000, () -> a.findViewById(R.id.view_pager) != null && ((ViewPager) a.findViewById(R.id.view_pager)).getAdapter().getCount() == 4);
		final ViewPager photos = (ViewPager) a.findViewById(R.id.view_pager);
		String[][] pages = {{"Nina Park", "Wife:", "Ryan Mercer", "2"}, {"Ella Stone", "Girlfriend:", "Tom Archer", "1"}};
		for (int i = 0; i < 2; i++) {
			photos.setCurrentItem(i);
			final String[] p = pages[i];
			until(p[0] + "'s photo", 10000, () -> text(photos).contains(p[0] + "\n" + p[1] + "\n" + p[2]));
			View shown = null;
			for (int c = 0; c < photos.getChildCount(); c++) if (text(photos.getChildAt(c)).contains(p[0])) shown = photos.getChildAt(c);
			shown.findViewById(R.id.img).performClick();
			assertEquals(p[3], nextStarted(a, 5000).getStringExtra("player_gf_id"));
		}
	}

	/** A like needs a login; a logged-in user's taps go to the server together once the taps stop. */
	@Test
	public void likingAPartnerAddsToHerLikes() {
		GirlFriendDetailsActivity a = launch(GirlFriendDetailsActivity.class, new Intent().putExtra("player_gf_id", "2"));
		until("the partner's page", 10000, () -> text(a).contains("Nina Park"));
		a.findViewById(R.id.btn_vote).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
		login();
		final int before = row("gfs", "2").getIntValue("like");
		GirlFriendDetailsActivity b = launch(GirlFriendDetailsActivity.class, new Intent().putExtra("player_gf_id", "2"));
		until("the partner's page", 10000, () -> text(b).contains("Nina Park"));
		b.findViewById(R.id.btn_vote).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		until("the like to be stored", 10000, () -> row("gfs", "2").getIntValue("like") > before);
	}

	/** From a partner's page, whose info to correct; an unchanged form gets the app's message, a change is kept with her relationship as loaded. */
	@Test
	public void correctionsNeedAChangeAndAreKept() {
		final GirlFriendDetailsActivity gf = launch(GirlFriendDetailsActivity.class, new Intent().putExtra("player_gf_id", "3"));
		until("the partner's page", 10000, () -> text(gf).contains("Lucia Vela"));
		gf.findViewById(R.id.to_update).performClick();
		View choose = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(text(choose), text(choose).contains("Lucia Vela\nDani Vela\n"));
		clickText(choose, "Lucia Vela");
		UpdateGirlFriendInfoActivity a = follow(gf);
		until("the partner's info", 10000, () -> text(a).contains("Lucia"));
		a.findViewById(R.id.activity_selectimg_send).performClick();
		assertEquals("Nothing changed", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.tv_desc)).setText("Lucia now coaches the senior side.");
		idle(1100);
		a.findViewById(R.id.activity_selectimg_send).performClick();
		until("the correction to be sent", 10000, () -> a.isFinishing());
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
		JSONObject kept = backend.Backend.store().find("gf_corrections", "role_id", "3");
		assertEquals("Lucia now coaches the senior side.", kept.getString("desc"));
		assertEquals("Wife", kept.getString("relationship"));
	}

	/** Correcting a partner's relationship: the relation field offers the options, and the one picked is kept. */
	@Test
	public void correctionKeepsThePickedRelationship() {
		final UpdateGirlFriendInfoActivity a = launch(UpdateGirlFriendInfoActivity.class, new Intent().putExtra("id", "2").putExtra("type", "2"));
		until("the partner's info", 10000, () -> text(a).contains("Nina"));
		click(a, R.id.tv_bf_relation);
		clickText(shadowOf(a.getApplication()).getLatestPopupWindow().getContentView(), "Ex-wife");
		assertEquals("Ex-wife", ((TextView) a.findViewById(R.id.tv_bf_relation)).getText().toString());
		click(a, R.id.activity_selectimg_send);
		until("the correction to be sent", 10000, () -> a.isFinishing());
		assertEquals("Ex-wife", backend.Backend.store().find("gf_corrections", "role_id", "2").getString("relationship"));
	}
}
