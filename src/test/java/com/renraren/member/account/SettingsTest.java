/*
 * Checks the remaining settings screens: log out, chat notification switches, clearing the cache,
 * the skin switch, the update check, the shipping address, feedback with pictures, and the info
 * pages. Each test logs in as a seed user and opens Settings from the main screen's side menu. It
 * then acts on a screen and asserts a toast, a view or the backend store. The test that changes
 * the store's config makes the change under the store's lock and puts the value back in finally.
 */
package com.renraren.member.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.ChatAlertSettingActivity;
import com.renraren.member.activity.FeedBackActivity;
import com.renraren.member.activity.SettingActivity;
import com.renraren.member.activity.UpdateAddressActivity;
import com.renraren.member.ji.activity.GalleryActivity;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.view.UpdateVersionDialog;
import com.renraren.member.view.SwitchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, notification settings, cache / skin / update, address, feedback, info pages. */
public class SettingsTest extends AccountTestBase {

	/**
	 * Presses the positive button of the newest alert dialog, then idles so its handler runs
	 * before the next step.
	 */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
	}

	@Test
	public void logOutEndsTheSession() {
		String phone = "13900000026";
		loginAs(phone);
		// The token is kept because logging out clears GlobalConstants.TOKEN, and the server check
		// needs the old value.
		String token = GlobalConstants.TOKEN;
		SettingActivity settings = settings();
		click(settings, R.id.out_log);
		confirm();
		assertTrue(settings.isFinishing());
		assertTrue(GlobalConstants.TOKEN.isEmpty() && GlobalConstants.USER_ID.isEmpty());
		// The server's session ends after the client's, so this polls. tokens is read under the
		// store's lock.
		until("the server to end the session", 10000, () -> {
			synchronized (backend.Backend.store()) {
				return !backend.Backend.store().tokens.containsKey(token);
			}
		});
	}

	@Test
	public void notificationSwitchesFollowTheServer() {
		String phone = "13900000021";
		loginAs(phone);
		ChatAlertSettingActivity alerts = follow(settings(), R.id.btn_chat);
		SwitchView quiet = (SwitchView) alerts.findViewById(R.id.alert_disturb), im = (SwitchView) alerts.findViewById(R.id.chat_notice);
		// Once im shows as on, the server's settings have been applied to the switches.
		until("the settings", 10000, () -> im.isOpened());
		assertFalse(quiet.isOpened());
		quiet.performClick();
		expectToast("操作成功");
		assertTrue(quiet.isOpened());
		// Turning quiet mode on stores night_free "1"; turning im off later stores im "0".
		assertEquals("1", user(phone).getJSONObject("push").getString("night_free"));
		im.performClick();
		expectToast("操作成功");
		assertFalse(im.isOpened());
		assertEquals("0", user(phone).getJSONObject("push").getString("im"));
	}

	@Test
	public void clearCacheToggleSkinAndCheckForUpdate() {
		loginAs(DEMO_PHONE);
		SettingActivity settings = settings();
		click(settings, R.id.btn_cache);
		confirm();
		assertEquals("暂无缓存", textOf(settings, R.id.file_cache));
		SwitchView skin = (SwitchView) settings.findViewById(R.id.skin_btn);
		// The skin's starting state is read, not assumed, so the toggle check holds either way.
		boolean was = skin.isOpened();
		skin.performClick();
		assertEquals(!was, skin.isOpened());
		click(settings, R.id.btn_version);
		expectToast("您的软件是最新版");
		// This is the live config object, so changing it changes what the server answers to the
		// next check.
		JSONObject version = backend.Backend.store().config.getJSONObject("version");
		synchronized (backend.Backend.store()) {
			// A higher stored version makes the next check offer the update dialog.
			version.put("version", "1.1");
		}
		try {
			click(settings, R.id.btn_version);
			until("the update dialog", 10000, () -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
			assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Faster news feed"));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();
			// Pressing update downloads the package and starts the installer; nextStarted waits up
			// to ten seconds for that intent.
			Intent install = nextStarted(settings, 10000);
			assertEquals("application/vnd.android.package-archive", install.getType());
			expectToast("第12人下载成功");
		} finally {
			synchronized (backend.Backend.store()) {
				version.put("version", "1.0");
			}
		}
	}

	@Test
	public void saveShippingAddressThenChangeIt() {
		loginAs("13900000026");
		UpdateAddressActivity form = follow(settings(), R.id.btn_updata_address);
		// Idling lets the form finish loading before typing starts, so the load cannot overwrite
		// what is typed.
		idle(500);
		type(form, R.id.user_phone, "13911112222");
		type(form, R.id.user_address, "12 Harbour Road, Redhaven");
		// The name is still empty, so the form is refused.
		click(form, R.id.btn_commmit);
		expectToast("收货人不能为空");
		// Two rounds: the first saves an address and the second replaces it. Each reopened form
		// must show the values just saved.
		for (String[] to : new String[][] {{"Lee", "13911112222", "12 Harbour Road, Redhaven"}, {"Lee Chan", "13933334444", "7 Quay Street, Bayside"}}) {
			type(form, R.id.user_name, to[0]);
			type(form, R.id.user_phone, to[1]);
			type(form, R.id.user_address, to[2]);
			click(form, R.id.btn_commmit);
			expectToast("提交成功");
			assertTrue(form.isFinishing());
			UpdateAddressActivity again = follow(settings(), R.id.btn_updata_address);
			until("the saved address", 10000, () -> textOf(again, R.id.user_address).equals(to[2]));
			// Name and phone are joined so one assertion covers both; for example "Lee" +
			// "13911112222" in the first round.
			assertEquals(to[0] + to[1], textOf(again, R.id.user_name) + textOf(again, R.id.user_phone));
			// The reopened form is the one the next round types into.
			form = again;
		}
	}

	@Test
	public void sendFeedbackWithTwoScreenshots() throws Exception {
		loginAs(DEMO_PHONE);
		FeedBackActivity feedback = follow(settings(), R.id.btn_feedback);
		// The form fills the phone field from the account, so this waits for the demo phone.
		until("the phone filled in", 10000, () -> textOf(feedback, R.id.ipone).equals(DEMO_PHONE));
		click(feedback, R.id.activity_selectimg_send);
		// A message or a picture is required.
		expectToast("Please enter a message or add a picture");
		android.widget.GridView grid = (android.widget.GridView) feedback.findViewById(R.id.noScrollgridview);
		idle(300);
		java.io.File first = picture();
		// With no picture chosen, the first cell of the grid starts the picker.
		grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
		pick(feedback, false, first);
		until("the picture counted", 5000, () -> textOf(feedback, R.id.tv_upload_count).equals("1/3"));
		idle(300);
		grid.getChildAt(1).findViewById(R.id.item_grida_image).performClick();
		// The second pick hands back both pictures, the earlier one included, and the count shows
		// 2 of 3, so the earlier picture is not counted twice.
		pick(feedback, false, first, picture());
		until("the pictures counted", 5000, () -> textOf(feedback, R.id.tv_upload_count).equals("2/3"));
		idle(300);
		// With pictures present, tapping the first cell opens the gallery at picture 1 of 2.
		grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
		GalleryActivity gallery = follow(feedback);
		assertEquals("1/2", textOf(gallery, R.id.choiceNum));
		type(feedback, R.id.et_sendmessage, "The match list should show kickoff times in my time zone.");
		click(feedback, R.id.activity_selectimg_send);
		expectToast("发送成功");
		// The feedback rows for user_id "1" are read, and the last one in the list is checked
		// against this message.
		List<JSONObject> rows = backend.Backend.store().where("feedback", "user_id", "1");
		JSONObject last = rows.get(rows.size() - 1);
		assertTrue(last.getString("content").contains("kickoff times"));
		assertEquals(2, last.getJSONArray("pictures").size());
	}

	@Test
	public void readTheInfoPagesFromTheirButtons() {
		loginAs(DEMO_PHONE);
		SettingActivity settings = settings();
		// Tab 1 is the screen with the guessing help buttons. Its activity is embedded in main, so
		// the info pages it opens are started through main.
		main.getTabHost().setCurrentTab(1);
		android.app.Activity guess = main.getLocalActivityManager().getCurrentActivity();
		// {screen with the button, screen that starts the page, button, title, text of the page}
		for (Object[] p : new Object[][] {{settings, settings, R.id.btn_about, "关于我们", "The fan club app"},
				{settings, settings, R.id.btn_agreement, "用户协议", "One account per phone number"},
				{guess, main, R.id.help_img, "竞猜规则", "How guessing works"}, {guess, main, R.id.make_gole, "How to earn coins", "earn coins"}}) {
			// The button is clicked on p[0], but the info page is followed from p[1], the activity
			// that starts it.
			click((android.app.Activity) p[0], (Integer) p[2]);
			InfoActivity info = follow((android.app.Activity) p[1]);
			WebView page = (WebView) info.findViewById(R.id.webview);
			// The page's HTML arrives through loadDataWithBaseURL after a server reply, so this
			// polls until the expected text is loaded.
			until("the page " + p[3], 10000, () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
					&& shadowOf(page).getLastLoadDataWithBaseURL().data.contains((String) p[4]));
			assertEquals(p[3], textOf(info, R.id.title_name));
		}
	}
}
