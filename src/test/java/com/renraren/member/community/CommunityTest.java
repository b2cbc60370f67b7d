package com.renraren.member.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.renraren.member.activity.map.AddAndToViewLocationActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.ji.activity.GalleryAndEditActivity;
import com.renraren.member.ji.activity.NewUploadActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community: teams, posts, comments, profiles, my feed and the message centre, on the seed's posts
 * (native graphics: the picture editor decodes and saves the picked pictures). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommunityTest extends AppTestBase {

	/** The team tab lists the clubs by fans and the hot posts; a club opens its home. */
	@Test
	public void teamTabListsClubsAndHotPosts() {
		MainActivity main = startLoggedIn();
		Activity clubs = clubs(main);
		until("the clubs", 10000, () -> seen(clubs).contains("Northbridge Rovers") && seen(clubs).contains("Bayside FC"));
		HomepageActivity home = (HomepageActivity) main.getCurrentActivity();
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

	/** Team tab → a club → its home: header, posts, schedule, roster, the data tab's rows, honours and flags on
	 * the team map; for two clubs. */
	@Test
	public void teamHomeShowsItsTabs() {
		MainActivity main = startLoggedIn();
		Activity clubs = clubs(main);
		String[][] teams = { { "Northbridge Rovers", "Away day at Redhaven", "Tom Archer", "Lewis Penn", "Cup winners", "Kingsport City", "United will bounce back", "11" },
				{ "Redhaven United", "United will bounce back", "Ryan Mercer", "Callum Frost", "2016", "Millbrook Wanderers", "Ticket swap", "12" } };
		for (String[] t : teams) {
			HomeTeamActivity team = teamHome(main, clubs, t[0]);
			String flags = "" + store(() -> backend.Backend.store().where("flags", "team_id", t[7]).size());
			TextView mapFlags = (TextView) team.findViewById(R.id.sv).findViewById(R.id.zhanling_weizhi);
			until(t[0] + "'s home", 10000, () -> { String s = seen(team);
				return s.contains(t[1]) && s.contains(t[2]) && s.contains(t[3]) && s.contains(t[4]) && s.contains(t[5]) && s.contains("City：")
						&& flags.equals(mapFlags.getText().toString()); });
			assertEquals(t[0], ((TextView) team.findViewById(R.id.tv_anim_center)).getText().toString());
			assertTrue(seen(team).contains("Ashford Athletic"));
			assertFalse(seen(team).contains(t[6]));
		}
	}

	/** Liking a post in a club's list counts it on the row and on the server, with its time, and alerts the writer;
	 * unliking takes it back; for two posts. */
	@Test
	public void likeAndUnlikePosts() {
		MainActivity main = startLoggedIn();
		HomeTeamActivity team = teamHome(main, clubs(main), "Northbridge Rovers");
		AdapterView<?> list = listWith(team, "Ticket swap");
		for (String[] p : new String[][] { { "Ticket swap", "5003" }, { "Away day at Redhaven", "5001" } }) {
			int before = likes(p[1]);
			long tapped = System.currentTimeMillis();
			row(list, p[0]).findViewById(R.id.community_zan).performClick();
			until("the like on the row and the server", 10000, () -> likes(p[1]) == before + 1
					&& ("" + (before + 1)).equals(((TextView) row(list, p[0]).findViewById(R.id.zan_total)).getText().toString()));
			// the like keeps its time (my likes show it), and the post's writer has an alert of it
			assertTrue(store(() -> backend.Backend.store().where("likes", "res_id", p[1]).stream().anyMatch(l -> "1".equals(l.getString("user_id")) && l.getLongValue("created") >= tapped)));
			assertTrue(store(() -> backend.Backend.store().where("messages", "res_id", p[1]).stream().anyMatch(m -> "content_like".equals(m.getString("type"))
					&& m.getJSONArray("from").contains("1") && m.getString("user_id").equals(backend.Backend.store().find("threads", "id", p[1]).getString("user_id")))));
			row(list, p[0]).findViewById(R.id.community_zan).performClick();
			// the list keeps one pending like position, so the next tap waits for this answer
			until("the unlike", 10000, () -> likes(p[1]) == before
					&& ("" + before).equals(((TextView) row(list, p[0]).findViewById(R.id.zan_total)).getText().toString()));
		}
	}

	/** A post opened from a club's list shows its comments; a comment written on it shows after sending; for two
	 * posts. An empty comment gets the app's message. */
	@Test
	public void readAndCommentOnPosts() {
		MainActivity main = startLoggedIn();
		HomeTeamActivity team = teamHome(main, clubs(main), "Northbridge Rovers");
		String[][] posts = { { "Away day at Redhaven", "Count me in, saving a seat for Jo.", "Coach leaves the ground" },
				{ "That header was pure class", "Textbook. Right in the top corner.", "Best goal of the season" } };
		for (String[] p : posts) {
			drain(team);
			clickRow(team, p[0]);
			CommunityDetailsActivity post = follow(team);
			until("the comments", 10000, () -> seen(post).contains(p[1]));
			assertTrue(shadowOf((android.webkit.WebView) post.findViewById(R.id.community_context)).getLastLoadDataWithBaseURL().data.contains(p[2]));
			drain(post);
			post.findViewById(R.id.start_input).performClick();
			Intent open = nextStarted(post, 5000);
			InputActivity input = launch(InputActivity.class, open);
			if (p == posts[0]) {
				input.findViewById(R.id.send).performClick();
				assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
			}
			String text = "See you there, " + System.nanoTime();
			type(input, R.id.edit_really, text);
			input.findViewById(R.id.send).performClick();
			until("the comment sent", 10000, input::isFinishing);
			shadowOf(post).receiveResult(open, 1, open);
			until("the new comment", 10000, () -> seen(post).contains(text));
		}
	}

	/** The place on a post in a club's list opens the map centred on it; for two clubs' posts. */
	@Test
	public void postPlaceOnTheMap() {
		MainActivity main = startLoggedIn();
		Activity clubs = clubs(main);
		String[][] posts = { { "Northbridge Rovers", "North Stand, Rovers Park", "51.5118", "-0.1215" },
				{ "Redhaven United", "Main Stand, Redhaven Ground", "53.4631", "-2.2446" } };
		for (String[] p : posts) {
			HomeTeamActivity team = teamHome(main, clubs, p[0]);
			drain(team);
			row(listWith(team, p[1]), p[1]).findViewById(R.id.community_address_ll).performClick();
			Activity map = follow(team);
			idle(300);
			com.amap.api.maps2d.model.LatLng at = find(map.getWindow().getDecorView(), com.amap.api.maps2d.MapView.class, null).getMap().getCameraPosition().target;
			assertEquals(Double.parseDouble(p[2]), at.latitude, 1e-4);
			assertEquals(Double.parseDouble(p[3]), at.longitude, 1e-4);
		}
	}

	/** A post written on a club's home with two pictures (the first through the editor with a filter), an emoji
	 * and a place is stored and listed first on it; too short a post gets the app's message. The club menu's 插旗 opens
	 * the flag screen for the club. */
	@Test
	public void postOnATeam() throws Exception {
		MainActivity main = startLoggedIn();
		Activity clubs = clubs(main);
		HomeTeamActivity team = teamHome(main, clubs, "Redhaven United");
		drain(team);
		click(team, R.id.btn_chaqi);
		Intent flag = nextStarted(team, 5000);
		assertEquals(AddFlagActivity.class.getName(), flag.getComponent().getClassName());
		assertEquals("12", flag.getStringExtra("teamId"));
		NewUploadActivity upload = follow(team, R.id.send);
		assertEquals("12", upload.getIntent().getStringExtra("team_id"));
		type(upload, R.id.et_sendmessage, "Go!");
		click(upload, R.id.activity_selectimg_send);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入帖子内容"));
		// album → one picture → the editor opens on it: a filter, then done
		click(upload, R.id.item_popupwindows_Photo);
		File first = picture(), second = picture();
		pick(upload, false, first);
		Intent edit = shadowOf(upload).getNextStartedActivityForResult().intent;
		drain(upload);
		GalleryAndEditActivity editor = launch(GalleryAndEditActivity.class, edit);
		until("the picture and the filters", 10000, () -> editor.findViewById(R.id.pb_web_loading).getVisibility() == View.GONE
				&& text(editor.findViewById(R.id.list_tools)).contains("清新"));
		assertEquals("1/1", text(editor.findViewById(R.id.choiceNum)).trim());
		clickText(editor.findViewById(R.id.list_tools), "清新");
		click(editor, R.id.send_button);
		until("the edited picture", 10000, editor::isFinishing);
		String edited = shadowOf(editor).getResultIntent().getStringArrayListExtra("path").get(0);
		assertTrue(edited.contains("Temp") && new File(edited).length() > 0);
		shadowOf(upload).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		// the grid's add cell → a second picture
		GridView grid = (GridView) upload.findViewById(R.id.noScrollgridview);
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_grida_image).performClick();
		pick(upload, false, new File(edited), second);
		assertEquals(3, grid.getAdapter().getCount());
		// title, body and an emoji from the panel
		type(upload, R.id.et_title, "Meet-up");
		String body = "Redhaven fans, meet at the fountain at noon " + System.nanoTime();
		type(upload, R.id.et_sendmessage, body);
		click(upload, R.id.item_popupwindows_emo);
		idle(200);
		GridView faces = find(upload.findViewById(R.id.ll_facechoose), GridView.class, null);
		faces.performItemClick(null, 0, 0);
		assertEquals(body + "[emoji_3]", text(upload.findViewById(R.id.et_sendmessage)).trim());
		// the place: the picker lists the places around, one is chosen
		System.setProperty("amap.pois", "Fountain Square|Redhaven High Street|53.4808|-2.2426;Redhaven Ground|Main Stand|53.4631|-2.2446");
		try {
			drain(upload);
			click(upload, R.id.item_dingwei);
			Intent place = shadowOf(upload).getNextStartedActivityForResult().intent;
			Activity picker = launch(AddAndToViewLocationActivity.class, place);
			clickRow(picker, "Fountain Square");
			click(picker, R.id.btn_ok);
			shadowOf(upload).receiveResult(place, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		} finally {
			System.clearProperty("amap.pois");
		}
		idle(200);
		assertEquals("Redhaven High Street", text(upload.findViewById(R.id.tv_dingwei_info)).trim());
		click(upload, R.id.activity_selectimg_send);
		until("the post stored", 20000, () -> store(() -> backend.Backend.store().find("threads", "title", "Meet-up") != null));
		JSONObject t = store(() -> backend.Backend.store().find("threads", "title", "Meet-up"));
		assertEquals("12", t.getString("team_id"));
		assertEquals(body + "[emoji_3]", t.getString("body"));
		assertEquals("Redhaven High Street", t.getString("address"));
		assertEquals(2, t.getJSONArray("files").size());
		HomeTeamActivity again = teamHome(main, clubs, "Redhaven United");
		until("the post listed", 10000, () -> seen(again).contains("Meet-up") && seen(again).contains("Redhaven High Street"));
	}

	/** The picture editor, turned with the phone (made anew), still turns the picture, and done hands back the edited copy. */
	@Test
	public void editorAfterTurningThePhone() throws Exception {
		MainActivity main = startLoggedIn();
		NewUploadActivity upload = follow(teamHome(main, clubs(main), "Redhaven United"), R.id.send);
		click(upload, R.id.item_popupwindows_Photo);
		pick(upload, false, picture());
		ActivityController<GalleryAndEditActivity> turned = Robolectric.buildActivity(GalleryAndEditActivity.class,
				shadowOf(upload).getNextStartedActivityForResult().intent).setup().recreate();
		GalleryAndEditActivity editor = turned.get();
		until("the picture", 10000, () -> editor.findViewById(R.id.pb_web_loading).getVisibility() == View.GONE);
		click(editor, R.id.iv_img_rotate);
		click(editor, R.id.send_button);
		until("the edited picture", 10000, editor::isFinishing);
		String edited = shadowOf(editor).getResultIntent().getStringArrayListExtra("path").get(0);
		assertTrue(edited.contains("Temp") && new File(edited).length() > 0);
	}

	/** A post written from a club's home shows in the club's list on coming back to the home. */
	@Test
	public void newPostListedOnReturnToTheTeam() {
		MainActivity main = startLoggedIn();
		drain(main);
		clickRow(clubs(main), "Redhaven United");
		ActivityController<HomeTeamActivity> home = Robolectric.buildActivity(HomeTeamActivity.class, nextStarted(main, 5000)).setup();
		HomeTeamActivity team = home.get();
		listWith(team, "United will bounce back");
		drain(team);
		NewUploadActivity upload = follow(team, R.id.send);
		home.pause();
		String body = "Who is driving to the away game? " + System.nanoTime();
		type(upload, R.id.et_sendmessage, body);
		click(upload, R.id.activity_selectimg_send);
		until("the post sent", 20000, upload::isFinishing);
		home.resume();
		until("the new post listed", 10000, () -> seen(team).contains(body));
	}

	/** The writer deletes own posts after confirming: one from a club's list, one from its page. */
	@Test
	public void deleteOwnPosts() {
		MainActivity main = startLoggedIn();
		String[] ids = { newPost("Delete me from the list"), newPost("Delete me from the page") };
		HomeTeamActivity team = teamHome(main, clubs(main), "Ashford Athletic");
		row(listWith(team, "Delete me from the list"), "Delete me from the list").findViewById(R.id.delete_btn).performClick();
		popup("删除").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
		until("the post deleted from the list", 10000, () -> store(() -> backend.Backend.store().find("threads", "id", ids[0]) == null)
				&& !seen(team).contains("Delete me from the list"));
		drain(team);
		clickRow(team, "Delete me from the page");
		CommunityDetailsActivity post = follow(team);
		until("the post", 10000, () -> seen(post).contains("Delete me from the page"));
		post.findViewById(R.id.more_action).performClick();
		popup("删除").performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until("the post deleted from its page", 10000, () -> store(() -> backend.Backend.store().find("threads", "id", ids[1]) == null));
	}

	/** Side menu → my feed: my posts, my comments (deleting one) and my likes. */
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

	/** Side menu → messages: the alerts show; a post's alert opens the post; a system alert opens my posts; deleting one removes it. */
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

	/** Community rules: a guest who posts or likes is sent to log in, and nothing changes. */
	@Test
	public void guestIsSentToLogIn() {
		MainActivity main = AppStart.startApp();
		HomeTeamActivity team = teamHome(main, clubs(main), "Northbridge Rovers");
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

	/** The team tab's list of clubs. */
	private static Activity clubs(MainActivity main) {
		main.findViewById(R.id.btn_team).performClick();
		return ((HomepageActivity) main.getCurrentActivity()).getCurrentActivity();
	}

	/** A club's home, opened from its row in the team tab. */
	private static HomeTeamActivity teamHome(MainActivity main, Activity clubs, String club) {
		drain(main);
		clickRow(clubs, club);
		return follow(main);
	}

	/** A post of the demo user on Ashford Athletic's page. */
	private static String newPost(String title) {
		return store(() -> {
			JSONObject t = new JSONObject();
			t.put("user_id", "1");
			t.put("team_id", "13");
			t.put("title", title);
			t.put("body", "A post to delete.");
			t.put("created", System.currentTimeMillis());
			return backend.Backend.store().insert("threads", "id", t).getString("id");
		});
	}

	private static int likes(String threadId) {
		return store(() -> (int) backend.Backend.store().where("likes", "res_id", threadId).stream().filter(l -> "content".equals(l.getString("res_name"))).count());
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

}
