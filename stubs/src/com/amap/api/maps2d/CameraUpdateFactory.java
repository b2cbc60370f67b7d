// Stand-in for the AMap camera change factory.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {
	public static CameraUpdate changeLatLng(LatLng target) {
		return new CameraUpdate(target, Float.NaN, 0);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, Float.NaN, 1);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, Float.NaN, -1);
	}
}
