package com.renraren.member;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MainActivity;
import com.renraren.member.ji.imageselector.ImageSelector;
import com.renraren.member.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renraren.member.host.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the replacement backend (one per JVM, at the manifest's API_URL), a logged-out start,
 * and waiting for the app's threads and requests while the main looper runs.
 */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
	public static final String DEMO_PHONE = "13800000001";
	public static final String DEMO_PASSWORD = "demo1234";

	@Before
	public void startBackend() {
		backend.Backend.start();
		Util.logOut(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper for about this long, letting background work deliver. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main looper until the condition holds; fails after the time is up. */
	public static void until(String what, long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (Boolean.TRUE.equals(condition.call())) return;
			} catch (Exception e) {
				throw new AssertionError(what, e);
			}
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for: " + what);
			sleep(20);
		}
	}

	/** Runs the main looper until the activity starts another one, and returns that intent. */
	public static Intent nextStarted(final Activity from, long millis) {
		final Intent[] started = new Intent[1];
		until(from.getClass().getSimpleName() + " to start an activity", millis, new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Starts the screen as the system does, in the orientation its manifest declares. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent);
		try {
			c.get().setRequestedOrientation(c.get().getPackageManager().getActivityInfo(c.get().getComponentName(), 0).screenOrientation);
		} catch (PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
		return c.setup().get();
	}

	/** The visible text of a view tree, one text view a line. */
	public static String text(View v) {
		StringBuilder out = new StringBuilder();
		collectText(v, out);
		return out.toString();
	}

	public static String text(Activity a) {
		return text(a.getWindow().getDecorView());
	}

	private static void collectText(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectText(((ViewGroup) v).getChildAt(i), out);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the item showing this text (the nearest view around it that takes taps). */
	public static void clickText(View root, String text) {
		View v = viewWithText(root, text);
		if (v == null) throw new AssertionError("no \"" + text + "\" on screen");
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
	}

	/** The text view whose whole text is this, anywhere in the tree. */
	public static View viewWithText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = viewWithText(((ViewGroup) v).getChildAt(i), text);
				if (hit != null) return hit;
			}
		return null;
	}

	/** Waits for a toast with this text (toasts shown before are forgotten first when fresh). */
	public static void expectToast(String text) {
		until("toast \"" + text + "\" (last: " + ShadowToast.getTextOfLatestToast() + ")", 10000,
				() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Taps the view and launches the screen it starts, as the system would. */
	public static <T extends Activity> T follow(Activity from, int id) {
		click(from, id);
		return follow(from);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = nextStarted(from, 10000);
		try {
			return launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** What the screen shows, with every row of its shown lists (as scrolling them would show). */
	public static String seen(Activity a) {
		StringBuilder out = new StringBuilder(text(a));
		for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<AdapterView<?>>()))
			for (int i = 0; i < l.getCount(); i++) out.append(rowText(l, i));
		return out.toString();
	}

	public static List<AdapterView<?>> lists(View v, List<AdapterView<?>> out) {
		if (v instanceof AdapterView && v.isShown()) out.add((AdapterView<?>) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	public static String rowText(AdapterView<?> l, int i) {
		try {
			return text(l.getAdapter().getView(i, null, l));
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The shown list that has a row with this text, once it has one. */
	public static AdapterView<?> listWith(Activity a, String text) {
		AdapterView<?>[] hit = new AdapterView<?>[1];
		until("a list with " + text, 10000, () -> {
			for (AdapterView<?> l : lists(a.getWindow().getDecorView(), new ArrayList<AdapterView<?>>()))
				for (int i = 0; i < l.getCount(); i++) if (rowText(l, i).contains(text)) return (hit[0] = l) != null;
			return false;
		});
		return hit[0];
	}

	/** A fresh row view of the list showing this text (its listeners bound as the adapter binds them), or null. */
	public static View row(AdapterView<?> list, String text) {
		Adapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			View v = a.getView(i, null, list);
			if (text(v).contains(text)) return v;
		}
		return null;
	}

	/** The first view of this type in the tree whose text contains this (any text when null). */
	public static <T extends View> T find(View v, Class<T> type, String text) {
		if (type.isInstance(v) && (text == null || text(v).contains(text))) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type, text);
				if (t != null) return t;
			}
		return null;
	}

	/** A small PNG picture in the temp dir, as a phone's gallery would hold (decoded once here on the test thread,
	 * which sets up the native graphics before the app's worker threads decode it: first set up on one of those, it can abort the JVM). */
	public static File picture() throws Exception {
		File f = File.createTempFile("pic", ".png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
		assertTrue(BitmapFactory.decodeFile(f.getPath()).getWidth() == 40);
		return f;
	}

	/** Answers the picture picker the activity opened with these pictures, and the crop screen after it (for the first) when one opens. */
	public static void pick(Activity a, boolean crop, File... pictures) throws Exception {
		ShadowActivity s = shadowOf(a);
		until("the picture picker", 10000, () -> s.peekNextStartedActivityForResult() != null);
		Intent selector = s.getNextStartedActivityForResult().intent;
		drain(a);
		ArrayList<String> paths = new ArrayList<String>();
		for (File picture : pictures) paths.add(picture.getAbsolutePath());
		s.receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
		if (!crop) return;
		until("the crop screen", 10000, () -> s.peekNextStartedActivityForResult() != null);
		Intent cropper = s.getNextStartedActivityForResult().intent;
		s.getNextStartedActivity();
		Uri out = cropper.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		new File(out.getPath()).getParentFile().mkdirs();
		Files.copy(pictures[0].toPath(), new File(out.getPath()).toPath());
		s.receiveResult(cropper, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
	}

	/** Starts the app, logs the demo user in, and starts the app again logged in. */
	public static MainActivity startLoggedIn() {
		AppStart.startApp();
		login();
		return AppStart.startApp();
	}

	/** Forgets the activities this one has started so far. */
	public static void drain(Activity a) {
		while (shadowOf(a).getNextStartedActivity() != null) {
		}
	}

	/** Runs this on the backend's store, as its requests do (one at a time). */
	public static <T> T store(Callable<T> c) {
		synchronized (backend.Backend.store()) {
			try {
				return c.call();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Moves every list in the tree one screen on (back to the top after the end); false, so until() keeps looking. */
	public static boolean scrollOn(View v) {
		if (v instanceof AbsListView) {
			AbsListView l = (AbsListView) v;
			if (l.getCount() > 0) l.setSelection((l.getFirstVisiblePosition() + Math.max(1, l.getChildCount() - 1)) % l.getCount());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollOn(((ViewGroup) v).getChildAt(i));
		}
		return false;
	}

	/** Logs the demo user in through the app's own login screen (after the app's start, which screens check for). */
	public static void login() {
		login(DEMO_PHONE, DEMO_PASSWORD);
	}

	/** Logs this user in through the app's own login screen. */
	public static void login(String phone, String password) {
		if (GlobalConstants.startTime == null) AppStart.startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.rounded_corners_login).performClick();
		until("login to finish", 10000, () -> login.isFinishing());
		assertTrue(GlobalConstants.TOKEN != null && GlobalConstants.TOKEN.length() > 0);
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
