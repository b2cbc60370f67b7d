// Stand-in for the AMap geocoder: no geocoding service here, so a reverse-geocode answers (on the main
// thread) with code 1000 and an address whose POI list is empty, or, as the location client takes its fix,
// the places of System property "amap.pois" ("title|snippet|lat|lng" entries separated by ';').
package com.amap.api.services.geocoder;

import java.util.ArrayList;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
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
				ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
				for (String p : System.getProperty("amap.pois", "").split(";")) {
					String[] f = p.split("\\|");
					if (f.length == 4) pois.add(new PoiItem("" + pois.size(), new LatLonPoint(Double.parseDouble(f[2]), Double.parseDouble(f[3])), f[0], f[1]));
				}
				l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(pois)), 1000);
			}
		});
	}
}
