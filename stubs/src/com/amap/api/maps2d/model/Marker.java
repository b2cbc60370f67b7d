// Stand-in for an AMap marker: drawn by the MapView; its info window comes from the map's InfoWindowAdapter.
package com.amap.api.maps2d.model;

public final class Marker {
	/** What the owning map does for a marker. */
	public interface Host {
		void removeMarker(Marker m);

		void showInfoWindow(Marker m);

		void hideInfoWindow(Marker m);
	}

	private final Host host;
	private final MarkerOptions options;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.options = options;
	}

	public LatLng getPosition() { return options.position; }
	public String getTitle() { return options.title; }
	public BitmapDescriptor getIcon() { return options.icon; }
	public float getAnchorU() { return options.anchorU; }
	public float getAnchorV() { return options.anchorV; }
	public boolean isDraggable() { return options.draggable; }

	public void remove() {
		host.removeMarker(this);
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}
}
