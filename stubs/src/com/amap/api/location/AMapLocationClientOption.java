// Stand-in for the AMap location request options.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
	private long interval = 2000;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
		return this;
	}

	public AMapLocationMode getLocationMode() {
		return mode;
	}

	/**
	 * Kept only: unlike AMap, no fix here repeats at this interval.
	 */
	public AMapLocationClientOption setInterval(long ms) {
		interval = ms;
		return this;
	}

	public long getInterval() {
		return interval;
	}
}
