// Stand-in for the MAN hit tracker: writes each hit to the device log (tag "MAN").
package com.alibaba.sdk.android.man;

import java.util.Map;

import android.util.Log;

public class MANTracker {
	private final MANAnalytics owner;

	MANTracker(MANAnalytics owner) {
		this.owner = owner;
	}

	public void send(Map<String, String> hit) {
		Log.d("MAN", owner.describe() + " " + hit);
	}
}
