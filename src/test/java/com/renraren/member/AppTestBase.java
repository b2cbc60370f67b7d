package com.renraren.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renraren.member.activity.LoginActivity;
import com.renraren.member.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.renraren.member.host.AppRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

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

	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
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

	/** Logs the demo user in through the app's own login screen (after the app's start, which screens check for). */
	public static void login() {
		if (GlobalConstants.startTime == null) AppStart.startApp();
		LoginActivity login = launch(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.phone)).setText(DEMO_PHONE);
		((EditText) login.findViewById(R.id.password)).setText(DEMO_PASSWORD);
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
