package com.renraren.member.bean;

import com.amap.api.services.core.LatLonPoint;

/** A place found on the map: name, address text (context) and point. */
public class MapAddressBean {
	private String context;
	private LatLonPoint latLonPoint;
	private String name;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public void setLatLonPoint(LatLonPoint latLonPoint) {
		this.latLonPoint = latLonPoint;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
