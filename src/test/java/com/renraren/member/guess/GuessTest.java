/*
 * Drives the app's guess screens end to end against the in-process backend store: each test seeds
 * users or bets straight into Backend.store(), logs the fan in through the real login screen,
 * opens the guess tab of a newly started main screen, then taps views and polls with until() until
 * the screen shows the server's answers. guessTab() sets the static main field, and
 * nextStarted(main, ...) reads it afterwards, so guessTab() must run before a test looks for the
 * activities a tab starts. freshFan() draws a random phone number on each call, so each call adds
 * a distinct user.
 */
package com.renraren.member.guess;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.MyReportCardActivity;
import com.renraren.member.activity.RichListActivity;
import com.renraren.member.ji.activity.GuessActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coin guesses from the app's start: the guess tab, its stake dialog, my guesses, the report card and the rich list. */
public class GuessTest extends AppTestBase {
	/**
	 * Unseeded, so each run draws different phone numbers for its fans.
	 */
	private static final Random RANDOM = new Random();
	/** The app's main screen of the last guessTab(): the tab screens start activities through it. */
	static MainActivity main;

	@Before
	public void appStarted() {
		// This only ensures that one start has happened; each test's guessTab() still starts the
		// app again.
		if (GlobalConstants.startTime == null) AppStart.startApp();
	}

	/** Guess tab → an option of an open guess → a stake → confirm: the success popup, and the stake leaves the coins. */
	@Test
	public void betCoins() {
		// Starting from 300 coins, a stake of 100 leaves the 200 that the popup and the coin
		// counter are checked for.
		String id = freshFan(300);
		GuessActivity guess = guessTab();
		tapOption(guess, "Redhaven United win");
		GridView stakes = (GridView) dialog().findViewById(R.id.gv_gold);
		// The stake grid fills asynchronously, so all four cells are awaited before the cell at
		// position 2 is tapped; that cell's stake is the 100 the dialog text is then checked for.
		until("stakes", 10000, () -> stakes.getChildCount() == 4);
		stakes.performItemClick(stakes.getChildAt(2), 2, 2);
		assertTrue(text(dialog().getWindow().getDecorView()).contains("投注 100金币"));
		dialog().findViewById(R.id.diglog_btn_ok).performClick();
		// dialog() is read again on every poll because it returns whichever dialog was shown last,
		// and that becomes the success popup once the server answers.
		until("success popup", 10000, () -> text(dialog().getWindow().getDecorView()).contains("竞猜成功"));
		assertTrue(text(dialog().getWindow().getDecorView()).contains("200"));
		until("coins", 10000, () -> "200".equals(((TextView) guess.findViewById(R.id.gold_count)).getText().toString()));
		until("the stake in the row", 10000, () -> text(guess).contains("竞猜投入:100金币"));
		// Locks the store while reading it. A single bet row for this new user shows that the
		// confirm sent exactly one stake.
		synchronized (Backend.store()) {
			assertEquals(1, Backend.store().where("bets", "user_id", id).size());
		}
	}

	/** My guesses: a settled win books its coins; last week's report; the report card saves its picture and shares. */
	@Test
	public void myGuessesAndReportCard() {
		// The seeded bet stakes 100 on guess 7; its settled row is expected to show 325, the same
		// figure the coin counter and the report card are checked for.
		String id = freshFan(100);
		synchronized (Backend.store()) {
			// The bet is put in the store before the tab loads, so my guesses lists it on its
			// first fetch.
			Backend.store().insert("bets", "id", JSON.parseObject("{guess_id:'7',item_id:'19',score:100,open:true}")).put("user_id", id);
		}
		GuessActivity guess = guessTab();
		guess.findViewById(R.id.tv_joinedguess).performClick();
		// Runs the main-looper tasks due within one second, so the view switched by the tap has
		// settled before polling starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until("this week", 10000, () -> text(guess).contains("周数据"));
		// Whenever the row is not yet shown, scrollOn scrolls the screen, and the next poll checks
		// again.
		until("my settled guess", 10000, () -> text(guess).contains("赢得325金币") || scrollOn(guess.getWindow().getDecorView()));
		guess.findViewById(R.id.btn_pre_week).performClick();
		until("last week", 10000, () -> "100%".equals(((TextView) guess.findViewById(R.id.tv_hit_rate)).getText().toString()));
		// reload() asks the tab to fetch again and always returns false, so each poll that still
		// sees another count triggers one reload and the wait continues.
		until("coins booked", 10000, () -> "325".equals(((TextView) guess.findViewById(R.id.gold_count)).getText().toString()) || reload(guess));
		guess.findViewById(R.id.btn_go_detail).performClick();
		// Tab activities have main as their parent, so the card's intent is taken from main and
		// launched by hand.
		MyReportCardActivity card = launch(MyReportCardActivity.class, nextStarted(main, 5000));
		until("report card", 10000, () -> text(card).contains("年数据") && "325".equals(((TextView) card.findViewById(R.id.tv_get_score_year)).getText().toString()));
		// 325 coins back on the 100 staked is the 325% asserted here.
		assertEquals("325%", ((TextView) card.findViewById(R.id.tv_return_rate_year)).getText().toString());
		card.findViewById(R.id.btn_save_img).performClick();
		until("saved", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片已保存至"));
		card.findViewById(R.id.btn_share).performClick();
		until("share panel", 10000, () -> card.findViewById(R.id.view_share).getVisibility() == View.VISIBLE);
	}

	/** Guess tab → rich list: the fans by coins, the richest first. */
	@Test
	public void richList() {
		String id = freshFan(987654);
		GuessActivity guess = guessTab();
		guess.findViewById(R.id.iv_to_fuhao).performClick();
		RichListActivity rich = launch(RichListActivity.class, nextStarted(main, 5000));
		AbsListView rows = (AbsListView) rich.findViewById(R.id.show_data);
		// Row 1 is the one the next assertion expects to hold the richest fan, so the list must
		// have more than two children first.
		until("rich list", 10000, () -> rows.getChildCount() > 2 && text(rich).contains("987654"));
		String first = text(rows.getChildAt(1));
		// The name is rebuilt as freshFan builds it: "Fresh" plus the phone from index 7, for
		// example 13600001234 gives Fresh1234.
		assertTrue(first, first.contains("Fresh" + phoneOf(id).substring(7)) && first.contains("987654"));
	}

	/** Rules of the stake: logged out, the login screen; over the limit of one guess, the server's 12005 message; no coins, the no-coins view. */
	@Test
	public void stakeRules() {
		GuessActivity loggedOut = guessTab();
		tapOption(loggedOut, "Redhaven United win");
		assertEquals(LoginActivity.class.getName(), nextStarted(main, 5000).getComponent().getClassName());
		// The seeded open bet of 1000 on guess 2 makes this fan's next stake hit the server's
		// limit, whose message names 1000 coins.
		String id = freshFan(5000);
		synchronized (Backend.store()) {
			Backend.store().insert("bets", "id", JSON.parseObject("{guess_id:'2',item_id:'5',score:1000,open:true}")).put("user_id", id);
		}
		GuessActivity guess = guessTab();
		tapOption(guess, "Redhaven United win");
		until("limit message", 10000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("staked the most (1000 coins)"));
		// Only 5 coins, so the stake dialog is expected to show its no-coins view with the count
		// 5.
		freshFan(5);
		GuessActivity poor = guessTab();
		tapOption(poor, "Redhaven United win");
		until("no coins", 10000, () -> dialog().findViewById(R.id.no_gold_layout).getVisibility() == View.VISIBLE);
		assertEquals("5", ((TextView) dialog().findViewById(R.id.tv_gold_count)).getText().toString());
	}

	// ---- helpers ----

	/** A new fan with these coins, logged in through the app. */
	static String freshFan(int coins) {
		// The prefix 136 plus eight zero-padded digits makes an 11-digit phone; for example,
		// nextInt 1234 gives 13600001234.
		String phone = "136" + String.format("%08d", RANDOM.nextInt(100000000)), id;
		synchronized (Backend.store()) {
			// The password here must match the one typed into the login screen below.
			JSONObject u = JSON.parseObject("{sex:1,birthday:'0',avatar:'',cover:'',team_id:'11',login_total:1,experience:0,password:'fresh123'}");
			u.put("phone", phone);
			u.put("name", "Fresh" + phone.substring(7));
			u.put("score", coins);
			id = Backend.store().insert("users", "user_id", u).getString("user_id");
			u.put("im_user_id", "fan" + id);
		}
		// Logging in through the real screen gives the app the same session a user login would.
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText("fresh123");
		login.findViewById(R.id.rounded_corners_login).performClick();
		// The login screen finishing is taken as a successful login.
		until("login", 10000, () -> login.isFinishing());
		return id;
	}

	static String phoneOf(String id) {
		synchronized (Backend.store()) {
			return Backend.store().user(id).getString("phone");
		}
	}

	/** The app's start and its guess tab, with the list loaded. */
	static GuessActivity guessTab() {
		// Each call starts the app again and replaces main, so later nextStarted(main, ...) calls
		// see only what this main screen started.
		main = AppStart.startApp();
		// Tab index 1 is the guess tab. Through RealTabs the LocalActivityManager starts it as a
		// real child activity, which getCurrentActivity then returns.
		main.getTabHost().setCurrentTab(1);
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		until("guess list", 10000, () -> text(a).contains("Who wins?"));
		return (GuessActivity) a;
	}

	/** Taps the option button of a guess that shows this text, scrolling the list to it. */
	static void tapOption(Activity a, String option) {
		View decor = a.getWindow().getDecorView();
		// find matches only shown views, so the list is scrolled between polls until the option's
		// text appears.
		until("option " + option, 10000, () -> find(decor, option) != null || scrollOn(decor));
		View v = find(decor, option);
		while (((View) v.getParent()).getId() != R.id.guess_count3) v = (View) v.getParent();
		v.performClick();
	}

	static boolean reload(GuessActivity guess) {
		guess.reloadData();
		idle(300);
		return false;
	}

	static Dialog dialog() {
		// Robolectric's last shown dialog, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals t; returns null when none
	 * matches.
	 */
	static View find(View v, String t) {
		// isShown leaves out texts that are hidden themselves or sit under a hidden parent.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(t) && v.isShown()) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = find(((ViewGroup) v).getChildAt(i), t);
				if (r != null) return r;
			}
		return null;
	}
}
