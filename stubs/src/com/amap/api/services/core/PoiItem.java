// Stand-in for an AMap point of interest.
package com.amap.api.services.core;

public class PoiItem {
	private final String poiId, title, snippet;
	private final LatLonPoint point;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() { return poiId; }
	public LatLonPoint getLatLonPoint() { return point; }
	public String getTitle() { return title; }
	public String getSnippet() { return snippet; }
}
