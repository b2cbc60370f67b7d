// Stand-in for the AMap marker builder.
package com.amap.api.maps2d.model;

public final class MarkerOptions {
	LatLng position;
	String title;
	float anchorU = 0.5f, anchorV = 1f;
	BitmapDescriptor icon;
	boolean draggable;

	public MarkerOptions position(LatLng p) { position = p; return this; }
	public MarkerOptions title(String t) { title = t; return this; }
	public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
	public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }
	public MarkerOptions draggable(boolean d) { draggable = d; return this; }
}
