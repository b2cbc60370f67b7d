package com.renraren.member.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.HomepageActivity;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.MyFeedActivity;
import com.renraren.member.activity.MyReleasedActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.activity.map.AddAndToViewLocationActivity;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.ji.activity.NewUploadActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community (J31–J43): teams, posts, comments, profiles, my feed and the message centre, on the seed's posts. */
public class CommunityTest extends AppTestBase {

	/** J31: the team tab lists the clubs by fans and the hot posts; a club opens its home. */
	@Test
	public void teamTabListsClubsAndHotPosts() {
		MainActivity main = startLoggedIn();
		main.findViewById(R.id.btn_team).performClick();
		HomepageActivity home = (HomepageActivity) main.getCurrentActivity();
		Activity clubs = home.getCurrentActivity();
		until("the clubs", 10000, () -> seen(clubs).contains("Northbridge Rovers") && seen(clubs).contains("Bayside FC"));
		home.findViewById(R.id.tab_hot_name).performClick();
		Activity hot = home.getCurrentActivity();
		until("the hot posts", 10000, () -> seen(hot).contains("Away day at Redhaven") && seen(hot).contains("That header was pure class"));
		assertFalse(seen(hot).contains("Ticket swap"));
		home.findViewById(R.id.tab_home_name).performClick();
		drain(main);
		clickRow(clubs, "Redhaven United");
		Intent open = nextStarted(main, 5000);
		assertEquals(HomeTeamActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("ID"));
	}

	/** J32, J37–J39: a team's home shows its header, posts, schedule, roster and data (honours, grid) for each team. */
	@Test
	public void teamHomeShowsItsTabs() {
		startLoggedIn();
		String[][] teams = { { "11", "Northbridge Rovers", "Away day at Redhaven", "Tom Archer", "Cup winners", "United will bounce back" },
				{ "12", "Redhaven United", "United will bounce back", "Ryan Mercer", "2016", "Ticket swap" } };
		for (String[] t : teams) {
			HomeTeamActivity team = launch(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", t[0]));
			until(t[1] + "'s home", 10000, () -> seen(team).contains(t[2]) && seen(team).contains(t[3]) && seen(team).contains(t[4]));
			assertEquals(t[1], ((TextView) team.findViewById(R.id.tv_anim_center)).getText().toString());
			assertTrue(seen(team).contains("Ashford Athletic"));
			assertFalse(seen(team).contains(t[5]));
		}
	}

	/** J33: liking a post in a team's list counts it on the row and on the server; unliking takes it back. */
	@Test
	public void likeAndUnlikeAPost() {
		startLoggedIn();
		HomeTeamActivity team = launch(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", "11"));
		AdapterView<?> list = listWith(team, "Ticket swap");
		int before = likes("5003");
		row(list, "Ticket swap").findViewById(R.id.community_zan).performClick();
		until("the like on the row and the server", 10000, () -> likes("5003") == before + 1
				&& ("" + (before + 1)).equals(((TextView) row(list, "Ticket swap").findViewById(R.id.zan_total)).getText().toString()));
		row(list, "Ticket swap").findViewById(R.id.community_zan).performClick();
		until("the unlike", 10000, () -> likes("5003") == before);
	}

	/** J34: a post shows its comments; a comment written on it shows after sending; an empty one gets the app's message. */
	@Test
	public void readAndCommentOnAPost() {
		startLoggedIn();
		CommunityDetailsActivity post = launch(CommunityDetailsActivity.class, new Intent().putExtra("content_id", "5001"));
		until("the comments", 10000, () -> seen(post).contains("Count me in, saving a seat for Jo."));
		assertTrue(shadowOf((android.webkit.WebView) post.findViewById(R.id.community_context)).getLastLoadDataWithBaseURL().data.contains("Coach leaves the ground"));
		drain(post);
		post.findViewById(R.id.start_input).performClick();
		Intent open = nextStarted(post, 5000);
		InputActivity input = launch(InputActivity.class, open);
		input.findViewById(R.id.send).performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		String text = "See you at the coach, " + System.nanoTime();
		((EditText) input.findViewById(R.id.edit_really)).setText(text);
		input.findViewById(R.id.send).performClick();
		until("the comment sent", 10000, input::isFinishing);
		shadowOf(post).receiveResult(open, 1, open);
		until("the new comment", 10000, () -> seen(post).contains(text));
	}

	/** J36: a post's place opens the map centred on it. */
	@Test
	public void postPlaceOnTheMap() {
		startLoggedIn();
		CommunityDetailsActivity post = launch(CommunityDetailsActivity.class, new Intent().putExtra("content_id", "5002"));
		until("the place", 10000, () -> seen(post).contains("North Stand, Rovers Park"));
		drain(post);
		post.findViewById(R.id.community_address_ll).performClick();
		Activity map = launch(AddAndToViewLocationActivity.class, nextStarted(post, 5000));
		idle(500);
		com.amap.api.maps2d.model.LatLng at = find(map.getWindow().getDecorView(), com.amap.api.maps2d.MapView.class, null).getMap().getCameraPosition().target;
		assertEquals(51.5118, at.latitude, 1e-4);
		assertEquals(-0.1215, at.longitude, 1e-4);
	}

	/** J35: a post written on a team's home is stored and listed first on it; too short a post gets the app's message. */
	@Test
	public void postOnATeam() {
		startLoggedIn();
		HomeTeamActivity team = launch(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", "12"));
		drain(team);
		team.findViewById(R.id.send).performClick();
		Intent open = nextStarted(team, 5000);
		assertEquals("12", open.getStringExtra("team_id"));
		NewUploadActivity upload = launch(NewUploadActivity.class, open);
		((EditText) upload.findViewById(R.id.et_sendmessage)).setText("Go!");
		upload.findViewById(R.id.activity_selectimg_send).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入帖子内容"));
		String body = "Redhaven fans, meet at the fountain at noon " + System.nanoTime();
		((EditText) upload.findViewById(R.id.et_title)).setText("Meet-up");
		((EditText) upload.findViewById(R.id.et_sendmessage)).setText(body);
		idle(200);
		upload.findViewById(R.id.activity_selectimg_send).performClick();
		until("the post stored", 10000, () -> store(() -> backend.Backend.store().find("threads", "body", body) != null));
		assertEquals("12", store(() -> backend.Backend.store().find("threads", "body", body).getString("team_id")));
		HomeTeamActivity again = launch(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", "12"));
		until("the post listed", 10000, () -> seen(again).contains(body));
	}

	/** J33/J34: the writer deletes a post from its page after confirming; it is gone from the server. */
	@Test
	public void deleteOwnPost() {
		startLoggedIn();
		String id = store(() -> {
			JSONObject t = new JSONObject();
			t.put("user_id", "1");
			t.put("team_id", "13");
			t.put("title", "Delete me");
			t.put("body", "A post to delete.");
			t.put("created", System.currentTimeMillis());
			return backend.Backend.store().insert("threads", "id", t).getString("id");
		});
		CommunityDetailsActivity post = launch(CommunityDetailsActivity.class, new Intent().putExtra("content_id", id));
		until("the post", 10000, () -> seen(post).contains("Delete me"));
		post.findViewById(R.id.more_action).performClick();
		popup("删除").performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the post deleted", 10000, () -> store(() -> backend.Backend.store().find("threads", "id", id) == null));
	}

	/** J40/J41: a fan's profile lists the fan's posts only; blocking from it records the block and opens the report. */
	@Test
	public void profileShowsPostsAndBlocks() {
		startLoggedIn();
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", "5"));
		until("Robin's posts", 10000, () -> seen(page).contains("Ticket swap"));
		assertFalse(seen(page).contains("Away day at Redhaven"));
		drain(page);
		page.findViewById(R.id.more_action).performClick();
		popup("举报并屏蔽对方").performClick();
		until("the block", 10000, () -> store(() -> backend.Backend.store().where("im_shields", "user_id", "1").stream().anyMatch(s -> "5".equals(s.getString("other")))));
		assertEquals(ReportActivity.class.getName(), nextStarted(page, 5000).getComponent().getClassName());
	}

	/** J42: side menu → my feed: my posts, my comments (deleting one) and my likes. */
	@Test
	public void myFeedListsPostsCommentsLikes() {
		MainActivity main = startLoggedIn();
		String id = store(() -> {
			JSONObject c = new JSONObject();
			c.put("res_name", "content");
			c.put("res_id", "5004");
			c.put("user_id", "1");
			c.put("content", "A comment to delete");
			c.put("reply_id", "0");
			c.put("created", System.currentTimeMillis());
			return backend.Backend.store().insert("comments", "id", c).getString("id");
		});
		drain(main);
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "My posts").performClick();
		MyFeedActivity feed = launch(MyFeedActivity.class, nextStarted(main, 5000));
		until("my posts, comments and likes", 10000, () -> seen(feed).contains("That header was pure class") && seen(feed).contains("A comment to delete")
				&& seen(feed).contains("Not this Saturday it won't.") && seen(feed).contains("United will bounce back"));
		row(listWith(feed, "A comment to delete"), "A comment to delete").findViewById(R.id.btn_delete_comment).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the comment deleted", 10000, () -> store(() -> backend.Backend.store().find("comments", "id", id) == null));
		until("the row gone", 10000, () -> !seen(feed).contains("A comment to delete"));
	}

	/** J43: side menu → messages: the alerts show; a post's alert opens the post; a system alert opens my posts; deleting one removes it. */
	@Test
	public void messageCentre() {
		MainActivity main = startLoggedIn();
		store(() -> {
			JSONObject m = new JSONObject();
			m.put("message_id", "99");
			m.put("user_id", "1");
			m.put("type", "system_message");
			m.put("content", "A message to delete");
			m.put("ignore", "0");
			m.put("created", System.currentTimeMillis());
			return backend.Backend.store().table("messages").add(m);
		});
		drain(main);
		find(main.getWindow().getDecorView(), ResideMenuItem.class, "Messages").performClick();
		AlertsActivity alerts = launch(AlertsActivity.class, nextStarted(main, 5000));
		until("the alerts", 10000, () -> seen(alerts).contains("replied to your comment") && seen(alerts).contains("A message to delete"));
		AdapterView<?> list = listWith(alerts, "replied to your comment");
		row(list, "Is there room for two more?").findViewById(R.id.itemCard).performClick();
		Intent open = nextStarted(alerts, 5000);
		assertEquals(CommunityDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("5001", open.getStringExtra("content_id"));
		until("read on the server", 10000, () -> store(() -> "1".equals(backend.Backend.store().find("messages", "message_id", "13").getString("ignore"))));
		row(list, "Your posts now have their own page").findViewById(R.id.itemCard).performClick();
		Intent mine = nextStarted(alerts, 5000);
		assertEquals(MyReleasedActivity.class.getName(), mine.getComponent().getClassName());
		MyReleasedActivity released = launch(MyReleasedActivity.class, mine);
		until("my posts", 10000, () -> seen(released).contains("That header was pure class"));
		assertFalse(seen(released).contains("Ticket swap"));
		row(list, "A message to delete").findViewById(R.id.itemCard).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
		until("the message deleted", 10000, () -> store(() -> backend.Backend.store().find("messages", "message_id", "99") == null) && !seen(alerts).contains("A message to delete"));
	}

	/** The rules the jobs rest on: a guest who posts or likes is sent to log in, and nothing changes. */
	@Test
	public void guestIsSentToLogIn() {
		AppStart.startApp();
		HomeTeamActivity team = launch(HomeTeamActivity.class, new Intent().putExtra("type", "1").putExtra("ID", "11"));
		AdapterView<?> list = listWith(team, "Ticket swap");
		int before = likes("5003");
		drain(team);
		team.findViewById(R.id.send).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(team, 5000).getComponent().getClassName());
		row(list, "Ticket swap").findViewById(R.id.community_zan).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(team, 5000).getComponent().getClassName());
		idle(500);
		assertEquals(before, likes("5003"));
	}

	// ---- helpers

	private static MainActivity startLoggedIn() {
		AppStart.startApp();
		login();
		return AppStart.startApp();
	}

	private static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	private static <T> T store(Callable<T> c) {
		synchronized (backend.Backend.store()) {
			try {
				return c.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	private static int likes(String threadId) {
		return store(() -> (int) backend.Backend.store().where("likes", "res_id", threadId).stream().filter(l -> "content".equals(l.getString("res_name"))).count());
	}

	/** What the screen shows, with every row of its lists (as scrolling them would show). */
	private static String seen(Activity a) {
		StringBuilder out = new StringBuilder(text(a));
		for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new java.util.ArrayList<AdapterView<?>>()))
			for (int i = 0; i < l.getCount(); i++) out.append(rowText(l, i));
		return out.toString();
	}

	private static java.util.List<AdapterView<?>> lists(View v, java.util.List<AdapterView<?>> out) {
		if (v instanceof AdapterView && v.isShown()) out.add((AdapterView<?>) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static String rowText(AdapterView<?> l, int i) {
		try {
			return text(l.getAdapter().getView(i, null, l));
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static AdapterView<?> listWith(Activity a, String text) {
		until("a list with " + text, 10000, () -> {
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new java.util.ArrayList<AdapterView<?>>()))
				for (int i = 0; i < l.getCount(); i++) if (rowText(l, i).contains(text)) return true;
			return false;
		});
		for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new java.util.ArrayList<AdapterView<?>>()))
			for (int i = 0; i < l.getCount(); i++) if (rowText(l, i).contains(text)) return l;
		throw new AssertionError(text);
	}

	/** A fresh row view of the list showing this text, its listeners bound as the adapter binds them. */
	private static View row(AdapterView<?> l, String text) {
		for (int i = 0; i < l.getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (text(v).contains(text)) return v;
		}
		throw new AssertionError("no row " + text);
	}

	private static void clickRow(Activity a, String text) {
		AdapterView<?> l = listWith(a, text);
		for (int i = 0; i < l.getCount(); i++)
			if (rowText(l, i).contains(text)) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
				return;
			}
	}

	/** The tappable part of the open popup showing this text. */
	private static View popup(String text) {
		View v = find(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), TextView.class, text);
		while (!v.hasOnClickListeners()) v = (View) v.getParent();
		return v;
	}

	private static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text(v).contains(text))) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null) return t;
			}
		return null;
	}
}
