// Stand-in for Google App Indexing entry points.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
	public static final Api<?> API = new Api<Object>("AppIndex.API");
	public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
