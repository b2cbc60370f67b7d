// Stand-in for an AMap camera change: a new centre and/or a zoom step or level.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final float zoom, zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	/** The camera after this change, zoom kept within the 2D map's levels 3..19. */
	CameraPosition apply(CameraPosition from) {
		float z = Float.isNaN(zoom) ? from.zoom + zoomBy : zoom;
		return new CameraPosition(target != null ? target : from.target, Math.max(3f, Math.min(19f, z)));
	}
}
