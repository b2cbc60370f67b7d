// Stand-in for the AMap 2D map view: a plain FrameLayout, no map tiles. It draws the markers and the
// my-location layer at their Web-Mercator positions around the camera, and hosts the info window.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private final FrameLayout infoFrame;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean paused;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		infoFrame = new FrameLayout(context);
		infoFrame.setVisibility(GONE);
		infoFrame.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (map.infoMarker != null && map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(map.infoMarker);
			}
		});
		addView(infoFrame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public AMap getMap() {
		return map;
	}

	public void onCreate(Bundle state) {
		if (state != null && state.containsKey("amap_camera")) {
			double[] c = state.getDoubleArray("amap_camera");
			map.camera = new CameraPosition(new LatLng(c[0], c[1]), (float) c[2]);
		}
	}

	public void onResume() {
		paused = false;
		invalidate();
	}

	public void onPause() {
		paused = true;
	}

	public void onSaveInstanceState(Bundle out) {
		out.putDoubleArray("amap_camera", new double[] { map.camera.target.latitude, map.camera.target.longitude, map.camera.zoom });
	}

	public void onDestroy() {
		map.destroy();
		showInfoWindow(null);
	}

	/** Screen x/y of a coordinate for the current camera and view size. */
	private float[] toScreen(double lat, double lng) {
		double world = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
		LatLng c = map.camera.target;
		return new float[] { (float) (mercX(lng, world) - mercX(c.longitude, world) + getWidth() / 2.0),
				(float) (mercY(lat, world) - mercY(c.latitude, world) + getHeight() / 2.0) };
	}

	private static double mercX(double lng, double world) {
		return (lng + 180) / 360 * world;
	}

	private static double mercY(double lat, double world) {
		double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
		if (!paused) {
			if (map.myLocation != null) drawMyLocation(canvas);
			for (Marker m : map.markers) {
				Bitmap b = icon(m.getIcon());
				if (m.getPosition() == null) continue;
				float[] p = toScreen(m.getPosition().latitude, m.getPosition().longitude);
				if (b != null) {
					canvas.drawBitmap(b, p[0] - b.getWidth() * m.getAnchorU(), p[1] - b.getHeight() * m.getAnchorV(), null);
				} else {
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.RED);
					canvas.drawCircle(p[0], p[1], 8 * getResources().getDisplayMetrics().density, paint);
				}
			}
		}
		super.dispatchDraw(canvas);
	}

	private void drawMyLocation(Canvas canvas) {
		float[] p = toScreen(map.myLocation.getLatitude(), map.myLocation.getLongitude());
		double world = 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.camera.zoom);
		double metresPerPx = Math.cos(Math.toRadians(map.myLocation.getLatitude())) * 2 * Math.PI * 6378137 / world;
		float r = (float) (map.myLocation.getAccuracy() / metresPerPx);
		if (r > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(map.myLocationStyle.getRadiusFillColor());
			canvas.drawCircle(p[0], p[1], r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(map.myLocationStyle.getStrokeWidth());
			paint.setColor(map.myLocationStyle.getStrokeColor());
			canvas.drawCircle(p[0], p[1], r, paint);
		}
		Bitmap b = icon(map.myLocationStyle.getMyLocationIcon());
		if (b != null) canvas.drawBitmap(b, p[0] - b.getWidth() / 2f, p[1] - b.getHeight() / 2f, null);
	}

	private Bitmap icon(BitmapDescriptor d) {
		return d == null ? null : d.getBitmap(getContext());
	}

	/** Shows the adapter's window (or contents, or the title) for m above its icon; null hides it. */
	void showInfoWindow(Marker m) {
		infoFrame.removeAllViews();
		View v = null;
		if (m != null && map.infoWindowAdapter != null) {
			v = map.infoWindowAdapter.getInfoWindow(m);
			if (v == null) v = map.infoWindowAdapter.getInfoContents(m);
		}
		if (v == null && m != null && m.getTitle() != null) {
			TextView t = new TextView(getContext());
			t.setText(m.getTitle());
			t.setBackgroundColor(Color.WHITE);
			t.setPadding(16, 8, 16, 8);
			v = t;
		}
		if (v == null) {
			infoFrame.setVisibility(GONE);
			return;
		}
		infoFrame.addView(v);
		infoFrame.setVisibility(VISIBLE);
		layoutInfoWindow();
	}

	void layoutInfoWindow() {
		Marker m = map.infoMarker;
		if (m == null || infoFrame.getVisibility() != VISIBLE) return;
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		infoFrame.measure(spec, spec);
		Bitmap b = icon(m.getIcon());
		float[] p = toScreen(m.getPosition().latitude, m.getPosition().longitude);
		infoFrame.setTranslationX(p[0] - infoFrame.getMeasuredWidth() / 2f);
		infoFrame.setTranslationY(p[1] - (b == null ? 0 : b.getHeight() * m.getAnchorV()) - infoFrame.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		layoutInfoWindow();
	}

	Bitmap drawToBitmap() {
		Bitmap b = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		draw(new Canvas(b));
		return b;
	}
}
