package com.renraren.member.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.activity.SettingActivity;
import com.renraren.member.ji.imageselector.ImageSelector;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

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

	/** Logs in through the app's login screen as this seed user. */
	static void loginAs(String phone) {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		type(login, R.id.phone, phone);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.rounded_corners_login).performClick();
		until("login of " + phone, 10000, () -> login.isFinishing());
		assertTrue(GlobalConstants.TOKEN.length() > 0);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the item showing this text (the nearest view around it that takes taps). */
	static void clickText(View root, String text) {
		View v = find(root, text);
		if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = find(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) return hit;
			}
		return null;
	}

	static String textOf(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for a toast with this text (toasts shown before are forgotten first when fresh). */
	static void expectToast(String text) {
		until("toast \"" + text + "\" (last: " + ShadowToast.getTextOfLatestToast() + ")", 10000,
				() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Taps the view and launches the screen it starts, as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) {
		Intent next = nextStarted(from, 10000);
		try {
			return (T) launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The stored user with this phone (the backend's live row). */
	static JSONObject user(String phone) {
		synchronized (backend.Backend.store()) {
			return backend.Backend.store().find("users", "phone", phone);
		}
	}

	/** A phone number no user has yet. */
	static String freshPhone() {
		return "137" + String.format("%08d", System.nanoTime() % 100000000L);
	}

	/** A small PNG picture in the temp dir, as a phone's gallery would hold. */
	static File picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** Answers the picture picker the activity opened with this picture, and the crop screen after it when one opens. */
	static void pick(Activity a, File picture, boolean crop) throws Exception {
		ShadowActivity s = shadowOf(a);
		until("the picture picker", 10000, () -> s.peekNextStartedActivityForResult() != null);
		Intent selector = s.getNextStartedActivityForResult().intent;
		s.getNextStartedActivity();
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(picture.getAbsolutePath());
		s.receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
		if (!crop) return;
		until("the crop screen", 10000, () -> s.peekNextStartedActivityForResult() != null);
		Intent cropper = s.getNextStartedActivityForResult().intent;
		s.getNextStartedActivity();
		Uri out = cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(out.getPath()).getParentFile().mkdirs();
		Files.copy(picture.toPath(), new File(out.getPath()).toPath());
		s.receiveResult(cropper, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
	}
}
