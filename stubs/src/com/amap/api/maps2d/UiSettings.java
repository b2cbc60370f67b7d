// Stand-in for the AMap UI switches.
package com.amap.api.maps2d;

public final class UiSettings {
	private boolean myLocationButton, zoomControls = true;

	public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; }
	public void setZoomControlsEnabled(boolean on) { zoomControls = on; }
	public boolean isMyLocationButtonEnabled() { return myLocationButton; }
	public boolean isZoomControlsEnabled() { return zoomControls; }
}
