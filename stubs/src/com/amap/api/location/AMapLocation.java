// Stand-in for an AMap location fix: an android.location.Location plus the SDK's error code/info.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_SUCCESS = 0;
	public static final int ERROR_CODE_INVALID_PARAMETER = 1;
	private int errorCode;
	private String errorInfo = "success";

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int code) {
		errorCode = code;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String info) {
		errorInfo = info;
	}
}
