package com.renraren.member;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.renraren.member.activity.MainActivity;
import com.renraren.member.ji.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric is the host. Starts the replacement backend, launches WelcomeActivity as the launcher does,
 * follows it into MainActivity, prints the text on the screen and saves a picture of it to target/start.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	/** Launches the app as the launcher does and follows the welcome screen into MainActivity. */
	public static MainActivity startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity welcome = launch(WelcomeActivity.class, launch);
		return launch(MainActivity.class, nextStarted(welcome, 15000));
	}

	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		idle(5000);
		View screen = main.getWindow().getDecorView();
		System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + text(screen));
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// a loaded picture fades in from its placeholder from its first draw on, as the clock moves
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
