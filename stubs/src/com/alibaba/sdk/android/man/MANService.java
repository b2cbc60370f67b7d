// Stand-in for the Ali mobile analytics (MAN) service.
package com.alibaba.sdk.android.man;

public class MANService {
	private final MANAnalytics analytics = new MANAnalytics();

	public MANAnalytics getMANAnalytics() {
		return analytics;
	}
}
