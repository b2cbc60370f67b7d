/*
 * Shows one team's data tab: its match schedule, detail rows, honors, and a map with flag markers
 * and occupied-area counts. Cached JSON read through the SqlDB classes fills the lists first in
 * initDataByDB. Then initDataByHttp sends four POST requests through getDataPost. Each response
 * goes to ParsingJSON with a type code from 1 to 5 that picks which section to rebuild, and types
 * 1 to 3 also write the raw response back to the cache. Each time a map pan or zoom finishes,
 * selectPoint requests markers near the new center (type 4), and those replace every marker
 * tracked in allMarker and allMarkerInfo, which getInfoWindow reads. The host activity's
 * fragmentOn* hooks forward lifecycle events to the MapView, and AMap drives location through
 * activate and deactivate.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.adapter.CommunityDataHonorAdapter;
import com.renraren.member.adapter.DataScheduleAdapter;
import com.renraren.member.bean.CommunityDataHonorBean;
import com.renraren.member.bean.CommunityDataItemBean;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.bean.MatchLiatBean;
import com.renraren.member.bean.db.impl.SqlDBCommunityDataHonorBeanJSON;
import com.renraren.member.bean.db.impl.SqlDBCommunityDataItemBeanJSON;
import com.renraren.member.bean.db.impl.SqlDBMatchLiatBeanJSON;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;
import com.renraren.member.view.MapContainer;
import com.renraren.member.view.NoScrollGridView;
import com.renraren.member.view.floattitlelayout.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the map's location source, location listener, info window adapter and click
 * handler, so every map callback reads and writes this fragment's fields.
 */
public class CommunityDataFragment extends BaseFragment implements
		LocationSource, AMapLocationListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, View.OnClickListener {
	/**
	 * Created once in initView and fed by both the cached and the network schedule, so the same
	 * ListView is reused.
	 */
	private DataScheduleAdapter adapter;// 赛程
	private ListView show_data;
	private LinearLayout show_details;//赛程下方
	private LinearLayout show_honor;//荣誉列表
	private HomeTeamActivity homeTeamActivity;
	private String team_id;
	/**
	 * Replaced as a whole on each cache read or type 1 response; the case 4 branch of ParsingJSON
	 * declares a local list with the same name, so marker data never lands in this field.
	 */
	private List<MatchLiatBean> allData = new ArrayList<MatchLiatBean>();
	List<CommunityDataItemBean> cdiList = new ArrayList<CommunityDataItemBean>();
	List<CommunityDataHonorBean> honorData = new ArrayList<CommunityDataHonorBean>();
	private LinearLayout title_one;// 赛程-----Layout
	private LinearLayout title_two;// 详情-----Layout
	private LinearLayout title_three;// 荣誉-----Layout
	ObservableScrollView scrollView;
	private TextView zhanling_weizhi;
	private TextView zhanling_mianji;
	private TextView join_addflag;
	private MyApplication mainapplication = MyApplication.getInstance();
	/**
	 * Sent as the request "type" and also used as the cache key, so cache reads and network writes
	 * for the schedule use the same key.
	 */
	private String matchType = "team";
	/**
	 * Plays the same dual role as matchType, for the type 2 details request and its cache.
	 */
	private String teamType = "data";
	private ImageView map_top_bg;
	private ImageView map_zoom_big;
	private ImageView map_zoom_small;
	private ImageView btn_map_back;
	/**
	 * Null until the first successful location fix; until then the back-to-location button does
	 * nothing.
	 */
	LatLng latLng;  //定位经纬度
	MapView mMapView = null;
	/**
	 * The team's map point from the type 5 response, stored as x for longitude and y for latitude
	 * (the code builds LatLng(y, x)); both stay 0 when the response lacks them.
	 */
	private double x = 0;
	private double y = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		homeTeamActivity = (HomeTeamActivity) activity;
		homeTeamActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
		team_id = homeTeamActivity.ID;
	}

	/**
	 * 当前fragment被选中
	 * 
	 * @param indexSelected
	 *            选中page的索引
	 */
	private final class MyOnFragmentSelectedListener implements
			OnFragmentSelectedListener {
		@Override
		public void onFragmentSelected(int indexSelected) {
			// Records the visible page even when it is another tab, so the scroll listener can
			// tell whether this tab should update the floating title.
			index = indexSelected;
			if (CDF == indexSelected) {
				// Pushes the scroll-top state only on a selection made while canLoad is set, and
				// clears the flag so later selections skip it.
				if (canLoad) {
		            canLoad = false;
					// 这里需要配置头上的floattitleLayout.
					homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

	private final class ObservableScrollListener implements
			ObservableScrollView.OnScrollListener {
		@Override
		public void onScroll(ScrollView scrollView, int x, int y, int oldx,
				int oldy) {
			// True only at scroll position 0; it is stored even while another tab is visible, so
			// the next selection can apply the current value.
			isChildOnTop = scrollView.getScrollY() == 0;
			if (index == CDF) {
				// 滑动时也需要配置头上的floattitleLayout.
				homeTeamActivity.floatTitleLayout
						.setChildOnTop(isChildOnTop);
			}
		}
	}
	
	
	/**
	 * Reread on every onCreateView, but it only affects the marker bitmap until other_bitmap is
	 * first built.
	 */
	String map_color;
	/**
	 * Built lazily by the first showPosition call and reused for every later marker.
	 */
	Bitmap other_bitmap;
	MapContainer mapContainer;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView outlives view recreation, so initView and its listeners run once, while the map
		// lookups below run on every call.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.community_data_layout, null);
			initView();
		}
        map_color = Util.getTeamMapColor(getActivity());
        mMapView = (MapView) rootView.findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is used.
		mMapView.onCreate(savedInstanceState);// 此方法必须重写
		mapContainer = (MapContainer) rootView.findViewById(R.id.map_container);
		BaseActivity.tranGroupAndChild(rootView.findViewById(R.id.show_map));
		mapContainer.setScrollView(scrollView);
		mapContainer.setFloatTitleLayout(homeTeamActivity.floatTitleLayout);
		// setUpMap, which installs this fragment as the location source, runs only the first time
		// aMap is obtained.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
		aMap.setInfoWindowAdapter(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		// Runs after setUpMap turned the default button on, so the final state is off;
		// btn_map_back plays that role instead.
		aMap.getUiSettings().setMyLocationButtonEnabled(false);  //禁止显示默认的定位按钮.
		map_zoom_big = (ImageView) rootView.findViewById(R.id.map_zoom_big);
		map_zoom_small = (ImageView) rootView.findViewById(R.id.map_zoom_small);
		btn_map_back = (ImageView) rootView.findViewById(R.id.btn_map_back);
		map_zoom_big.setOnClickListener(this);
		map_zoom_small.setOnClickListener(this);
		btn_map_back.setOnClickListener(this);
		map_top_bg = (ImageView) rootView.findViewById(R.id.map_hot_top_bg);
		map_top_bg.setImageBitmap(Util.setFlagColor(getActivity(), 
				Util.getTeamMapColor(getActivity()), R.drawable.map_hot_top_bg));
		aMap.setOnCameraChangeListener(
				new AMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition arg0) {
					}
					@Override
					public void onCameraChangeFinish(CameraPosition arg0) {
						// When each pan or zoom ends, markers are re-requested around the new
						// camera center.
						selectPoint(arg0.target);
					}
				});
		// Because rootView is reused, it may still be attached to an earlier container; adding a
		// view that already has a parent throws IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The cache fills the screen immediately; the network responses later overwrite each
		// section with fresh data.
		initDataByDB();
		initDataByHttp();
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_map_back:
			if (latLng != null) {
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
			}
			break;
			
		case R.id.map_zoom_big:
			changeCamera(CameraUpdateFactory.zoomIn(), null);
			break;
			
		case R.id.map_zoom_small:
			changeCamera(CameraUpdateFactory.zoomOut(), null);
			break;
		}
	}
	/**
	 * Animates over 500 ms; callback may be null, as both zoom buttons pass.
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		aMap.animateCamera(update, 500, callback);
	}
	
	@Override
	public void initDataByDB() {
		super.initDataByDB();
		allData = SqlDBMatchLiatBeanJSON.findMatchLiatBeanList(matchType, team_id);
		if (allData != null && allData.size() > 0) {
			title_one.setVisibility(View.VISIBLE);
			adapter.setData(allData);
			Util.setListViewHot(show_data);
			show_data.setFocusable(false);
		} else {
			title_one.setVisibility(View.GONE);
		}

		cdiList = SqlDBCommunityDataItemBeanJSON.findCommunityDataItemBeanList(
				teamType, team_id);
		
		if (cdiList != null && cdiList.size() > 0) {
			title_two.setVisibility(View.VISIBLE);
			// Clears the old rows first, so when the network refill follows this cache fill the
			// rows are not duplicated.
			show_details.removeAllViews();
			for (int i = 0; i < cdiList.size(); i++) {
				View itemView = LayoutInflater.from(rootView.getContext()).inflate(
						R.layout.community_data_item_layout, null);
				TextView name = (TextView) itemView.findViewById(R.id.name);
				TextView value = (TextView) itemView.findViewById(R.id.value);
				name.setText(cdiList.get(i).getName() + "：");
				value.setText("" + cdiList.get(i).getValue());
				show_details.addView(itemView);
			}
		} else {
			title_two.setVisibility(View.GONE);
		}

		honorData = SqlDBCommunityDataHonorBeanJSON
				.findCommunityDataHonorBeanList(team_id);
		if (honorData != null && honorData.size() > 0) {
			title_three.setVisibility(View.VISIBLE);
			show_honor.removeAllViews();
			for (int i = 0; i < honorData.size(); i++) {
				View convertView = View.inflate(rootView.getContext(),
						R.layout.community_data_honor_layout, null);
				TextView name = (TextView) convertView.findViewById(R.id.name);
				NoScrollGridView gridview = (NoScrollGridView) convertView
						.findViewById(R.id.gridview);
				CommunityDataHonorBean itemData = honorData.get(i);
				name.setText("" + itemData.getName());
				// Each honor gets its own adapter, created with its position; when getYear() is
				// null the grid gets no adapter, so that honor shows only its name.
				CommunityDataHonorAdapter adapter = new CommunityDataHonorAdapter(
						rootView.getContext(), i);
				if (itemData.getYear() != null) {
					adapter.setData(itemData.getYear());
					adapter.setImgUrl(itemData.getImage());
					gridview.setAdapter(adapter);
				}
				show_honor.addView(convertView);
			}
		} else {
			title_three.setVisibility(View.GONE);
		}
	}

	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		initData();
	}

	/**
	 * Each request is built in its own try block, so a JSONException while building one does not
	 * stop the others; responses may arrive in any order.
	 */
	private void initData() {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("type", matchType);
			jObj.put("team_id", "" + team_id);
			getDataPost(Util.getUploadTokenURL(jObj,
					"/api/v2_2/data/match/get"), jObj, 1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("type", teamType);
			jObj.put("team_id", "" + team_id);
			// Same path as the type 5 request below; this one also sends "type", and its reply is
			// parsed as the details array.
			getDataPost(Util.getUploadTokenURL(jObj,
					"/api/v2_2/data/team/info"), jObj, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {
			JSONObject jObj = new JSONObject();
			jObj.put("team_id", "" + team_id);
			getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/honor/get"),
					jObj, 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//获取旗帜和面积.
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("team_id", ""+team_id);
			getDataPost(Util.getUploadTokenURL(jsonObj, "/api/v2_2/data/team/info"),
					jsonObj, 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Page index of this tab in HomeTeamActivity; compared with index to decide whether scroll
	 * changes reach the floating title.
	 */
	private int CDF = 4;// 对应homeTeamActivity中的顺序；

	@Override
	public void initView() {
		scrollView = (ObservableScrollView) rootView.findViewById(R.id.sv);
		scrollView.setOnScrollListener(new ObservableScrollListener());
		show_data = (ListView) rootView.findViewById(R.id.show_data);
		show_honor = (LinearLayout) rootView.findViewById(R.id.show_honor);
		show_details = (LinearLayout) rootView.findViewById(R.id.show_details);

		title_one = (LinearLayout) rootView.findViewById(R.id.title_one);
		title_two = (LinearLayout) rootView.findViewById(R.id.title_two);
		title_three = (LinearLayout) rootView.findViewById(R.id.title_three);
		adapter = new DataScheduleAdapter(rootView.getContext());
		// Starts the adapter with an empty list, so the ListView has data before the cache or
		// network fills it.
		adapter.setData(new ArrayList<MatchLiatBean>());
		show_data.setAdapter(adapter);
		zhanling_weizhi = ((TextView)rootView.findViewById(R.id.zhanling_weizhi));  //占领位置
		zhanling_mianji = ((TextView)rootView.findViewById(R.id.zhanling_mianji)); //占领面积
		join_addflag = (TextView)rootView.findViewById(R.id.join_addflag); 
		// Tapping the overlay opens the map details; x and y are passed as text, for example "0.0"
		// if the type 5 reply has not arrived yet.
		rootView.findViewById(R.id.zhezhao)
				.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent in = new Intent();
						in.setClass(getActivity(), MapDetailsActivity.class);
						in.putExtra("teamId", team_id);
						in.putExtra("x", ""+x);
						in.putExtra("y", ""+y);
						in.putExtra("addType", "game");
						startActivity(in);
					}
				});
		// The add-flag button is visible only when the shown team is the user's home team; with no
		// home team id it stays hidden.
		if(GlobalConstants.HOME_TEAM_ID != null && !"".equals(GlobalConstants.HOME_TEAM_ID)){
			if(team_id.equals(GlobalConstants.HOME_TEAM_ID)){
				join_addflag.setVisibility(View.VISIBLE);
			}else{
				join_addflag.setVisibility(View.GONE);
			}
		}else{
			join_addflag.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param jsonObject
	 *            返回的数据
	 * @param type
	 *            1，获取赛程数据； 2.获取详情数据； 3.获取荣誉数据； 4.获取地图标记； 5.获取旗帜和面积
	 */
	private void ParsingJSON(JSONObject jsonObject, int type) {
		// Every case acts only when errcode equals the success code; other codes leave the screen
		// unchanged, and a missing key throws JSONException, which is printed and stops that case
		// partway.
		switch (type) {
		case 1:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// The raw response is cached before parsing, so a reply that fails to parse
					// below is still stored and is read back on the next initDataByDB.
					SqlDBMatchLiatBeanJSON.saveAndDelete(matchType, team_id,
							jsonObject.toString());
					allData = JSON.parseArray(jsonObject.getJSONObject("data")
							.getJSONArray("list").toString(),
							MatchLiatBean.class);
					if (allData != null && allData.size() > 0) {
						title_one.setVisibility(View.VISIBLE);
						adapter.setData(allData);
						Util.setListViewHot(show_data);
						show_data.setFocusable(false);
					} else {
						title_one.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					SqlDBCommunityDataItemBeanJSON.saveAndDelete(teamType,
							team_id, jsonObject.toString());
					// Unlike the schedule and honors, whose rows sit at data.list, the details
					// rows are the data array itself.
					cdiList = JSON.parseArray(
							jsonObject.getJSONArray("data").toString(),
							CommunityDataItemBean.class);
					if (cdiList != null && cdiList.size() > 0) {
						title_two.setVisibility(View.VISIBLE);
						show_details.removeAllViews();
						for (int i = 0; i < cdiList.size(); i++) {
							View itemView = LayoutInflater.from(
									rootView.getContext()).inflate(
									R.layout.community_data_item_layout, null);
							TextView name = (TextView) itemView
									.findViewById(R.id.name);
							TextView value = (TextView) itemView
									.findViewById(R.id.value);
							name.setText(cdiList.get(i).getName() + "：");
							value.setText(""+ cdiList.get(i).getValue());
							show_details.addView(itemView);
						}
					} else {
						title_two.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 3:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					SqlDBCommunityDataHonorBeanJSON.saveAndDelete(team_id,
							jsonObject.toString());
					honorData = JSON.parseArray(jsonObject.getJSONObject(
							"data").getJSONArray("list").toString(),
							CommunityDataHonorBean.class);
					if (honorData != null && honorData.size() > 0) {
						title_three.setVisibility(View.VISIBLE);
						show_honor.removeAllViews();
						for (int i = 0; i < honorData.size(); i++) {
							View convertView = View.inflate(
									rootView.getContext(),
									R.layout.community_data_honor_layout, null);
							TextView name = (TextView) convertView
									.findViewById(R.id.name);
							NoScrollGridView gridview = (NoScrollGridView) convertView
									.findViewById(R.id.gridview);
							CommunityDataHonorBean itemData = honorData.get(i);
							name.setText("" + itemData.getName());
							CommunityDataHonorAdapter adapter = new CommunityDataHonorAdapter(
									rootView.getContext(), i);
							if (itemData.getYear() != null) {
								adapter.setData(itemData.getYear());
								adapter.setImgUrl(itemData.getImage());
								gridview.setAdapter(adapter);
							}
							show_honor.addView(convertView);
						}
					} else {
						title_three.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 4:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					List<MapALLMarkerBean> allData = JSON.parseArray(
							jsonObject.getJSONObject("data").getJSONArray("list")
									.toString(), MapALLMarkerBean.class);
					// Old markers are removed from the map before the lists are cleared; clearing
					// alone would leave them on the map with nothing tracking them.
					for (int i = 0; i < allMarker.size(); i++) {
						allMarker.get(i).remove();
					}
					allMarker.clear();  
					allMarkerInfo.clear();
					for (int i = 0; i < allData.size(); i++) {
						// The bean's y is passed as latitude and its x as longitude, matching how
						// selectPoint sends them.
						showPosition(allData.get(i).getY(), allData.get(i).getX(), allData.get(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			break;
		case 5:
			try {
				// Both counts must be present for this case to act, while x and y are optional;
				// without x and y the previous values are kept.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS &&
						jsonObject.getJSONObject("data").has("flag_count") &&
						jsonObject.getJSONObject("data").has("acreage_count")) {
					if(jsonObject.getJSONObject("data").has("x") &&
						jsonObject.getJSONObject("data").has("y")){
						x = jsonObject.getJSONObject("data").getDouble("x");
						y = jsonObject.getJSONObject("data").getDouble("y");
					}
					// The camera moves only when both coordinates are nonzero, for example
					// x=116.4, y=39.9 centers on LatLng(39.9, 116.4) at zoom 15; a still-zero
					// coordinate skips the move.
					if(0 != x && 0 != y){
						LatLng other = new LatLng(y, x);
						aMap.moveCamera(CameraUpdateFactory.changeLatLng(other));
						aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
					}
					zhanling_weizhi.setText("" + jsonObject.getJSONObject("data").getString("flag_count"));
					zhanling_mianji.setText("" + jsonObject.getJSONObject("data").getString("acreage_count"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			break;
		}
	}

	/**
	 * 数据接口统一post请求,判断返回状态码
	 * 
	 * @param url
	 * @param obj
	 * @param type
	 *            1，获取赛程、对阵数据; 2.获取队伍基本资料数据; 3.获取荣誉资料数据; 4.获取地图标记; 5.获取旗帜和面积
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		// Sends a Volley POST with obj as its JSON body; a success goes through CheckResponse to
		// onResponseData, which passes the captured type to ParsingJSON, and errors are only
		// logged, so cached data stays on screen.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Declares a JSON body and a JSON reply, replacing Volley's default headers for
				// this request.
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		// The request goes on the application-wide queue; Volley delivers the callbacks on the
		// main thread, so ParsingJSON can touch views directly.
		mainapplication.addToRequestQueue(request);
	}

	@Override
	public void fragmentOnDestroy() {
		super.fragmentOnDestroy();
		// The location client is destroyed here but the field is not set to null.
		mMapView.onDestroy();
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	@Override
	public void fragmentOnResume() {
		super.fragmentOnResume();
		mMapView.onResume();
		// Stays 0 when GlobalConstants.flag_number cannot be parsed, so the buy branch is shown;
		// for example "3" gives a green button reading 插旗助威(3).
		int flag_number = 0;
		try {
			flag_number = Integer.parseInt(GlobalConstants.flag_number);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(flag_number > 0){
			join_addflag.setBackgroundResource(R.drawable.rounded_add_map_green);
			join_addflag.setText("插旗助威"+"("+flag_number+")");
			Util.updataFlagBtnBg(getActivity(), join_addflag);
			// The click listener is reassigned on every resume, so a change in the flag count is
			// reflected the next time the tab resumes.
			join_addflag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					if(team_id != null && !"".equals(team_id)){
						// Passes the home team id; the button is visible only when team_id equals
						// it, so this is the shown team.
						in.putExtra("teamId", ""+GlobalConstants.HOME_TEAM_ID);
					}
					in.putExtra("addType", "game");
					// The start point comes from the shared GlobalConstants coordinates, not from
					// this team's x and y.
					in.putExtra("x", ""+GlobalConstants.X);
					in.putExtra("y", ""+GlobalConstants.Y);
					in.setClass(getActivity(), AddFlagActivity.class);
					startActivity(in);
				}
			});
		}else{
			join_addflag.setBackgroundResource(R.drawable.rounded_add_map_red);
			join_addflag.setText("暂无旗帜 立即购买");
			join_addflag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(getActivity(), GoodsShopActivity.class);
					startActivity(in);
				}
			});
		}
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
	/**
	 * 设置一些amap的属性
	 */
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
		// Enabling the location layer makes AMap call activate, which starts the location client.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	AMap aMap;
	LocationSource.OnLocationChangedListener mListener;
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clears the listener first, so a fix delivered after this point is ignored by
		// onLocationChanged.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Set to null so the next activate builds a fresh client instead of reusing the destroyed
		// one.
		mlocationClient = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			// Only a successful fix updates the blue dot and stores latLng for btn_map_back.
			// Failures are just logged.
			if (amapLocation != null
					&& amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				latLng=new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "
						+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}
	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}
	@Override
	public View getInfoWindow(Marker arg0) {
		// The bean is found by marker identity in allMarkerInfo, which holds only the markers
		// added by showPosition; the avatar is loaded in a circle, with the same drawable used as
		// placeholder and error image.
		View infoWindow = getActivity().getLayoutInflater().inflate(
				R.layout.layout_infowindow, null);
		MapALLMarkerBean bean = allMarkerInfo.get(arg0);
		TextView name = (TextView) infoWindow.findViewById(R.id.name);
		name.setText(""+bean.getName());
		TextView context = (TextView) infoWindow.findViewById(R.id.context);
		context.setText(""+bean.getContent());
		ImageView head_img = (ImageView) infoWindow.findViewById(R.id.head_img);
		Glide.with(getActivity()).load(bean.getAvatar())
			 .diskCacheStrategy(DiskCacheStrategy.ALL)
			 .placeholder(R.drawable.portrait_img)
			 .transform(new GlideCircleTransform(getActivity()))
			 .error(R.drawable.portrait_img)
			 .into(head_img);
		return infoWindow;
	}
	@Override
	public void onInfoWindowClick(Marker arg0) {
		// Tapping an open window only closes it.
		arg0.hideInfoWindow();
	}
	
	/**
	 * Sends the camera center's longitude as x and latitude as y, with type "team"; the reply is
	 * handled as type 4.
	 */
	public void selectPoint(LatLng selectLatLng) {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("type", "team");
			jObj.put("x", ""+selectLatLng.longitude);
			jObj.put("y", ""+selectLatLng.latitude);
			jObj.put("team_id", ""+team_id);
			getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/map/get"), jObj, 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Kept in step: showPosition adds each marker to both structures, and ParsingJSON case 4
	 * clears both together.
	 */
	List<Marker> allMarker = new ArrayList<Marker>();
	HashMap<Marker, MapALLMarkerBean> allMarkerInfo = new HashMap<Marker, MapALLMarkerBean>();
	/**
	 * 在地图上添加标记
	 */
	public void showPosition(double lat, double lng, MapALLMarkerBean bean) {
		// Renders the layout to a bitmap icon centered on the point; any exception is caught per
		// marker, so one failure skips only that marker and leaves both lists unchanged for it.
		try {
			Context context = getActivity();
			LatLng pLatlng = new LatLng(lat, lng);
			// 构建图钉
			View view = LayoutInflater.from(context).inflate(R.layout.layout_dian_marker, null);
			BaseActivity.tranGroupAndChild(view);
	        // The tinted flag bitmap is built once and shared by every marker view.
	        if(other_bitmap == null){
		        other_bitmap = Util.setFlagColor(context, map_color, R.drawable.map_ziji_two);
	        }
	        ImageView img = (ImageView) view.findViewById(R.id.map_ziji_two);
	        img.setImageBitmap(other_bitmap);
	        Marker marker = aMap.addMarker(new MarkerOptions()
						.position(pLatlng).title("终点在这里").anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.fromView(view))
						.draggable(true));
	        allMarker.add(marker);
	        allMarkerInfo.put(marker, bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
