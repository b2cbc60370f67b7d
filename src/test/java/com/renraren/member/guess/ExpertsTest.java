package com.renraren.member.guess;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.jingcai.ExpertsDetailsActivity;
import com.renraren.member.activity.jingcai.JingCaiActivity;
import com.renraren.member.activity.jingcai.JingCaiQiuTanActivity;
import com.renraren.member.activity.jingcai.JingcaiExpertsRankActivity;
import com.renraren.member.activity.jingcai.JingcaiInputActivity;
import com.renraren.member.pageradapter.MyPageAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Match guess pages and tipsters, from the feed's "Tipsters" button (JingCaiQiuTanActivity, opened by its deep link). */
public class ExpertsTest extends AppTestBase {

	/** The app's start, then the feed's "Tipsters" button: the previews by date. */
	static JingCaiQiuTanActivity tipsters() {
		MainActivity main = AppStart.startApp();
		ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
		until("the headline buttons", 10000, () -> pager.getAdapter() != null && ((MyPageAdapter) pager.getAdapter()).getCurrentFragment() != null
				&& text(((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView()).contains("Tipsters"));
		clickText(((MyPageAdapter) pager.getAdapter()).getCurrentFragment().getView(), "Tipsters");
		JingCaiQiuTanActivity page = follow(main.getCurrentActivity());
		until("the previews", 10000, () -> row(list(page), "Redhaven United") != null);
		return page;
	}

	static AdapterView<?> list(JingCaiQiuTanActivity page) {
		return ((PullToRefreshPinnedSectionListView) page.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static Activity tab(Activity group) {
		return ((ActivityGroup) group).getLocalActivityManager().getCurrentActivity();
	}

	/** The guess page a preview row started; the backend answers once the page is on screen, as over a network. */
	static ActivityController<JingCaiActivity> open(Activity from) {
		Intent in = nextStarted(from, 5000);
		synchronized (Backend.store()) {
			return Robolectric.buildActivity(JingCaiActivity.class, in).setup();
		}
	}

	/** The text of all rows of a tab's list (bound as when scrolled through). */
	static String rows(Fragment tab) {
		AdapterView<?> list = (AdapterView<?>) tab.getView().findViewById(R.id.show_data);
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.append(text(list.getAdapter().getView(i, null, list)));
		return out.toString();
	}

	/**
	 * A preview row opens the match's guess page: the preview with the tipsters' picks, the coin guesses, and the
	 * chat room, where an empty message gets the app's message and a sent one joins the room.
	 */
	@Test
	public void matchGuessPage() {
		login();
		JingCaiQiuTanActivity page = tipsters();
		String[][] matches = {{"Northbridge Rovers", "Northbridge Park", "Three wins in three", "Rovers at home, easy win."},
				{"Redhaven United", "Harbour Road", "Draw specialists", "I smell a draw in Redhaven."}};
		for (String[] m : matches) {
			row(list(page), m[0]).findViewById(R.id.view_six).performClick();
			ActivityController<JingCaiActivity> c = open(page);
			JingCaiActivity match = c.get();
			until("the preview", 10000, () -> match.jingCaiInformationFragment != null && rows(match.jingCaiInformationFragment).contains(m[2]));
			String preview = rows(match.jingCaiInformationFragment);
			assertTrue(preview, preview.contains(m[1]) && preview.contains("Tom Tactics") && preview.contains("Who wins?") && text(match).contains(m[0]));
			until("the coin guesses", 10000, () -> text(match.guessInfoFragment.getView()).contains("Who wins?"));
			match.floatTitleLayout.indicator.setCurrentItem(3);
			until("the chat", 10000, () -> match.chatRoomFragment.getView() != null && rows(match.chatRoomFragment).contains(m[3]));
			match.chatRoomFragment.getView().findViewById(R.id.btn_bottom).performClick();
			JingcaiInputActivity input = follow(match);
			clickText(input.findViewById(R.id.input_menu), "发送");
			expectToast("输入不能为空");
			String mine = "Up the " + m[0] + " " + System.nanoTime();
			find(input.findViewById(R.id.input_menu), EditText.class, null).setText(mine);
			clickText(input.findViewById(R.id.input_menu), "发送");
			until("sent", 10000, input::isFinishing);
			c.pause().resume();
			until("my message in the chat", 10000, () -> rows(match.chatRoomFragment).contains(mine));
		}
	}

	/** Logged out, the chat room's input bar opens the login instead. */
	@Test
	public void chatNeedsLogin() {
		JingCaiQiuTanActivity page = tipsters();
		row(list(page), "Redhaven United").findViewById(R.id.view_six).performClick();
		JingCaiActivity match = open(page).get();
		until("the chat", 10000, () -> match.chatRoomFragment != null && match.chatRoomFragment.getView() != null
				&& rows(match.chatRoomFragment).contains("I smell a draw"));
		match.chatRoomFragment.getView().findViewById(R.id.btn_bottom).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(match, 5000).getComponent().getClassName());
	}

	/** A preview's tipster count opens the match's recommendation, the top 10 and all tipsters; two tipsters' profiles with their picks. */
	@Test
	public void tipsterRankingsAndProfiles() {
		JingCaiQiuTanActivity page = tipsters();
		row(list(page), "Redhaven United").findViewById(R.id.guess_count_layout).performClick();
		JingcaiExpertsRankActivity ranks = follow(page);
		Activity rec = tab(ranks);
		AdapterView<?> grid = (AdapterView<?>) rec.findViewById(R.id.substituteGridView);
		until("the match's tipsters", 10000, () -> row(grid, "Stats Sally") != null && row(grid, "Coastal Kate") != null);
		assertEquals("50", text(rec.findViewById(R.id.cpb_left_text)).trim());
		assertEquals("25", text(rec.findViewById(R.id.cpb_center_text)).trim());
		click(ranks, R.id.tab_all_rank);
		Activity all = tab(ranks);
		until("all tipsters", 10000, () -> row((AdapterView<?>) all.findViewById(R.id.show_data), "Old Pro Pete") != null
				&& all.findViewById(R.id.ada_image).getVisibility() == View.VISIBLE);
		// each tipster was right in three of the five finished matches
		assertEquals("60%", text(row((AdapterView<?>) all.findViewById(R.id.show_data), "Old Pro Pete").findViewById(R.id.guess_hit_rate)).trim());
		click(ranks, R.id.tab_ten_rank);
		Activity ten = tab(ranks);
		AdapterView<?> top = (AdapterView<?>) ten.findViewById(R.id.show_data);
		until("the top 10", 10000, () -> top.getAdapter() != null && top.getAdapter().getCount() == 4);
		for (int i = 0; i < 2; i++) {
			String name = text(top.getAdapter().getView(i, null, top).findViewById(R.id.experts_name)).trim();
			assertEquals("60%", text(top.getAdapter().getView(i, null, top).findViewById(R.id.guess_hit_rate)).trim());
			top.performItemClick(top.getAdapter().getView(i, null, top), i, i);
			ExpertsDetailsActivity profile = follow(ranks);
			until("the profile of " + name, 10000, () -> text(profile.findViewById(R.id.user_name)).contains(name)
					&& profile.findViewById(R.id.show_out).getVisibility() == View.VISIBLE);
			assertTrue(text(profile), text(profile.findViewById(R.id.show_out)).contains("Full time"));
			assertEquals("60", text(profile.findViewById(R.id.guess_hit_rate)).trim());
			assertEquals("60", text(profile.findViewById(R.id.guess_hit_rate_count)).trim());
		}
	}

	/** On a match's guess page, each team's logo opens that team's page. */
	@Test
	public void guessPageTeamLogosOpenTheirTeams() {
		JingCaiQiuTanActivity page = tipsters();
		row(list(page), "Redhaven United").findViewById(R.id.view_six).performClick();
		JingCaiActivity match = open(page).get();
		until("the teams", 10000, () -> text(match.findViewById(R.id.tv_anim_right)).contains("Millbrook Wanderers"));
		int[][] logos = {{R.id.iv_anim_left, 12}, {R.id.iv_anim_right, 15}};
		for (int[] logo : logos) {
			click(match, logo[0]);
			Intent team = nextStarted(match, 5000);
			assertEquals(HomeTeamActivity.class.getName(), team.getComponent().getClassName());
			assertEquals("1", team.getStringExtra("type"));
			assertEquals(String.valueOf(logo[1]), team.getStringExtra("ID"));
		}
	}

	/** In a tipster's profile, a team's logo on one of the pick cards opens the page of that card's team. */
	@Test
	public void profileCardLogosOpenTheirTeams() {
		JingCaiQiuTanActivity page = tipsters();
		row(list(page), "Redhaven United").findViewById(R.id.guess_count_layout).performClick();
		JingcaiExpertsRankActivity ranks = follow(page);
		click(ranks, R.id.tab_ten_rank);
		AdapterView<?> top = (AdapterView<?>) tab(ranks).findViewById(R.id.show_data);
		until("the top 10", 10000, () -> top.getAdapter() != null && top.getAdapter().getCount() > 0);
		top.performItemClick(top.getAdapter().getView(0, null, top), 0, 0);
		ExpertsDetailsActivity profile = follow(ranks);
		ViewGroup cards = (ViewGroup) profile.findViewById(R.id.show_out);
		until("the decided picks", 10000, () -> cards.getChildCount() >= 3);
		// the away team of the second card, the home team of the third
		int[][] taps = {{1, R.id.view6_iv_anim_right, R.id.view6_tv_anim_right}, {2, R.id.view6_iv_anim_left, R.id.view6_tv_anim_left}};
		for (int[] tap : taps) {
			View card = cards.getChildAt(tap[0]);
			String name = text(card.findViewById(tap[2])).trim();
			card.findViewById(tap[1]).performClick();
			Intent team = nextStarted(profile, 5000);
			assertEquals(HomeTeamActivity.class.getName(), team.getComponent().getClassName());
			assertEquals("1", team.getStringExtra("type"));
			assertEquals(name, store(() -> Backend.store().find("teams", "id", team.getStringExtra("ID")).getString("title")));
		}
	}

	/** The fund bar opens the tipsters' fund: its total, the rounds (the latest open), another round folded out with the tipsters who were right. */
	@Test
	public void fundRounds() {
		JingCaiQiuTanActivity page = tipsters();
		JingcaiExpertsRankActivity ranks = follow(page, R.id.go_jijin_detail);
		Activity fund = tab(ranks);
		ViewGroup rounds = (ViewGroup) fund.findViewById(R.id.showData);
		until("the rounds", 10000, () -> rounds.getChildCount() == 3 && text(rounds.getChildAt(0)).contains("Ashford Athletic"));
		until("the fund's picks: four on each of the five finished matches", 10000, () -> "20".equals(text(fund.findViewById(R.id.count)).trim()));
		View round2 = rounds.getChildAt(2);
		assertTrue(text(round2), text(round2).startsWith("第2轮"));
		round2.findViewById(R.id.show_btn).performClick();
		until("round 2's matches", 10000, () -> text(round2).contains("Stonegate Albion") && text(round2).contains("Saltmarsh County"));
		assertEquals(View.VISIBLE, round2.findViewById(R.id.expert_list).getVisibility());
		assertTrue(text(round2), text(round2).matches("(?s).*\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
	}
}
