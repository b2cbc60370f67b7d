/*
 * Replaces Robolectric's tab shadows so that tabbed screens run the framework's own TabActivity,
 * ActivityGroup and TabHost code, while each tab's activity lives in a real ActivityController.
 * The empty shadows only register these classes so the default shadows no longer apply.
 * HostedActivities keeps one controller per tab id, tracks the resumed one, and passes the group's
 * resume, pause and destroy on to it. Each tab activity gets the group's parent as its own parent.
 */
package com.renraren.member.host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part: Robolectric's own shadows of TabActivity, ActivityGroup and TabHost keep tabs in a list and start
 * no activity. These shadows take their place (robolectric.properties): the framework's tab code runs, and the
 * LocalActivityManager starts each tab's activity as a child of its group, as a device does.
 */
public class RealTabs {
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	@Implements(LocalActivityManager.class)
	public static class HostedActivities {
		@RealObject LocalActivityManager real;
		/**
		 * One controller per tab id, kept in start order, which is also the order dispatchDestroy
		 * destroys them in.
		 */
		private final Map<String, ActivityController<? extends Activity>> started = new LinkedHashMap<>();
		/**
		 * The tab last switched to; null until the first startActivity.
		 */
		private ActivityController<? extends Activity> current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> c = started.get(id);
			if (c == null) {
				// The class comes from the intent's component, so an intent that carries only an
				// action fails here.
				c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
				// The manager's mParent is copied onto both the child's Activity field and its
				// shadow, so whatever the child passes to its parent reaches the hosting activity.
				Activity parent = ReflectionHelpers.getField(real, "mParent");
				ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
				Shadows.shadowOf(c.get()).setParent(parent);
				c.create().start().postCreate(null);
				started.put(id, c);
			}
			// Switching tabs pauses the old tab before resuming the new one; asking for the
			// current tab again changes nothing.
			if (current != c) {
				if (current != null) current.pause();
				current = c;
				c.resume();
			}
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> c = started.get(id);
			return c == null ? null : c.get();
		}

		/**
		 * The group's create is ignored because children are created on their first startActivity.
		 */
		@Implementation
		protected void dispatchCreate(Bundle state) {}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		@Implementation
		protected void dispatchResume() {
			if (current != null) current.resume();
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) current.pause();
		}

		@Implementation
		protected void dispatchStop() {}

		@Implementation
		protected HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
			return null;
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Destroys every started tab, not only the current one, and clears the map so a later
			// startActivity builds new controllers.
			for (ActivityController<? extends Activity> c : started.values()) c.destroy();
			started.clear();
			current = null;
		}
	}
}
