// Stand-in for the AMap location client: no positioning service here. startLocation() delivers one
// fix on the main thread, taken from System properties "amap.lat"/"amap.lng" (optional "amap.accuracy"
// in metres), else a default point in central Beijing. Unparsable values give error code 1.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler main = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private final Runnable deliver = new Runnable() {
		public void run() {
			if (listener != null) listener.onLocationChanged(fix());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener l) {
		listener = l;
	}

	public void setLocationOption(AMapLocationClientOption o) {
		option = o;
	}

	public void startLocation() {
		main.removeCallbacks(deliver);
		main.post(deliver);
	}

	public void stopLocation() {
		main.removeCallbacks(deliver);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	private AMapLocation fix() {
		AMapLocation loc = new AMapLocation(option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors ? "gps" : "lbs");
		try {
			loc.setLatitude(Double.parseDouble(System.getProperty("amap.lat", "39.908722")));
			loc.setLongitude(Double.parseDouble(System.getProperty("amap.lng", "116.397499")));
			loc.setAccuracy(Float.parseFloat(System.getProperty("amap.accuracy", "30")));
		} catch (NumberFormatException e) {
			loc.setErrorCode(AMapLocation.ERROR_CODE_INVALID_PARAMETER);
			loc.setErrorInfo("invalid location setting: " + e.getMessage());
		}
		loc.setTime(System.currentTimeMillis());
		return loc;
	}
}
