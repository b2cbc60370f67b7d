package com.renraren.member.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.SettingActivity;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;



import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the account tests share (native graphics: the screens decode the picked pictures): logging in as a seed user, typing, tapping, following screens, toasts, pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountTestBase extends AppTestBase {
	/** Password of every user of stubs/server/seed-account.json. */
	static final String PASSWORD = "demo1234";
	/** The app's main screen, started as the launcher does before each test (screens opened without it restart the app). */
	MainActivity main;

	@Before
	public void startTheApp() {
		// the native graphics' class table is filled on the test thread first (filled first on a picture-loading thread, it can abort the JVM)
		android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
		main = AppStart.startApp();
		idle(300);
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// screens the start opened on its own are not part of the test
		}
	}

	/** Opens Settings as the user does: the side menu's Settings item on the main screen. */
	SettingActivity settings() {
		clickText(main.getWindow().getDecorView(), main.getString(R.string.str_main_setting));
		return follow(main);
	}

	/** The login screen as a new user meets it: the people icon of the main screen's tab asks to log in first. */
	LoginActivity loginScreen() {
		click(main.getCurrentActivity(), R.id.people_icon);
		return follow(main);
	}

	/** Logs in through the app's login screen as this seed user. */
	static void loginAs(String phone) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, phone);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.rounded_corners_login).performClick();
		until("login of " + phone, 10000, () -> login.isFinishing());
		assertTrue(GlobalConstants.TOKEN.length() > 0);
	}

	static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The stored user with this phone (the backend's live row). */
	static JSONObject user(String phone) {
		synchronized (backend.Backend.store()) {
			return backend.Backend.store().find("users", "phone", phone);
		}
	}

	/** Answers the crop screen the activity opened (after a picked picture) as the user's cancel does. */
	static void cancelCrop(Activity a) {
		until("the crop screen", 10000, () -> shadowOf(a).peekNextStartedActivityForResult() != null);
		Intent cropper = shadowOf(a).getNextStartedActivityForResult().intent;
		assertTrue(cropper.getComponent().getClassName().endsWith(".CropImageActivity"));
		shadowOf(a).receiveResult(cropper, Activity.RESULT_CANCELED, null);
	}

	/** A phone number no user has yet. */
	static String freshPhone() {
		return "137" + String.format("%08d", System.nanoTime() % 100000000L);
	}

}
