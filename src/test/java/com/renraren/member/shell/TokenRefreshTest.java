package com.renraren.member.shell;

import android.app.Application;

import com.renraren.member.AppStart;
import com.renraren.member.AppTestBase;
import com.renraren.member.GlobalConstants;
import com.renraren.member.ji.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Token renewal in a JVM of its own (Util.updateToken asks at most once a minute per process). */
public class TokenRefreshTest extends AppTestBase {

	/** A fan who logged in two days ago opens the app; its first calls renew the token, kept for the next start. */
	@Test
	public void oldLoginIsRenewedAtTheStart() {
		login();
		Application app = RuntimeEnvironment.getApplication();
		final String old = GlobalConstants.TOKEN;
		long twoDaysAgo = System.currentTimeMillis() / 1000 - 2 * 24 * 3600;
		PreferenceUtils.setPrefLong(app, "status_time", twoDaysAgo);
		AppStart.startApp();
		until("the token to be renewed", 10000, () -> !old.equals(GlobalConstants.TOKEN) && GlobalConstants.TOKEN.length() > 0);
		synchronized (Backend.store()) {
			assertEquals("1", Backend.store().tokens.get(GlobalConstants.TOKEN));
		}
		assertEquals(GlobalConstants.TOKEN, PreferenceUtils.getPrefString(app, "token", ""));
		assertTrue(PreferenceUtils.getPrefLong(app, "status_time", 0) > twoDaysAgo);
	}
}
