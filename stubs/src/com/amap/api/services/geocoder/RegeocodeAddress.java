// Stand-in for an AMap reverse-geocode address (only its POI list is read).
package com.amap.api.services.geocoder;

import java.util.List;

import com.amap.api.services.core.PoiItem;

public class RegeocodeAddress {
	private final List<PoiItem> pois;

	public RegeocodeAddress(List<PoiItem> pois) {
		this.pois = pois;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
