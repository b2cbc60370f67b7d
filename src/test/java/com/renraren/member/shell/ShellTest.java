/*
 * Robolectric tests of the app's start and main screen: the splash, the update and closed-service
 * dialogs, tabs and side menu, pushed notifications, the weekly prompt, offline caching and the
 * background service. Server behaviour is changed by editing Backend.store() data and config while
 * holding the store's lock, and each change is put back in a finally block so later tests see the
 * defaults. The helpers at the end wait for dialogs through ShadowDialog, run the main screen's
 * minute timer task directly and feed push taps straight to MyMessageReceiver.
 */
package com.renraren.member.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.ResideMenu.ResideMenuItem;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.SettingActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.weekly.WeeklyPageActivity;
import com.renraren.member.broadcastreceiver.MyMessageReceiver;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.activity.WelcomeActivity;
import com.renraren.member.ji.service.NewTopicService;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.UpdateVersionDialog;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.view.WeeklyDialog;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's shell: splash, main tabs and side menu, pushed content, the weekly prompt, and the work behind them. */
public class ShellTest extends AppTestBase {
	/**
	 * Each launch copies this with new Intent(LAUNCH), so nothing done to a launched intent
	 * reaches the shared constant.
	 */
	private static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/** The splash shows the start image of the screen's shape with a countdown; tapping it opens the ad's screen over the tabs. */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void splashAdOpensItsScreen() {
		WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(LAUNCH));
		assertEquals("版本号 1", ((TextView) welcome.findViewById(R.id.tv_version)).getText().toString());
		final TextView skip = (TextView) welcome.findViewById(R.id.btn_skip);
		until("the countdown", 10000, () -> skip.getVisibility() == View.VISIBLE && skip.getText().toString().endsWith("跳过"));
		welcome.findViewById(R.id.ll_wel).performClick();
		// The ad tap starts MainActivity first; the ad's GuessActivity is started by MainActivity
		// once it is launched below.
		Intent toMain = nextStarted(welcome, 5000);
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		MainActivity main = launch(MainActivity.class, toMain);
		assertEquals(GuessActivity.class.getName(), nextStarted(main, 5000).getComponent().getClassName());
	}

	/** A forced update blocks the app (back leaves it; 立即更新 downloads the release and asks the installer); an optional one lets it start and offers the update on the tabs. */
	@Test
	public void updates() {
		JSONObject v = Backend.store().config.getJSONObject("version");
		try {
			// A min_code of 5 makes the dialog forced and a min_code of 1 makes it optional, as
			// the checks below show.
			setVersion(v, "2.0", 5);
			WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(LAUNCH));
			Dialog forced = shown(UpdateVersionDialog.class);
			assertTrue(text(forced.getWindow().getDecorView()).contains("Faster news feed"));
			// The forced dialog hides its back button; the back key then closes the splash without
			// starting anything.
			assertEquals(View.INVISIBLE, forced.findViewById(R.id.btn_back).getVisibility());
			forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(welcome.isFinishing());
			assertNull(shadowOf(welcome).getNextStartedActivity());

			// Clearing the recorded dialogs keeps shown() from returning the dialog of the
			// previous launch.
			ShadowDialog.reset();
			WelcomeActivity again = launch(WelcomeActivity.class, new Intent(LAUNCH));
			shown(UpdateVersionDialog.class).findViewById(R.id.btn_update).performClick();
			// The update click downloads the release and then starts the installer with the APK
			// type; a file of length zero would mean the download left nothing.
			Intent install = nextStarted(again, 10000);
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
			assertTrue(again.isFinishing());

			setVersion(v, "2.0", 1);
			ShadowDialog.reset();
			// With an optional update the app starts and the dialog appears on the tabs, where its
			// back button dismisses it.
			AppStart.startApp();
			Dialog optional = shown(UpdateVersionDialog.class);
			optional.findViewById(R.id.btn_back).performClick();
			assertFalse(optional.isShowing());
		} finally {
			setVersion(v, "1.0", 1);
		}
	}

	/** A release numbered with four parts is still offered, on the splash (forced) and on the tabs (optional). */
	@Test
	public void fourPartReleaseIsOffered() {
		JSONObject v = Backend.store().config.getJSONObject("version");
		try {
			// A four-part version name is set in place of 2.0, and both dialogs must still appear.
			setVersion(v, "2.0.0.1", 5);
			launch(WelcomeActivity.class, new Intent(LAUNCH));
			assertTrue(text(shown(UpdateVersionDialog.class).getWindow().getDecorView()).contains("Faster news feed"));

			setVersion(v, "2.0.0.1", 1);
			ShadowDialog.reset();
			AppStart.startApp();
			assertTrue(text(shown(UpdateVersionDialog.class).getWindow().getDecorView()).contains("Faster news feed"));
		} finally {
			setVersion(v, "1.0", 1);
		}
	}

	/** When the service is closed the splash shows the server's notice (also with no voice-code text set), and its button leaves the app. */
	@Test
	public void closedServiceNotice() {
		JSONObject c = Backend.store().config.getJSONObject("app_config");
		// The original voice-code text is kept for the finally block, which also reopens the
		// service.
		String call = c.getString("code_call_text");
		try {
			synchronized (Backend.store()) {
				c.put("code_call_text", "");
			}
			// The app is started before the service is closed; the splash launched after the
			// change is the one expected to show the notice.
			AppStart.startApp();
			synchronized (Backend.store()) {
				c.put("app_close", "1");
				c.put("app_close_text", "Closed for the summer break");
			}
			WelcomeActivity welcome = launch(WelcomeActivity.class, new Intent(LAUNCH));
			AlertDialog notice = (AlertDialog) shown(AlertDialog.class);
			assertTrue(text(notice.getWindow().getDecorView()).contains("Closed for the summer break"));
			notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The short idle lets the button's work finish before the splash is checked.
			idle(300);
			assertTrue(welcome.isFinishing());
			assertNull(shadowOf(welcome).getNextStartedActivity());
		} finally {
			synchronized (Backend.store()) {
				c.put("app_close", "0");
				c.put("app_close_text", "");
				c.put("code_call_text", call);
			}
		}
	}

	/** The guess badge, a second tap on the news tab refreshing it, the side menu opening its screens; back closes the menu, then asks before leaving. */
	@Test
	public void tabsBadgesAndMenu() {
		login();
		final MainActivity main = AppStart.startApp();
		// The IM client must report the logged-in user before the badges are checked.
		until("the IM login", 5000, () -> "fan1".equals(com.hyphenate.chat.EMClient.getInstance().getCurrentUser()));
		final TextView guesses = (TextView) main.findViewById(R.id.btn_yingqiu).findViewById(R.id.tv_number);
		until("the guess badge", 10000, () -> guesses.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.btn_yingqiu).performClick();
		assertEquals("yingqiu", main.getTabHost().getCurrentTabTag());
		until("the guess badge to clear", 10000, () -> guesses.getVisibility() == View.GONE);

		main.findViewById(R.id.btn_news).performClick();
		until("the headlines", 10000, () -> headlines(main).contains("Rovers lead Ashford"));
		// A copy of article 1 with a unique title and the current time; it is removed again in
		// finally so other tests see the usual list.
		JSONObject added = addHeadline("Tap-again headline " + System.nanoTime());
		try {
			// A second tap on the tab already shown reloads it, so the new headline appears
			// without a restart.
			main.findViewById(R.id.btn_news).performClick();
			until("the tab to refresh", 10000, () -> headlines(main).contains(added.getString("title")));
		} finally {
			synchronized (Backend.store()) {
				Backend.store().table("contents").remove(added);
			}
		}

		main.getCurrentActivity().findViewById(R.id.people_icon).performClick();
		until("the menu to open", 3000, () -> MainActivity.resideMenu.isOpened());
		item(getString(R.string.str_main_setting)).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
		// The menu is opened directly here so the back key can be tested against an open menu.
		MainActivity.resideMenu.openMenu(0);
		idle(1000);
		back(main);
		until("back to close the menu", 3000, () -> !MainActivity.resideMenu.isOpened());
		// Earlier toasts are cleared so the exit prompt is the toast being checked.
		ShadowToast.reset();
		back(main);
		expectToast("再按一次退出程序");
		// The first back press with the menu closed only warns, and the tab's activity keeps
		// running.
		assertFalse(main.getCurrentActivity().isFinishing());
		// A drag from near the left edge is the other way to open the menu.
		swipeFromEdge(main);
		until("the swipe to open the menu", 3000, () -> MainActivity.resideMenu.isOpened());
		item(getString(R.string.str_main_alert)).performClick();
		assertEquals(AlertsActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
	}

	/** A logged-in tap on a news carousel ad opens its screen, and the server records it under the ad's action alias. */
	@Test
	public void adTapIsRecorded() {
		login();
		MainActivity main = AppStart.startApp();
		until("the carousel", 10000, () -> text(main).contains("Guess the scores, win coins"));
		clickText(main.getWindow().getDecorView(), "Guess the scores, win coins");
		// This start is recorded on the application's shadow rather than the activity's, so it is
		// read there.
		assertEquals(GuessActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		until("the tap recorded", 10000, () -> store(() -> {
			JSONObject action = Backend.store().find("actions", "user_id", "1");
			// The tap must be recorded for user 1 under alias "5"; the store is polled for up to
			// 10000 ms until it is.
			return action != null && "5".equals(action.getString("alias"));
		}));
	}

	/** Each minute the main screen asks for the unread count: a new message counts up on the menu's badge, reading all hides it. */
	@Test
	public void unreadPollEachMinute() throws Exception {
		login();
		MainActivity main = AppStart.startApp();
		List<JSONObject> mine;
		synchronized (Backend.store()) {
			mine = Backend.store().where("messages", "user_id", "1");
		}
		int unread = 0;
		// Messages whose ignore is not "1" count as unread, which is how the badge is expected to
		// count them.
		for (JSONObject m : mine) if (!"1".equals(m.getString("ignore"))) unread++;
		// The two expected badge texts: with 4 unread messages these are "4", then "5" after one
		// is added.
		String[] counts = { "" + unread, "" + (unread + 1) };
		until("the unread badge", 10000, () -> counts[0].equals(GlobalConstants.tv_number.getText().toString()));
		idle(1000);
		// The new message is a JSON round-trip copy of the first one, so changing it leaves the
		// original untouched; this needs at least one message for user 1.
		JSONObject added = JSON.parseObject(mine.get(0).toJSONString());
		added.put("message_id", "90");
		added.put("ignore", "0");
		synchronized (Backend.store()) {
			Backend.store().table("messages").add(added);
		}
		minutePasses(main);
		until("the badge to count the new message", 10000, () -> counts[1].equals(GlobalConstants.tv_number.getText().toString()));
		synchronized (Backend.store()) {
			Backend.store().table("messages").remove(added);
			// Removing the added message and marking every other one ignored leaves nothing
			// unread, so the next poll should hide the badge.
			for (JSONObject m : mine) m.put("ignore", "1");
		}
		try {
			minutePasses(main);
			until("the badge to hide", 10000, () -> GlobalConstants.tv_number.getVisibility() == View.GONE);
		} finally {
			synchronized (Backend.store()) {
				for (JSONObject m : mine) m.put("ignore", "0");
			}
		}
	}

	/** Logged out, the people icon asks to log in instead of opening the menu. */
	@Test
	public void menuNeedsLogin() {
		MainActivity main = AppStart.startApp();
		main.getCurrentActivity().findViewById(R.id.people_icon).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
		// The menu stays closed when the login screen opens instead.
		assertFalse(MainActivity.resideMenu.isOpened());
	}

	/** A tapped push opens the article it names (whose page links open their screens), or the screens of its deep links; the alerts push asks a new user to log in; a JPush tap (other version) opens its screen. */
	@Test
	public void pushTapsOpenTheirScreens() throws Exception {
		AppStart.startApp();
		Application app = RuntimeEnvironment.getApplication();
		// A tap with module "1" and value "3" opens article 3, which is recognised by its known
		// headline.
		push("{\"type\":\"1\",\"module\":\"1\",\"value\":\"3\"}");
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		final Activity details = launch(NewsDetailsActivity.class, article);
		until("the article", 10000, () -> text(details).contains("Kingsport close in on a new goalkeeper"));
		// The article page's bridge routes links: the custom-scheme link goes to HomeTeamActivity
		// and the web link to NormalWebActivity.
		Object bridge = shadowOf((WebView) details.findViewById(R.id.show_webview)).getJavascriptInterface("imagelistner");
		String[][] links = { { "app12thman://com.renraren.member.activity.HomeTeamActivity?type=1&ID=11", HomeTeamActivity.class.getName() },
				{ "https://tickets.fanclub.example/rovers", NormalWebActivity.class.getName() } };
		for (String[] link : links) {
			bridge.getClass().getMethod("goOtherIntent", String.class).invoke(bridge, link[0]);
			assertEquals(link[1], nextStarted(details, 2000).getComponent().getClassName());
		}

		// This format nests a JSON string under app_extras, with vcName naming the screen to open.
		push("{\"app_extras\":\"{\\\"vcName\\\":\\\"app12thman://com.renraren.member.ji.activity.GuessActivity\\\",\\\"data_type\\\":\\\"\\\"}\"}");
		assertEquals(GuessActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Each key/value pair in parameter is expected to reach the screen, and HomeTeamActivity
		// then shows the club for ID 12.
		push("{\"app_extras\":\"{\\\"vcName\\\":\\\"app12thman://com.renraren.member.activity.HomeTeamActivity\\\",\\\"parameter\\\":"
				+ "[{\\\"key\\\":\\\"type\\\",\\\"value\\\":\\\"1\\\"},{\\\"key\\\":\\\"ID\\\",\\\"value\\\":\\\"12\\\"}]}\"}");
		final Activity team = launch(HomeTeamActivity.class, shadowOf(app).getNextStartedActivity());
		until("the club's home", 10000, () -> "Redhaven United".equals(((TextView) team.findViewById(R.id.tv_anim_center)).getText().toString()));

		// Module "4" with no user logged in leads to LoginActivity.
		push("{\"type\":\"1\",\"module\":\"4\"}");
		assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		String[][] jpush = { { "2", HomeTeamActivity.class.getName(), "ID" }, { "3", BeforeGameActivity.class.getName(), "matchId" } };
		for (String[] tap : jpush) {
			// The broadcast goes through the app's registered receiver; the idle lets it run, and
			// the value "12" must arrive under the extra each screen reads.
			app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
					.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\",\"module\":\"" + tap[0] + "\",\"value\":\"12\"}"));
			idle(100);
			Intent opened = shadowOf(app).getNextStartedActivity();
			assertEquals(tap[1], opened.getComponent().getClassName());
			assertEquals("12", opened.getStringExtra(tap[2]));
		}
	}

	/** The daily prompt to the weekly tasks: a new user is sent to log in, a logged-in one to the weekly page; once a day. */
	@Test
	public void weeklyPrompt() {
		MainActivity main = AppStart.startApp();
		// A fresh, logged-out start shows the weekly dialog, and its button sends the user to log
		// in.
		Dialog weekly = shown(WeeklyDialog.class);
		assertTrue(text(weekly.getWindow().getDecorView()).contains("周薪"));
		weekly.findViewById(R.id.friend_help).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());

		ShadowDialog.reset();
		login();
		main = AppStart.startApp();
		idle(1500);
		// A second start on the same day must not show the dialog again.
		assertFalse("shown twice a day", ShadowDialog.getLatestDialog() instanceof WeeklyDialog);

		// Setting the last shown time to an old value makes the next start show the dialog again.
		PreferenceUtils.setPrefString(main, "last_weekly_dialog_time", "2020-01-01 08:00:00");
		main = AppStart.startApp();
		weekly = shown(WeeklyDialog.class);
		weekly.findViewById(R.id.friend_help).performClick();
		assertEquals(WeeklyPageActivity.class.getName(), nextStarted(main, 3000).getComponent().getClassName());
		assertFalse(weekly.isShowing());
	}

	/** With the server failing, the news tab shows its cached list; after three crashes the splash wipes the cache. */
	@Test
	public void cacheWhenTheServerFails() {
		final MainActivity first = AppStart.startApp();
		until("the headlines", 10000, () -> headlines(first).contains("Rovers lead Ashford"));
		// While failing is set the backend fails its requests, so the tab can show only what the
		// first start cached.
		Backend.failing = true;
		try {
			final MainActivity offline = AppStart.startApp();
			until("the cached headlines", 5000, () -> headlines(offline).contains("Rovers lead Ashford"));

			// Three recorded errors make the next start reset the count to 0 and drop the cached
			// list; the default of -1 makes a removed key fail the check as well.
			PreferenceUtils.setPrefInt(offline, "error_count", 3);
			final MainActivity main = AppStart.startApp();
			idle(1500);
			assertEquals(0, PreferenceUtils.getPrefInt(main, "error_count", -1));
			assertFalse(text(main).contains("Rovers lead Ashford"));
		} finally {
			Backend.failing = false;
		}
	}

	/** A restart after long background goes through the splash; the start reports the device and binds the push id. */
	@Test
	public void restartAndDeviceReports() {
		// Clearing devices first means the count of 1 below is this start's own report.
		synchronized (Backend.store()) {
			Backend.store().table("devices").clear();
		}
		// A fixed ANDROID_ID gives the start a known device to report.
		android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2c9a1e7d3b4c60");
		login();
		MainActivity main = AppStart.startApp();
		idle(2000);
		synchronized (Backend.store()) {
			assertEquals(GlobalConstants.GETDEVICEID, Backend.store().user("1").getString("device_id"));
			assertEquals(1, Backend.store().table("devices").size());
		}
		// A key_home_action of 9 makes MainActivity send the user through the splash and finish
		// itself.
		MainActivity restarted = launch(MainActivity.class, new Intent(main, MainActivity.class).putExtra("key_home_action", 9));
		assertEquals(WelcomeActivity.class.getName(), nextStarted(restarted, 3000).getComponent().getClassName());
		assertTrue(restarted.isFinishing());
	}

	/** The app's start runs the keep-alive service, and each minute's tick starts it again when it is not running. */
	@Test
	public void tickKeepsTheServiceRunning() {
		Application app = RuntimeEnvironment.getApplication();
		// The service start from the app's start is already queued when the test begins.
		assertEquals(NewTopicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The minute tick broadcast must queue another start of the same service.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idle(200);
		assertEquals(NewTopicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	// ---------------------------------------------------------------- helpers

	private static void setVersion(JSONObject v, String version, int minCode) {
		// Written under the store's lock, the same lock the tests hold for every other change to
		// shared server data.
		synchronized (Backend.store()) {
			v.put("version", version);
			v.put("min_code", minCode);
		}
	}

	/**
	 * Polls the recorded dialogs for up to 10000 ms and returns the last showing one of the given
	 * type; the one-element array lets the lambda hand it out, since captured locals must be
	 * effectively final.
	 */
	private static Dialog shown(final Class<? extends Dialog> type) {
		final Dialog[] found = new Dialog[1];
		until(type.getSimpleName() + " to show", 10000, () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Back is dispatched to the activity of the current tab, not to MainActivity itself.
	 */
	private static void back(MainActivity main) {
		main.getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** What the main screen's Timer does each minute (run now rather than waited for). */
	private static void minutePasses(MainActivity main) throws Exception {
		// timerTask is private, so it is read by reflection; the wait covers the time before
		// MainActivity schedules it, and run() then executes it on the test thread.
		java.lang.reflect.Field task = MainActivity.class.getDeclaredField("timerTask");
		task.setAccessible(true);
		until("the poll to be scheduled", 5000, () -> task.get(main) != null);
		((java.util.TimerTask) task.get(main)).run();
	}

	private static void push(String extraMap) {
		// Builds the intent of an opened push and calls the receiver directly, with no broadcast
		// in between.
		Intent tap = new Intent(MessageReceiver.ACTION_OPENED).putExtra("title", "Club news").putExtra("extraMap", extraMap);
		new MyMessageReceiver().onReceive(RuntimeEnvironment.getApplication(), tap);
	}

	/** The rows of the news tab's current channel ("" while it is not there). */
	private static String headlines(MainActivity main) {
		ViewPager pager = (ViewPager) main.getCurrentActivity().findViewById(R.id.pager);
		MyPageAdapter adapter = (MyPageAdapter) pager.getAdapter();
		// Returns "" while the pager, its fragment or the fragment's view is not ready, so until
		// lambdas keep polling instead of throwing.
		if (adapter == null || adapter.getCurrentFragment() == null || adapter.getCurrentFragment().getView() == null) return "";
		ListView list = (ListView) adapter.getCurrentFragment().getView().findViewById(R.id.show_data);
		if (list.getSelectedItemPosition() != list.getHeaderViewsCount()) list.setSelection(list.getHeaderViewsCount());
		return text(list);
	}

	private static JSONObject addHeadline(String title) {
		Store s = Backend.store();
		synchronized (s) {
			// A JSON round-trip copy of article 1, so the original stays unchanged; the caller
			// later removes the object that insert returns.
			JSONObject c = com.alibaba.fastjson.JSON.parseObject(s.find("contents", "id", "1").toJSONString());
			c.put("title", title);
			c.put("created", System.currentTimeMillis());
			return s.insert("contents", "id", c);
		}
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** The side menu's row with this title. */
	private static View item(String title) {
		// Starts from the view that shows the title and walks up its parents to the enclosing
		// ResideMenuItem; the assertion fails when none is found.
		View found = viewWithText(MainActivity.resideMenu, title);
		while (found != null && !(found instanceof ResideMenuItem)) found = (View) found.getParent();
		assertTrue("menu item " + title, found != null);
		return found;
	}

	private static void swipeFromEdge(MainActivity main) {
		// The drag starts 10 px from the left edge and 200 px below the middle, and moves right to
		// x 250 over 20 ms.
		float y = main.getWindow().getDecorView().getHeight() / 2f + 200;
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 250, y, 0));
		main.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 250, y, 0));
	}
}
