// Stand-in for the AMap "my location" look: icon plus accuracy circle colours.
package com.amap.api.maps2d.model;

public final class MyLocationStyle {
	BitmapDescriptor icon;
	int strokeColor = 0xff3a8ee6, fillColor = 0x403a8ee6;
	float strokeWidth = 1f;

	public MyLocationStyle myLocationIcon(BitmapDescriptor d) { icon = d; return this; }
	public MyLocationStyle strokeColor(int c) { strokeColor = c; return this; }
	public MyLocationStyle radiusFillColor(int c) { fillColor = c; return this; }
	public MyLocationStyle strokeWidth(float w) { strokeWidth = w; return this; }

	public BitmapDescriptor getMyLocationIcon() { return icon; }
	public int getStrokeColor() { return strokeColor; }
	public int getRadiusFillColor() { return fillColor; }
	public float getStrokeWidth() { return strokeWidth; }
}
