package com.renraren.member.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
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
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.pageradapter.MyPageAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The data centre (standings, leaderboards, fixtures) and the people pages (players, coaches, partners). */
public class DataTest extends AppTestBase {

	/** The data tab's page of the first league, switched to tab i; returns the shown page's view once it has text. */
	private static View dataPage(int i, String shows) {
		MainActivity main = AppStart.startApp();
		main.getTabHost().setCurrentTab(4);
		final Activity data = main.getLocalActivityManager().getCurrentActivity();
		until("the league's tabs", 10000, () -> data.findViewById(R.id.show_data) instanceof ViewPager
				&& ((ViewPager) data.findViewById(R.id.show_data)).getAdapter().getCount() > i);
		final ViewPager tabs = (ViewPager) data.findViewById(R.id.show_data);
		tabs.setCurrentItem(i);
		final View[] page = new View[1];
		until(shows + " on tab " + i, 10000, () -> text(page[0] = ((MyPageAdapter) tabs.getAdapter()).getCurrentFragment().getView()).contains(shows));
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
		until("the player's page", 10000, () -> text(p).contains("Ella Stone") && p.findViewById(R.id.openMatch).isShown());
		t = text(p);
		assertTrue(t, t.contains("Tom Archer") && t.contains("Northbridge Rovers"));
		p.findViewById(R.id.openMatch).performClick();
		t = shown(PlayerMatchDetails.class, nextStarted(p, 5000), "Stonegate Albion");
		assertTrue(t, t.contains("Redhaven United"));
		t = shown(PlayersDetailsActivity.class, new Intent().putExtra("id", "111"), "Ryan Mercer");
		assertTrue(t, t.contains("Redhaven United"));
	}

	@Test
	public void fixturesShowTheOpenRound() {
		String t = text(dataPage(1, "Round 3"));
		assertTrue(t, t.contains("Kingsport City") && t.contains("Stonegate Albion"));
	}

	@Test
	public void coachPagesShowCoachAndClub() {
		String t = shown(CoachDetailsActivity.class, new Intent().putExtra("id", "100"), "Gordon Hale");
		assertTrue(t, t.contains("Northbridge Rovers"));
		assertTrue(shown(CoachDetailsActivity.class, new Intent().putExtra("id", "110"), "Marta Lindqvist").contains("Redhaven United"));
	}

	/** The tag page: its static page on the first tab, the vote entries of the tag's poll on the vote tab. */
	@Test
	public void tagPageShowsItsPageAndItsPoll() {
		final BeautifulActivity a = launch(BeautifulActivity.class, new Intent().putExtra("module", "tag").putExtra("value", "photos"));
		until("the tag's page", 10000, () -> text(a).contains("Fan photo of the season"));
		final ViewPager pager = pager(a.getWindow().getDecorView());
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		until("the poll's entries", 10000, () -> text(a).contains("Rovers' winter kit") && text(a).contains("Harbour Town's retro shirt"));
		a.findViewById(R.id.send).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(a, 2000).getComponent().getClassName());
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

	@Test
	public void partnersHubListsThePartners() {
		String t = shown(GirlFriendActivity.class, new Intent().putExtra("module", "gf").putExtra("value", ""), "Ella Stone");
		assertTrue(t, t.contains("Nina Park"));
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

	@Test
	public void correctionsNeedAChangeAndAreKept() {
		UpdateGirlFriendInfoActivity a = launch(UpdateGirlFriendInfoActivity.class, new Intent().putExtra("id", "3").putExtra("type", "2"));
		until("the partner's info", 10000, () -> text(a).contains("Lucia"));
		a.findViewById(R.id.activity_selectimg_send).performClick();
		assertEquals("Nothing changed", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.tv_desc)).setText("Lucia now coaches the senior side.");
		idle(1100);
		a.findViewById(R.id.activity_selectimg_send).performClick();
		until("the correction to be sent", 10000, () -> a.isFinishing());
		assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
		assertEquals("Lucia now coaches the senior side.", backend.Backend.store().find("gf_corrections", "role_id", "3").getString("desc"));
	}
}
