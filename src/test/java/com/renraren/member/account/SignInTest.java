package com.renraren.member.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.renraren.member.AppStart;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.ConfirmDataActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.LoginAndRegActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.RegisterActivity;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.pageradapter.MyPageAdapter;
import com.renraren.member.util.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register, third-party sign-in, complete the profile, the other-version login/register screen: from the main screen. */
public class SignInTest extends AccountTestBase {

	/** Opens Register from the login screen and asks for a code for this phone (the server keeps it). */
	RegisterActivity askCode(String phone) {
		RegisterActivity reg = follow(loginScreen(), R.id.btn_register);
		type(reg, R.id.phone, phone);
		click(reg, R.id.get_yanzheng);
		until("the SMS code", 10000, () -> backend.Backend.lastCode(phone) != null);
		type(reg, R.id.password, "secret1");
		return reg;
	}

	/** Registers this phone and returns the profile screen that follows. */
	ConfirmDataActivity register(String phone) {
		RegisterActivity reg = askCode(phone);
		type(reg, R.id.yanzheng, backend.Backend.lastCode(phone));
		click(reg, R.id.rounded_corners_login);
		ConfirmDataActivity confirm = follow(reg);
		until("the profile form filled", 10000, () -> textOf(confirm, R.id.nickName).length() > 0);
		return confirm;
	}

	/** The avatar on the profile form: a picture from the album, cropped or left at the crop screen. */
	static void pickAvatar(ConfirmDataActivity confirm, boolean crop) throws Exception {
		click(confirm, R.id.portrait_img);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick(confirm, crop, picture());
	}

	@Test
	public void logInFromTheMainScreenShowsTheMessagesThenTheUser() {
		LoginActivity login = loginScreen();
		click(login, R.id.rounded_corners_login);
		expectToast("手机号不能为空");
		type(login, R.id.phone, DEMO_PHONE);
		click(login, R.id.rounded_corners_login);
		expectToast("密码不能为空");
		type(login, R.id.password, "wrong-password");
		click(login, R.id.rounded_corners_login);
		expectToast("wrong phone number or password");
		type(login, R.id.password, DEMO_PASSWORD);
		click(login, R.id.rounded_corners_login);
		until("login", 10000, () -> login.isFinishing());
		assertEquals("Northbridge Rovers", GlobalConstants.HOME_TEAM_NAME);
		click(main.getCurrentActivity(), R.id.people_icon);
		until("the side menu", 3000, () -> MainActivity.resideMenu.isOpened());
		assertEquals("Demo Fan", textOf(main, R.id.tv_name));
	}

	/** A new fan who leaves the profile form without a home team is asked for one at the next login. */
	@Test
	public void registerWithCodeAndReadTheAgreement() {
		String phone = freshPhone();
		RegisterActivity form = askCode(phone);
		InfoActivity agreement = follow(form, R.id.btn_agreement);
		WebView page = (WebView) agreement.findViewById(R.id.webview);
		until("the agreement page", 10000, () -> shadowOf(page).getLastLoadDataWithBaseURL() != null
				&& shadowOf(page).getLastLoadDataWithBaseURL().data.contains("One account per phone number"));
		assertEquals("用户协议", textOf(agreement, R.id.title_name));
		click(form, R.id.rounded_corners_login);
		expectToast("验证码不能为空");
		type(form, R.id.yanzheng, "00000");
		type(form, R.id.password, "short");
		click(form, R.id.rounded_corners_login);
		expectToast("密码不能为空，并且大于等于6位");
		type(form, R.id.password, "secret1");
		click(form, R.id.rounded_corners_login);
		expectToast("the verification code is wrong or expired");
		type(form, R.id.yanzheng, backend.Backend.lastCode(phone));
		click(form, R.id.rounded_corners_login);
		ConfirmDataActivity confirm = follow(form);
		assertNotNull(user(phone));
		assertEquals(user(phone).getString("user_id"), GlobalConstants.USER_ID);
		until("the push device bound to the new user", 10000, () -> GlobalConstants.GETDEVICEID.equals(user(phone).getString("device_id")));
		until("the new user's name on the profile form", 10000, () -> textOf(confirm, R.id.nickName).equals("Fan" + phone.substring(7)));
		Util.logOut(confirm);
		drain(confirm);
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, phone);
		type(login, R.id.password, "secret1");
		click(login, R.id.rounded_corners_login);
		assertEquals(SelectHomeTeamActivity.class.getName(), nextStarted(login, 10000).getComponent().getClassName());
	}

	@Test
	public void thirdPartySignInSaysTheServiceIsUnavailable() {
		LoginActivity login = loginScreen();
		for (int id : new int[] {R.id.qq_btn, R.id.wechat_btn, R.id.sina_btn}) {
			click(login, id);
			expectToast("Authorization failed");
		}
		RegisterActivity reg = follow(login, R.id.btn_register);
		click(reg, R.id.wechat_btn);
		expectToast("Authorization failed");
		assertTrue(GlobalConstants.TOKEN.isEmpty());
	}

	@Test
	public void completeProfileWithAvatarAfterSignUp() throws Exception {
		String phone = freshPhone();
		ConfirmDataActivity confirm = register(phone);
		type(confirm, R.id.nickName, "");
		click(confirm, R.id.rounded_corners_OK);
		expectToast("昵称不能为空");
		type(confirm, R.id.nickName, "Avid" + phone.substring(7));
		click(confirm, R.id.rounded_corners_OK);
		expectToast("请选择头像");

		pickAvatar(confirm, true);
		click(confirm, R.id.sex_gril);
		click(confirm, R.id.rounded_corners_OK);
		Intent next = nextStarted(confirm, 15000);
		assertEquals(SelectHomeTeamActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Avid" + phone.substring(7), user(phone).getString("name"));
		assertEquals(2, user(phone).getIntValue("sex"));
		assertTrue(user(phone).getString("avatar").endsWith(".png"));
	}

	/** A picture whose crop is cancelled is not waited for: confirm asks for an avatar, and a cropped one then goes through. */
	@Test
	public void completeProfileAfterACancelledCrop() throws Exception {
		String phone = freshPhone();
		ConfirmDataActivity confirm = register(phone);
		pickAvatar(confirm, false);
		cancelCrop(confirm);
		click(confirm, R.id.rounded_corners_OK);
		expectToast("请选择头像");

		pickAvatar(confirm, true);
		click(confirm, R.id.rounded_corners_OK);
		assertEquals(SelectHomeTeamActivity.class.getName(), nextStarted(confirm, 15000).getComponent().getClassName());
		assertTrue(user(phone).getString("avatar").endsWith(".png"));
	}

	/** Storage that cannot take the picture: the upload dialog closes, the form says so, and confirm tries again. */
	@Test
	public void failedAvatarUploadOnTheProfileForm() throws Exception {
		String root = System.getProperty("oss.root");
		System.setProperty("oss.root", File.createTempFile("oss", ".root").getPath());
		try {
			String phone = freshPhone();
			ConfirmDataActivity confirm = register(phone);
			pickAvatar(confirm, true);
			click(confirm, R.id.rounded_corners_OK);
			expectToast("上传失败");
			assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingTitleDialog);
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			click(confirm, R.id.rounded_corners_OK);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			expectToast("上传失败");
			assertEquals("", user(phone).getString("avatar"));
		} finally {
			if (root == null) System.clearProperty("oss.root");
			else System.setProperty("oss.root", root);
		}
	}

	/** A server that fails the profile update after the avatar went up: the upload dialog closes and the form stays. */
	@Test
	public void failedProfileUpdateAfterTheAvatarUpload() throws Exception {
		String phone = freshPhone();
		ConfirmDataActivity confirm = register(phone);
		pickAvatar(confirm, true);
		try {
			// the update waits in the app's token check (Util.updateToken locks Util.class) until the server fails
			synchronized (Util.class) {
				click(confirm, R.id.rounded_corners_OK);
				until("the avatar stored", 10000, () -> store(() -> backend.Backend.store().find("files", "user_id", GlobalConstants.USER_ID)) != null);
				backend.Backend.failing = true;
			}
			assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingTitleDialog);
			until("the upload dialog to close", 10000, () -> !ShadowDialog.getLatestDialog().isShowing());
		} finally {
			backend.Backend.failing = false;
		}
		assertEquals("", user(phone).getString("avatar"));
	}

	/** A fresh start (the app's data cleared) reports the device with the SIM's subscriber id, not the network operator code. */
	@Test
	public void freshStartReportsTheSubscriberId() {
		Application app = RuntimeEnvironment.getApplication();
		String androidId = "3c7e51a9b08d4f26";
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setNetworkOperator("46000");
		sim.setSubscriberId("460001234567890");
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		AppStart.startApp();
		until("the device report", 10000, () -> store(() -> backend.Backend.store().find("devices", "android_id", androidId)) != null);
		assertEquals("460001234567890", store(() -> backend.Backend.store().find("devices", "android_id", androidId)).getString("subscriber_id"));
	}

	/** The other-version sign-in / register screen has no opener in the code: the home feed's "Join the club" button (seed-account.json) links to it. */
	@Test
	public void joinButtonOfTheHomeFeedOpensSignInOrRegister() {
		Activity news = main.getCurrentActivity();
		for (int button : new int[] {R.id.btn_login, R.id.btn_register}) {
			clickText(homeButtons(news, "Join the club"), "Join the club");
			LoginAndRegActivity screen = follow(news);
			Activity next = follow(screen, button);
			assertEquals(button == R.id.btn_login ? LoginActivity.class : RegisterActivity.class, next.getClass());
			assertTrue(screen.isFinishing());
		}
	}

	/** The buttons row over the news tab's feed (a header of its list), once it shows this button. */
	static View homeButtons(Activity news, String name) {
		View[] row = new View[1];
		until("the home button " + name, 10000, () -> {
			MyPageAdapter pages = (MyPageAdapter) ((ViewPager) news.findViewById(R.id.pager)).getAdapter();
			View page = pages == null || pages.getCurrentFragment() == null ? null : pages.getCurrentFragment().getView();
			ListView feed = page == null ? null : (ListView) page.findViewById(R.id.show_data);
			for (int i = 0; feed != null && i < feed.getHeaderViewsCount(); i++)
				if (text(row[0] = feed.getAdapter().getView(i, null, feed)).contains(name)) return true;
			return false;
		});
		return row[0];
	}
}
