// Stand-in for the AMap helpers: great-circle distance.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class AMapUtils {
	/** Great-circle (haversine) distance in metres on a sphere of radius 6371009 m. */
	public static float calculateLineDistance(LatLng a, LatLng b) {
		double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
		double dp = p2 - p1, dl = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (float) (2 * 6371009.0 * Math.asin(Math.min(1, Math.sqrt(h))));
	}
}
