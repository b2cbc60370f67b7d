// Stand-in for the AMap geocoder: no geocoding service here, so a reverse-geocode answers (on the main
// thread) with code 1000 and an address whose POI list is empty.
package com.amap.api.services.geocoder;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener l) {
		listener = l;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener l = listener;
		if (l == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(new ArrayList<PoiItem>())), 1000);
			}
		});
	}
}
