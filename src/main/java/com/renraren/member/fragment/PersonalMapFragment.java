/*
 * Shows a user's claimed spots on an AMap 2D map inside PersonalActivity, with counts of claimed
 * spots and area. After the view is built, initData posts a user-info request. Its type 1 reply
 * gives a centre point and a team colour, moves the camera there and calls selectPosition. The
 * map/get reply to that call (type 2) fills the counts and replaces all markers, and from then on
 * each finished camera move requests map data for the new centre. A separate location client feeds
 * the blue-dot layer and keeps the last fix for the back button, while two listeners keep the
 * activity's floating title in step with the scroll position.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.MapContainer;
import com.renraren.member.view.floattitlelayout.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMapFragment extends BaseFragment implements LocationSource,
		AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, View.OnClickListener {
	MapView mMapView = null;
	/**
	 * aMap is fetched from mMapView once and kept; while it is non-null, onCreateView skips
	 * setUpMap.
	 */
	AMap aMap;
	
	private ImageView map_zoom_big,map_zoom_small,btn_map_back;
	/**
	 * The map sets this in activate and clears it in deactivate; onLocationChanged ignores fixes
	 * while it is null.
	 */
	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;
	
	
	/**
	 * The last successful location fix, null until the first one arrives.
	 */
	LatLng latLng;
	LatLng target;
	
	/**
	 * Marker icon tinted with map_color. It is built on first use and then shared by every marker,
	 * so a later colour change does not reach it.
	 */
	Bitmap other_bitmap;
	
	PersonalActivity personalActivity;
	
	ObservableScrollView scrollView;
	MapContainer mapContainer;
	
	String user_id;
	
	private TextView zhanling_weizhi,zhanling_mianji;
	
	LinearLayout no_data_img;
	private ImageView map_addflag_top_bg;
	/**
	 * Team colour from the type 1 reply, used to tint both the header flag and the marker icon.
	 */
	String map_color;
	
	/**
	 * allMarker lets a type 2 reply remove the old markers from the map before drawing new ones;
	 * allMarkerInfo maps each marker to its list entry and is cleared at the same time.
	 */
	List<Marker> allMarker = new ArrayList<Marker>();
	HashMap<Marker, MapALLMarkerBean> allMarkerInfo = new HashMap<Marker, MapALLMarkerBean>();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast means this fragment only works when attached to PersonalActivity; any other
		// host throws ClassCastException.
		personalActivity = (PersonalActivity) activity;
		personalActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		user_id = personalActivity.user_id;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The inflated view is kept in rootView and reused when the view is recreated, but the
		// lookups, listeners and data request below run again on every call.
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.layout_peraonal_map,null);
			initView();
		}
		mMapView = (MapView) rootView.findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		
		scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
		scrollView.setOnScrollListener(new ObservableScrollListener());
		
		mapContainer = (MapContainer)rootView.findViewById(R.id.map_container);
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.allView));
		
		mapContainer.setScrollView(scrollView);
		
		mapContainer.setPersonFloatTitleLayout(personalActivity.floatTitleLayout);

		// Only the first creation sets the location style and location source; later calls reuse
		// the same AMap.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
		
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);

		// These lines run after setUpMap and override its setMyLocationButtonEnabled(true), so the
		// layout's own buttons handle zoom and return.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);

		map_zoom_big = (ImageView)rootView. findViewById(R.id.map_zoom_big);
		map_zoom_small = (ImageView) rootView.findViewById(R.id.map_zoom_small);
		
		btn_map_back = (ImageView) rootView.findViewById(R.id.btn_map_back);
		map_zoom_big.setOnClickListener(this);
		map_zoom_small.setOnClickListener(this);
		btn_map_back.setOnClickListener(this);
		
		zhanling_weizhi = (TextView) rootView.findViewById(R.id.zhanling_weizhi);
		zhanling_mianji = (TextView) rootView.findViewById(R.id.zhanling_mianji);
		no_data_img = (LinearLayout) rootView.findViewById(R.id.no_data_img);
		
		map_addflag_top_bg = (ImageView) rootView.findViewById(R.id.map_addflag_top_bg);
		initData();
		return rootView;
	}
	
	@Override
	public void initView() {
	}

	public void initData() {
		// Util.updateToken runs on this worker thread before the signed URL is built, and the
		// request is then handed to the shared queue.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					JSONObject obj = new JSONObject();
					// String concatenation means a null user_id is sent as the text "null".
					obj.put("user_id", ""+user_id);
					getDataPost(
							Util.getUploadTokenURL(obj,
									"/api/v2_2/user/info"), obj,1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_map_back:
			// Until the first successful fix, the back button does nothing.
			if(latLng != null){
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			}
			break;
		case R.id.map_zoom_big:
			// Zoom steps animate over 500 ms with no completion callback.
			changeCamera(CameraUpdateFactory.zoomIn(), null);
			break;
		case R.id.map_zoom_small:
			changeCamera(CameraUpdateFactory.zoomOut(), null);
			break;
		}
	}
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 500, callback);
	}
	@Override
	public void fragmentOnDestroy() {
		super.fragmentOnDestroy();
		// The location client is destroyed here but, unlike in deactivate, the field is not set to
		// null.
		mMapView.onDestroy();
		if (null != mlocationClient) {
			mlocationClient.onDestroy();
		}
		
	}

	@Override
	public void fragmentOnResume() {
		super.fragmentOnResume();
		mMapView.onResume();
	}

	@Override
	public void fragmentOnPause() {
		super.fragmentOnPause();
		mMapView.onPause();
	}

	@Override
	public void fragmentOnSaveInstanceState(Bundle outState) {
		super.fragmentOnSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	private void setUpMap() {
		
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.position_img));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A client is built only when none exists, so repeated activate calls keep the first
		// client. deactivate nulls it so that the next activate builds a fresh one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			// 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
			// 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
			// 在定位结束后，在合适的生命周期调用onDestroy()方法
			// 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (null != mlocationClient) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				// The last good fix is kept for the back button. The camera jumps there at
				// zoom 14 on the first fix only.
				boolean firstFix = (latLng == null);
				latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
				if (firstFix) {
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
				}
				
			} else {
				// Failed fixes are only logged; latLng and the camera stay as they were.
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A fresh, identical layout_infowindow view is inflated for every marker. Because it is
		// never null, getInfoContents is not used.
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.layout_infowindow, null);
		return infoWindow;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Tapping the window only closes it.
		marker.hideInfoWindow();
	}
	
	/**
	 * type selects which reply is parsed: 1 for user info and 2 for map data, and other values are
	 * ignored. A missing key throws JSONException, which is printed and ends that branch.
	 */
	private void ParsingJSON(JSONObject jsonObject,int type){
		switch (type) {
		case 1:
			try {
				int errcode = jsonObject.getInt("errcode");
				if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					if(jsonObject.getJSONObject("data").has("map")){
						// 终点坐标
						String x = jsonObject.getJSONObject("data").getJSONObject("map").getString("x");
						String y = jsonObject.getJSONObject("data").getJSONObject("map").getString("y");
						// The colour is read here, before any type 2 reply, so showOtherPosition
						// can tint its cached icon with it.
						map_color = jsonObject.getJSONObject("data").getJSONObject("team").getJSONObject("template").getString("color");
						map_addflag_top_bg.setImageBitmap(Util.setFlagColor(getActivity(),map_color,R.drawable.map_hot_top_bg));
						if (Util.isNotNull(x) && Util.isNotNull(y)) {
							if (aMap == null) {
								return;
							}
							LatLng goPLatlng = new LatLng(Double.parseDouble(y),Double.parseDouble(x));
							aMap.moveCamera(CameraUpdateFactory.changeLatLng(goPLatlng));
							
							// selectPosition is called directly because the camera listener is
							// installed only after the first type 2 reply. Without this call no
							// markers load, and a reply without a map key never starts that chain.
							LatLng other = new LatLng(Double.parseDouble(y),
									Double.parseDouble(x));
							selectPosition(other);
						}
					}
				} 
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 2:
			try {
				int errcode = jsonObject.getInt("errcode");
				if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
					if(jsonObject.getJSONObject("data").has("flag_count")){
						zhanling_weizhi.setText(""+jsonObject.getJSONObject("data").getString("flag_count"));
					}
					if(jsonObject.getJSONObject("data").has("acreage_count")){
						zhanling_mianji.setText(""+jsonObject.getJSONObject("data").getString("acreage_count"));
					}
					if(jsonObject.getJSONObject("data").has("list")){
						// Each reply with a list removes every old marker and empties both
						// collections before drawing the new set. A reply without a list leaves
						// the existing markers and the empty-state view as they were.
						List<MapALLMarkerBean> allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MapALLMarkerBean.class);
						no_data_img.setVisibility(View.GONE);
						
						for(int i=0;i<allMarker.size();i++){
							allMarker.get(i).remove();
						}
						allMarker.clear();
						allMarkerInfo.clear();
						
						for(int i=0;i<allData.size();i++){
							// Bean y is passed as latitude and x as longitude, the same convention
							// as type 1.
							showOtherPosition(allData.get(i).getY(),allData.get(i).getX(),allData.get(i));
						}
					}
					// The listener is replaced on every successful type 2 reply. Each finished pan
					// or zoom then requests map data for the new centre, and that reply installs
					// the listener again.
					aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
						
						@Override
						public void onCameraChangeFinish(CameraPosition cameraPosition) {
							target = cameraPosition.target;
							selectPosition(cameraPosition.target);
						}
						
						@Override
						public void onCameraChange(CameraPosition cameraPosition) {
							
						}
					});
				} else {
					// Only a non-success errcode shows the empty-state view here.
					no_data_img.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Works like initData: it runs on a worker thread and sends the point as string x (longitude)
	 * and y (latitude) with type my_map, and the reply is parsed as type 2.
	 */
	private void selectPosition(final LatLng selectLatLng){
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("type", "my_map");
					jObj.put("x", ""+(selectLatLng).longitude);
					jObj.put("y", ""+(selectLatLng).latitude);
					jObj.put("user_id", ""+user_id);
					getDataPost(
							Util.getUploadTokenURL(jObj,
									"/api/v2_2/map/get"), jObj,2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}
	
	/**
	 * The response callback captures type so that ParsingJSON runs the right branch. A network or
	 * HTTP error shows the empty-state view, whichever request failed.
	 */
	private void getDataPost(String url,JSONObject obj,final int type){
		// The JSON body is sent with the headers below.
		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST,url, obj,
				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						no_data_img.setVisibility(View.VISIBLE);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jr);
	}
	
	public void showOtherPosition(double lat,double log,MapALLMarkerBean bean) {
		// Parameters are latitude then longitude.
		LatLng pLatlng = new LatLng(lat, log);

		// If the fragment is detached, no marker is added and both collections stay unchanged.
		if (getActivity() != null) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dian_marker, null);
			BaseActivity.tranGroupAndChild(view);
			
			if(null == other_bitmap){
				other_bitmap = Util.setFlagColor(getActivity(),map_color, R.drawable.map_ziji_two);
			}

			ImageView img = (ImageView)view.findViewById(R.id.map_ziji_two);
			img.setImageBitmap(other_bitmap);
			
			// The icon is rendered from the inflated view and centred on the point by the 0.5
			// anchors. The marker is draggable, but dragging does not update the stored bean.
			Marker marker = aMap.addMarker(new MarkerOptions().position(pLatlng)
					.title("终点在这里").anchor(0.5f,0.5f)
					.icon(BitmapDescriptorFactory.fromView(view))
					.draggable(true));
			
			allMarker.add(marker);
			allMarkerInfo.put(marker, bean);
		}
	}
	
	/**
	 * Records which tab is shown. The first time tab 1 is selected while canLoad is set, it pushes
	 * the stored isChildOnTop to the float title once.
	 */
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

		 @Override
		 public void onFragmentSelected(int indexSelected) {
			 index = indexSelected;
			 if(1 == indexSelected && canLoad){
				 canLoad = false;
				 personalActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			 }
		 }
	}
	
	private final  class ObservableScrollListener implements ObservableScrollView.OnScrollListener {

        @Override
        public void onScroll(ScrollView scrollView, int x, int y,int oldx, int oldy) {
        	// isChildOnTop is true only when the scroll view is at the very top. The float title
        	// gets the value directly only while tab 1 is shown; otherwise it gets the stored
        	// value when tab 1 is selected.
        	isChildOnTop = (scrollView.getScrollY() == 0);

			if(index == 1){
				personalActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
			}
        }

    }
}
