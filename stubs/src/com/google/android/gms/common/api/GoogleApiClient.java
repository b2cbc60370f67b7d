// Stand-in for the Google Play services client: no Play services here; it only tracks its connection state.
package com.google.android.gms.common.api;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class GoogleApiClient {
	private final List<Api<?>> apis;
	private boolean connected;

	private GoogleApiClient(List<Api<?>> apis) {
		this.apis = apis;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean hasApi(Api<?> api) {
		return apis.contains(api);
	}

	public static class Builder {
		private final List<Api<?>> apis = new ArrayList<Api<?>>();

		public Builder(Context context) {
		}

		public Builder addApi(Api<?> api) {
			apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(apis);
		}
	}
}
