/*
 * Covers profile changes for a logged-in seed user: the home team picked in settings, the profile
 * editor's nickname, sex and background, and the avatar changed from the user's own page. Pictures
 * come in through pick. Popup windows and loaded profile data that no view id exposes are read
 * through the reflective field helper. The failure tests either set backend.Backend.failing or
 * point the oss.root system property at a plain file, restoring it in finally. They then check
 * that the LoadingTitleDialog closed, the screen stayed open and the stored row kept its old
 * value.
 */
package com.renraren.member.account;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LookHeadPictureActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.activity.SettingActivity;
import com.renraren.member.activity.UpdateUserActivity;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.ji.view.LoadingTitleDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose the home team, edit the profile, change the own avatar. */
public class ProfileTest extends AccountTestBase {

	@Test
	public void changeHomeTeamFromSettings() {
		String phone = "13900000026";
		loginAs(phone);
		// Each pair is a team name shown in the list and the team_id the server should store for
		// it. Picking two in turn shows that a second choice overwrites the first.
		String[][] teams = {{"Kingsport City", "14"}, {"Ashford Athletic", "13"}};
		for (String[] team : teams) {
			// Settings is reopened on every pass, because confirming leaves the select screen for
			// the main screen.
			SelectHomeTeamActivity select = follow(settings(), R.id.btn_select_hometeam);
			ListView leagues = (ListView) select.findViewById(R.id.showData);
			// Teams arrive from the server, so the list is polled. The league name checks that the
			// teams are listed under their division.
			until("the teams", 10000, () -> text(leagues).contains(team[0]));
			assertTrue(text(leagues).contains("Premier Division"));
			clickText(leagues, team[0]);
			click(select, R.id.btn_OK);
			expectToast("修改成功");
			// nextStarted waits up to five seconds for the next intent the select screen starts.
			assertEquals(MainActivity.class.getName(), nextStarted(select, 5000).getComponent().getClassName());
			assertEquals(team[1], user(phone).getString("team_id"));
			// The client's global home team name must follow the choice, not just the server row.
			assertEquals(team[0], GlobalConstants.HOME_TEAM_NAME);
		}
	}

	@Test
	public void editNicknameSexAndBackground() throws Exception {
		String phone = "13900000021";
		// editProfile waits until the form shows the stored nickname, so the load cannot overwrite
		// the edits made next.
		UpdateUserActivity edit = editProfile(phone, "CaseyProfile");
		// The view with the edit_phone id holds the birthday.
		assertEquals("1990-05-01", textOf(edit, R.id.edit_phone));
		type(edit, R.id.edit_nickname, "");
		click(edit, R.id.btn_commit);
		expectToast("昵称不能为空");
		// A nickname with spaces is refused with a message of its own, distinct from the
		// empty-name toast.
		type(edit, R.id.edit_nickname, "no spaces allowed");
		click(edit, R.id.btn_commit);
		expectToast("This nickname is not allowed");
		click(edit, R.id.choose_sex);
		// The sex chooser is a PopupWindow held in a private field of the editor, read by
		// reflection.
		PopupWindow sexes = (PopupWindow) field(edit, "popupWindow");
		sexes.getContentView().findViewById(R.id.popup_gril).performClick();
		// After choosing the girl option the field shows it, and the saved row later holds sex 2.
		assertEquals("女", textOf(edit, R.id.choose_sex));
		click(edit, R.id.send_back);
		((PopupWindow) field(edit, "bgpopupWindow")).getContentView().findViewById(R.id.btn_photoAlbum).performClick();
		// Passing true also answers the crop screen, so a cropped picture reaches the editor.
		pick(edit, true, picture());
		type(edit, R.id.edit_nickname, "CaseyEdited");
		click(edit, R.id.btn_commit);
		expectToast("修改成功");
		// The editor finishes only once the profile and the background upload are both done.
		until("the profile and background saved", 10000, () -> edit.isFinishing());
		assertEquals("CaseyEdited", user(phone).getString("name"));
		assertEquals(2, user(phone).getIntValue("sex"));
		assertTrue(user(phone).getString("cover").endsWith(".png"));
	}

	/** The own page (opened by the user's avatar, as UserIconClickListener does) opens the avatar screen; two pictures in turn. */
	@Test
	public void changeOwnAvatarTwiceFromTheOwnPage() throws Exception {
		String phone = "13900000022";
		loginAs(phone);
		// Opening the page with the logged-in user's own id is what makes a tap on the head start
		// the avatar screen.
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", GlobalConstants.USER_ID));
		for (int i = 0; i < 2; i++) {
			String before = user(phone).getString("avatar");
			click(page, R.id.user_head);
			// The avatar screen is started for a result, so its intent is taken from the shadow
			// and launched here.
			Intent open = shadowOf(page).getNextStartedActivityForResult().intent;
			LookHeadPictureActivity look = launch(LookHeadPictureActivity.class, open);
			// The screen's user field is filled by a profile request; waiting for it makes the
			// pick run against the loaded profile.
			until("the profile", 10000, () -> field(look, "user") != null);
			click(look, R.id.btn_photoAlbum);
			pick(look, true, picture());
			expectToast("修改成功");
			assertTrue(look.isFinishing());
			String after = user(phone).getString("avatar");
			// The new avatar is the failure message, so a failed run shows the value stored.
			assertTrue(after, !after.equals(before) && after.endsWith(".png"));
			// The avatar screen's result is passed back to the page, so the second pass starts
			// from a page that has handled the first change.
			shadowOf(page).receiveResult(open, shadowOf(look).getResultCode(), shadowOf(look).getResultIntent());
		}
	}

	/** A picture whose crop is cancelled leaves nothing to upload: saving sends the new nickname. */
	@Test
	public void saveProfileAfterACancelledCrop() throws Exception {
		String phone = "13900000023";
		UpdateUserActivity edit = editProfile(phone, "SkyLinked");
		click(edit, R.id.send_head);
		// Item 1 of the avatar choice dialog starts the album pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Passing false leaves the crop screen open; cancelCrop then answers it with
		// RESULT_CANCELED.
		pick(edit, false, picture());
		cancelCrop(edit);
		type(edit, R.id.edit_nickname, "SkyRenamed");
		click(edit, R.id.btn_commit);
		expectToast("修改成功");
		until("the profile saved", 10000, () -> edit.isFinishing());
		assertEquals("SkyRenamed", user(phone).getString("name"));
		// The avatar keeps the seed's empty value, so no picture was sent.
		assertEquals("", user(phone).getString("avatar"));
	}

	/** A save the server fails: the upload dialog closes, the screen says so and stays, the name is kept. */
	@Test
	public void failedProfileSaveSaysSo() {
		String phone = freshPhone();
		// The row is inserted straight into the store. insert assigns user_id, which is then used
		// to build im_user_id.
		store(() -> {
			JSONObject u = backend.Backend.store().insert("users", "user_id", JSON.parseObject("{password:'demo1234',name:'RowanSaver',sex:1,"
					+ "birthday:'1991-04-04',avatar:'',cover:'',team_id:'12',login_total:1,experience:0,score:100}").fluentPut("phone", phone));
			return u.put("im_user_id", "fan" + u.getString("user_id"));
		});
		UpdateUserActivity edit = editProfile(phone, "RowanSaver");
		type(edit, R.id.edit_nickname, "RowanRenamed");
		// failing makes the backend fail requests. It is cleared in finally, so a failed assertion
		// cannot leave later requests failing.
		backend.Backend.failing = true;
		try {
			click(edit, R.id.btn_commit);
			expectToast("Network problem, please try again");
		} finally {
			backend.Backend.failing = false;
		}
		// The newest dialog is the upload dialog, and it must be closed, not left showing.
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingTitleDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(edit.isFinishing());
		assertEquals("RowanSaver", user(phone).getString("name"));
	}

	/** Storage that cannot take the picture: the upload dialog closes, the screen says so and the avatar stays. */
	@Test
	public void failedAvatarUploadSaysSo() throws Exception {
		String phone = "13900000025";
		Intent open = avatarScreen(phone);
		String root = System.getProperty("oss.root");
		// A temporary file, not a directory, as the storage root makes storing the picture fail.
		System.setProperty("oss.root", File.createTempFile("oss", ".root").getPath());
		try {
			LookHeadPictureActivity look = launch(LookHeadPictureActivity.class, open);
			until("the profile", 10000, () -> field(look, "user") != null);
			click(look, R.id.btn_photoAlbum);
			pick(look, true, picture());
			expectToast("上传失败");
			assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingTitleDialog);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertFalse(look.isFinishing());
		} finally {
			// The earlier value is put back, or the property is cleared if it was unset.
			if (root == null) System.clearProperty("oss.root");
			else System.setProperty("oss.root", root);
		}
		assertEquals("", user(phone).getString("avatar"));
	}

	/** The avatar screen whose profile could not be loaded (the server failed) still changes the avatar, alone. */
	@Test
	public void changeAvatarWithoutTheLoadedProfile() throws Exception {
		String phone = "13900000024";
		Intent open = avatarScreen(phone);
		LookHeadPictureActivity look;
		// With the backend failing, the profile load fails and the retry layout shows. failing is
		// cleared before the pick so the upload itself succeeds.
		backend.Backend.failing = true;
		try {
			look = launch(LookHeadPictureActivity.class, open);
			View retry = look.findViewById(R.id.again_rel);
			until("the profile to fail", 10000, () -> retry.getVisibility() == View.VISIBLE);
		} finally {
			backend.Backend.failing = false;
		}
		click(look, R.id.btn_photoAlbum);
		pick(look, true, picture());
		expectToast("修改成功");
		assertTrue(look.isFinishing());
		assertTrue(user(phone).getString("avatar").endsWith(".png"));
		// The name is unchanged: the avatar was stored without the profile the screen could not
		// load.
		assertEquals("MorganMover", user(phone).getString("name"));
	}

	/** Logs in as this user and opens the profile editor from the settings, once it shows this nickname. */
	UpdateUserActivity editProfile(String phone, String nickname) {
		loginAs(phone);
		UpdateUserActivity edit = follow(settings(), R.id.btn_updata_user);
		until("the profile", 10000, () -> textOf(edit, R.id.edit_nickname).equals(nickname));
		return edit;
	}

	/** Logs in as this user and taps the avatar on the own page: the intent of the avatar screen it opens. */
	static Intent avatarScreen(String phone) throws Exception {
		loginAs(phone);
		// The avatar screen's intent is returned unlaunched, so a test can change conditions
		// before starting it.
		PersonalActivity page = launch(PersonalActivity.class, new Intent().putExtra("user_id", GlobalConstants.USER_ID));
		click(page, R.id.user_head);
		return shadowOf(page).getNextStartedActivityForResult().intent;
	}

	/**
	 * Looks up only fields declared on the object's own class, not inherited ones, after
	 * setAccessible. An absent name throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
