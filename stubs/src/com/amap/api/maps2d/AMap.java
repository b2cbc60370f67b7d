// Stand-in for the AMap map controller: no tiles here. It keeps the markers, camera, my-location
// layer and listeners; camera changes are reported to OnCameraChangeListener on the main thread.
package com.amap.api.maps2d;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

public class AMap implements Marker.Host {
	public interface InfoWindowAdapter {
		android.view.View getInfoWindow(Marker marker);

		android.view.View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface OnMapScreenShotListener {
		void onMapScreenShot(Bitmap bitmap);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
	Marker infoMarker;
	MyLocationStyle myLocationStyle = new MyLocationStyle();
	Location myLocation;
	InfoWindowAdapter infoWindowAdapter;
	OnInfoWindowClickListener infoWindowClickListener;
	private OnCameraChangeListener cameraListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private CancelableCallback pendingAnimation;
	/** After MapView.onDestroy the map is released: markers are no longer kept and no info window opens. */
	private boolean destroyed;
	private final LocationSource.OnLocationChangedListener locationSink = new LocationSource.OnLocationChangedListener() {
		public void onLocationChanged(Location location) {
			myLocation = location;
			view.invalidate();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker m = new Marker(this, options);
		if (!destroyed) markers.add(m);
		view.invalidate();
		return m;
	}

	public void moveCamera(CameraUpdate update) {
		cancelAnimation();
		setCamera(update.apply(camera), 0, null);
	}

	/** Jumps to the new camera; onCameraChangeFinish and callback.onFinish follow after durationMs. */
	public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
		cancelAnimation();
		pendingAnimation = callback;
		// Unlike the SDK, no in-between positions are reported: onCameraChange fires once, already
		// with the target camera.
		setCamera(update.apply(camera), durationMs, callback);
	}

	private void cancelAnimation() {
		CancelableCallback c = pendingAnimation;
		pendingAnimation = null;
		if (c != null) c.onCancel();
	}

	void setCamera(final CameraPosition pos, long finishDelay, final CancelableCallback callback) {
		camera = pos;
		view.layoutInfoWindow();
		view.invalidate();
		main.post(new Runnable() {
			public void run() {
				if (cameraListener != null) cameraListener.onCameraChange(pos);
			}
		});
		main.postDelayed(new Runnable() {
			public void run() {
				if (callback != null && pendingAnimation != callback) return;
				pendingAnimation = null;
				if (cameraListener != null) cameraListener.onCameraChangeFinish(pos);
				if (callback != null) callback.onFinish();
			}
		}, finishDelay);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener l) {
		cameraListener = l;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter a) {
		infoWindowAdapter = a;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
		infoWindowClickListener = l;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		myLocationStyle = style;
		view.invalidate();
	}

	public void setLocationSource(LocationSource source) {
		if (myLocationEnabled && locationSource != null) locationSource.deactivate();
		locationSource = source;
		if (myLocationEnabled && source != null) source.activate(locationSink);
	}

	/** Turns the my-location layer on (activating the LocationSource) or off (deactivating it). */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) return;
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) locationSource.activate(locationSink);
			else locationSource.deactivate();
		}
		if (!enabled) myLocation = null;
		view.invalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** Draws the map view into a bitmap and hands it over on the main thread. */
	public void getMapScreenShot(final OnMapScreenShotListener listener) {
		main.post(new Runnable() {
			public void run() {
				listener.onMapScreenShot(view.drawToBitmap());
			}
		});
	}

	@Override
	public void removeMarker(Marker m) {
		markers.remove(m);
		if (infoMarker == m) hideInfoWindow(m);
		view.invalidate();
	}

	@Override
	public void showInfoWindow(Marker m) {
		if (destroyed || !markers.contains(m)) return;
		infoMarker = m;
		view.showInfoWindow(m);
	}

	@Override
	public void hideInfoWindow(Marker m) {
		if (infoMarker != m) return;
		infoMarker = null;
		view.showInfoWindow(null);
	}

	void destroy() {
		destroyed = true;
		cancelAnimation();
		setMyLocationEnabled(false);
		markers.clear();
		infoMarker = null;
	}
}
