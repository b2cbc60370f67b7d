// Stand-in for the MAN hit builders: a custom event is its label plus string properties.
package com.alibaba.sdk.android.man;

import java.util.HashMap;
import java.util.Map;

public class MANHitBuilders {
	public static class MANCustomHitBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public MANCustomHitBuilder(String eventLabel) {
			hit.put("_field_event_label", eventLabel);
		}

		public MANCustomHitBuilder setProperty(String key, String value) {
			hit.put(key, value);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
