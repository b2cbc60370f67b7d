package com.renraren.member.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.HomepageActivity;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.MyFeedActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.adapter.FeedUserLikeAdapter;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People and my feed: fans' pages from the avatars on a club's posts, blocking, my feed and the message centre. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeopleAndFeedTest extends AppTestBase {

	/** Team tab → a club → a fan's avatar → the fan's page: name, posts, flags held, levels reached; for two fans. */
	@Test
	public void fansPageFromAnAvatar() {
		Activity team = rovers(startLoggedIn());
		String[][] fans = { { "Away day at Redhaven", "Sam Keeper", "2", "Captain" }, { "Ticket swap", "Robin Fullback", "1", "Bench Warmer" } };
		for (String[] f : fans) {
			PersonalActivity page = avatar(team, f[0]);
			until(f[1] + "'s page", 10000, () -> seen(page).contains(f[1]) && seen(page).contains(f[0]) && seen(page).contains(f[2] + "\nFlags"));
			assertFalse(seen(page).contains("That header was pure class"));
			clickText(page.getWindow().getDecorView(), "成就");
			until(f[1] + "'s levels", 10000, () -> seen(page).contains(f[3]));
			assertFalse(seen(page).contains("Club Legend"));
		}
	}

	/** My own page (my avatar on my post): a new cover from the gallery, cropped, is uploaded and kept as mine; the upload dialog closes. */
	@Test
	public void ownCover() throws Exception {
		PersonalActivity page = avatar(rovers(startLoggedIn()), "That header was pure class");
		until("my page", 10000, () -> seen(page).contains("Demo Fan"));
		page.floatTitleLayout.imageview.performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photoAlbum).performClick();
		pick(page, true, picture());
		until("the cover stored", 10000, () -> store(() -> backend.Backend.store().user("1").getString("cover").startsWith("http")));
		until("the upload dialog closed", 10000, () -> ShadowDialog.getLatestDialog() instanceof LoadingTitleDialog && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** A fan's page → More → report and block, for two fans: the block is stored, the page says so, the report opens;
	 *  the page's Chat → settings → do not disturb on and off lifts it. A guest is sent to log in; my own page offers no block. */
	@Test
	public void blockFromAFansPage() {
		PersonalActivity guestView = avatar(rovers(AppStart.startApp()), "Ticket swap");
		popup(guestView, "举报并屏蔽对方");
		assertEquals(LoginActivity.class.getName(), nextStarted(guestView, 5000).getComponent().getClassName());
		assertEquals(0, shields());
		Activity team = rovers(startLoggedIn());
		for (String[] f : new String[][] { { "Away day at Redhaven", "2" }, { "Ticket swap", "5" } }) {
			PersonalActivity page = avatar(team, f[0]);
			popup(page, "举报并屏蔽对方");
			expectToast("屏蔽成功");
			assertTrue(store(() -> backend.Backend.store().where("im_shields", "user_id", "1").stream().anyMatch(r -> f[1].equals(r.getString("other")))));
			Intent report = nextStarted(page, 5000);
			assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
			assertEquals(f[1], report.getStringExtra("res_id"));
		}
		assertEquals(2, shields());
		until("chat login", 10000, () -> EMClient.getInstance().isLoggedInBefore());
		PersonalActivity robin = avatar(team, "Ticket swap");
		until("Robin's page", 10000, () -> seen(robin).contains("Robin Fullback"));
		Activity chat = follow(robin.findViewById(R.id.linear_chat), robin);
		Activity settings = follow(chat.findViewById(R.id.ease_char_setting_img), chat);
		settings.findViewById(R.id.sv_disturb).performClick();
		expectToast("操作成功");
		settings.findViewById(R.id.sv_disturb).performClick();
		until("Robin unblocked", 10000, () -> shields() == 1);
		PersonalActivity mine = avatar(team, "That header was pure class");
		mine.findViewById(R.id.more_action).performClick();
		assertEquals(View.GONE, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete).getVisibility());
	}

	/** Side menu → my feed: my sides in both debates and my answers in both polls (a debate opens); unliking a post from my likes. */
	@Test
	public void myFeedDebatesVotesAndUnlike() {
		MainActivity main = startLoggedIn();
		store(() -> {
			for (String row : new String[] { "supports:{vote_id:'1',item_id:'1'}", "supports:{vote_id:'2',item_id:'4'}",
					"vote_answers:{vote_group_id:'1',vote_id:'11',item_id:'111'}", "vote_answers:{vote_group_id:'2',vote_id:'21',item_id:'212'}" }) {
				JSONObject r = JSON.parseObject(row.substring(row.indexOf(':') + 1));
				r.put("user_id", "1");
				r.put("created", System.currentTimeMillis());
				backend.Backend.store().insert(row.substring(0, row.indexOf(':')), "id", r);
			}
			return null;
		});
		drain(main);
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "My posts").performClick();
		MyFeedActivity feed = launch(MyFeedActivity.class, nextStarted(main, 5000));
		clickText(feed.getWindow().getDecorView(), " 辩论 ");
		until("my debate sides", 10000, () -> seen(feed).contains("选择: [Sign one]") && seen(feed).contains("选择: [Play on]"));
		row(listWith(feed, "[Sign one]"), "[Sign one]").findViewById(R.id.caozuo).performClick();
		Intent open = nextStarted(feed, 5000);
		assertEquals(NewsVoteActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("32", open.getStringExtra("content_id"));
		clickText(feed.getWindow().getDecorView(), " 投票 ");
		until("my poll answers", 10000, () -> seen(feed).contains("[Tom Archer]") && seen(feed).contains("[Leo Brandt]"));
		clickText(feed.getWindow().getDecorView(), " 赞 ");
		listWith(feed, "United will bounce back");
		AdapterView<?> likes = listOf(feed, FeedUserLikeAdapter.class);
		row(likes, "United will bounce back").findViewById(R.id.caozuo).performClick();
		until("the like taken back", 10000, () -> store(() -> backend.Backend.store().where("likes", "user_id", "1").isEmpty())
				&& !listText(likes).contains("United will bounce back"));
	}

	/** Side menu → messages: a reply written from each of two comment alerts shows on its post (an empty one gets the
	 *  app's message); "ignore all" marks every message read on the server; the fan answered sees the reply in the alerts. */
	@Test
	public void replyFromAlertsAndIgnoreAll() {
		MainActivity main = startLoggedIn();
		drain(main);
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "Messages").performClick();
		AlertsActivity alerts = launch(AlertsActivity.class, nextStarted(main, 5000));
		ArrayList<String> sent = new ArrayList<String>();
		for (String alert : new String[] { "Textbook. Right in the top corner.", "Is there room for two more?" }) {
			AdapterView<?> list = listWith(alerts, alert);
			InputActivity input = follow(row(list, alert).findViewById(R.id.reply), alerts);
			input.findViewById(R.id.send).performClick();
			expectToast("输入不能为空");
			String text = "Answer to \"" + alert + "\" " + System.nanoTime();
			((EditText) input.findViewById(R.id.edit_really)).setText(text);
			input.findViewById(R.id.send).performClick();
			until("the reply sent", 10000, input::isFinishing);
			sent.add(text);
			CommunityDetailsActivity post = follow(row(list, alert).findViewById(R.id.itemCard), alerts);
			until("the reply on the post", 10000, () -> seen(post).contains(text));
		}
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.btn_ignoreAll).getVisibility());
		alerts.findViewById(R.id.btn_ignoreAll).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
		until("all read", 10000, () -> store(() -> backend.Backend.store().where("messages", "user_id", "1").stream().allMatch(m -> "1".equals(m.getString("ignore"))))
				&& alerts.findViewById(R.id.btn_ignoreAll).getVisibility() == View.GONE);
		// the first reply answers Sam Keeper's comment: logged in, Sam has it counted on the menu's badge and in his alerts
		Util.logOut(RuntimeEnvironment.getApplication());
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, "13800000002");
		type(login, R.id.password, "keeper22");
		click(login, R.id.rounded_corners_login);
		until("Sam's login", 10000, login::isFinishing);
		MainActivity sams = AppStart.startApp();
		String unread = "" + store(() -> backend.Backend.store().where("messages", "user_id", "2").stream().filter(m -> "0".equals(m.getString("ignore"))).count());
		until("Sam's unread badge", 10000, () -> GlobalConstants.tv_number.getVisibility() == View.VISIBLE && unread.equals(GlobalConstants.tv_number.getText().toString()));
		drain(sams);
		find(sams.getWindow().getDecorView(), ResideMenuItem.class, "Messages").performClick();
		AlertsActivity samsAlerts = launch(AlertsActivity.class, nextStarted(sams, 5000));
		until("the reply in Sam's alerts", 10000, () -> seen(samsAlerts).contains("Demo Fan replied to your comment") && seen(samsAlerts).contains(sent.get(0)));
	}

	// ---- steps

	/** Team tab → Northbridge Rovers: the club's home with its posts. */
	private static Activity rovers(MainActivity main) {
		main.findViewById(R.id.btn_team).performClick();
		Activity clubs = ((HomepageActivity) main.getCurrentActivity()).getCurrentActivity();
		AdapterView<?> l = listWith(clubs, "Northbridge Rovers");
		drain(main);
		for (int i = 0; i < l.getCount(); i++)
			if (rowText(l, i).contains("Northbridge Rovers")) l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
		Activity team = launch(nextStarted(main, 5000));
		listWith(team, "Ticket swap");
		return team;
	}

	/** Taps the writer's avatar on the post showing this text and opens the page it starts. */
	private static PersonalActivity avatar(Activity team, String post) {
		drain(team);
		return follow(row(listWith(team, post), post).findViewById(R.id.community_head), team);
	}

	private static <T extends Activity> T follow(View tap, Activity from) {
		drain(from);
		tap.performClick();
		return launch(nextStarted(from, 5000));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T launch(Intent next) {
		try {
			return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** More → the popup item showing this text. */
	private static void popup(PersonalActivity page, String text) {
		drain(page);
		page.findViewById(R.id.more_action).performClick();
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), text);
	}

	private static int shields() {
		return store(() -> backend.Backend.store().where("im_shields", "user_id", "1").size());
	}

	private static String listText(AdapterView<?> l) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < l.getCount(); i++) out.append(rowText(l, i));
		return out.toString();
	}

	/** The list of the page whose adapter is of this kind. */
	private static AdapterView<?> listOf(Activity a, Class<?> kind) {
		for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<AdapterView<?>>())) {
			Adapter ad = l.getAdapter() instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
			if (kind.isInstance(ad)) return l;
		}
		throw new AssertionError("no list of " + kind.getSimpleName());
	}

}
