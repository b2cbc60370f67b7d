// Stand-in for Google App Indexing: no Play services here, so views are only logged (tag "AppIndex").
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndexApi {
	public void start(GoogleApiClient client, Action action) {
		report("start", client, action);
	}

	public void end(GoogleApiClient client, Action action) {
		report("end", client, action);
	}

	private void report(String what, GoogleApiClient client, Action action) {
		Log.d("AppIndex", what + " " + action + (client.isConnected() && client.hasApi(AppIndex.API) ? "" : " (client not connected)"));
	}
}
