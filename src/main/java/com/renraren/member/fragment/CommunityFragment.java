/*
 * Shows a paged feed of community threads in an XListView, drawing first on a local database cache
 * and then on HTTP responses. The host activity seen in onAttach decides which request parameters
 * and endpoint getCheckObjUrl uses. Each fetch builds a JSON body on a worker thread, and
 * getDataPost queues it as a Volley request. ParsingJSON then handles the reply by its request
 * type: first-page replies go into SqlDBCommunityBeanJSON and are reloaded through initDataByDB,
 * while later pages are appended in memory. In "hot" mode a header shows home-team data from
 * GlobalConstants and an AMap map whose markers are refetched each time the camera stops. The map
 * view's lifecycle is forwarded from the fragment callbacks.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.HotCommunityActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.activity.girlfriend.GirlFriendActivity;
import com.renraren.member.activity.map.AddFlagActivity;
import com.renraren.member.activity.map.MapDetailsActivity;
import com.renraren.member.adapter.CommunityAdapter;
import com.renraren.member.bean.CommunityBean;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.bean.MenuTagBean;
import com.renraren.member.bean.db.impl.SqlDBCommunityBeanJSON;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.view.BasePopupWindow;
import com.renraren.member.mostbeautiful.BeautifulActivity;
import com.renraren.member.util.Util;
import com.renraren.member.view.MapContainer;
import com.renraren.member.view.xlistview.XListView;
import com.xzh.gpuimage_master.view.YmatouDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityFragment extends BaseFragment implements LocationSource, AMapLocationListener, View.OnClickListener {
	private final String TAG = "CommunityFragment";
	/**
	 * Static, so it is shared by every instance: onCreateView sets "0", and initDataByHttp fetches
	 * on "0" or "1" and then sets "-1", so later calls skip the network until it is reset.
	 */
	public static String flagType = "0";
	private int position;
	private XListView xListView;
	private CommunityAdapter adapter;
	private View no_data_img;
	/**
	 * Index of the last page loaded: a first-page reply resets it to 0, load-more asks for page+1,
	 * and it only advances when that page comes back non-empty.
	 */
	private int page = 0;
	private Activity AttachActivity;
	private HomeTeamActivity homeTeamActivity;
	private BeautifulActivity beautifulActivity;
	private GirlFriendActivity girlFriendActivity;
	/**
	 * Request code passed to startActivityForResult on item click and matched again in
	 * onActivityResult.
	 */
	public final static int COMMUNITY_DETAIL_INFO = 2;
	/**
	 * The list the adapter shows: it is replaced when initDataByDB reloads the cache, and
	 * load-more appends to it.
	 */
	private List<CommunityBean> allData = new ArrayList<CommunityBean>();
	private MyApplication mainapplication = MyApplication.getInstance();
	/**
	 * Defaults to "4"; onAttach may overwrite it together with module and leagueId, and the three
	 * values together key both the cache and the request.
	 */
	private String threadType = "4";
	private int total;
	private String leagueId;
	/**
	 * Set to "hot" only for a HotCommunityActivity host; it switches getCheckObjUrl to the append
	 * variant and enables the hot header in checkIsHotCommuntity.
	 */
	private String append = "";
	private String module="team";
	private FrameLayout loadingLayout;
	private PopupWindow popupWindow;


	/**删除或举报的id*/
	private String Delete_id;
	/**举报删除*/
	private TextView delete_text;
	/**判读删除或者举报的参数*/
	public boolean bool = false;
	/**
	 * Set by zan() and read by ParsingJSON when the like reply arrives, so a second zan() before
	 * the first reply overwrites it.
	 */
	private int zanPosition;

	/**
	 * Index of the host tab whose module is "tag" and whose type is "4"; when several tabs match,
	 * the last one wins.
	 */
	private int animation_page;
	private ImageView btn_map_back;
	private ImageView map_zoom_big;
	private ImageView map_zoom_small;
	private TextView zhanling_mianji;
	private TextView zhanling_weizhi;
	private TextView join_addflag;
	MapContainer mapContainer;
	MapView mMapView = null;
	AMap aMap;
	OnLocationChangedListener mListener;
	/**
	 * Last successful location fix, set in onLocationChanged and used by the back button in
	 * onClick; it stays null until a fix arrives.
	 */
	LatLng latLng;
	// 声明AMapLocationClient类对象
	AMapLocationClient mlocationClient;
	// 声明AMapLocationClientOption对象
	AMapLocationClientOption mLocationOption = null;



	/**
	 *  初始化headView
	 */
	View headView;

	View hot_head_layout;
	/**
	 * Message codes for mHandler; they only choose whether the team map layout is shown or hidden.
	 */
	private static final int SHOW_MAP = 1;
	private static final int HIDE_MAP = 2;

	// 请求类型
	private static final int COMMUNITY_ALTOGETHER = 1;
	/**
	 * These request-type codes, together with COMMUNITY_ALTOGETHER above, are passed through
	 * getDataPost to ParsingJSON, which picks its branch by them.
	 */
	private static final int COMMUNITY_REFRESH = 2;
	private static final int COMMUNITY_LIST = 3;
	private static final int COMMUNITY_DELETE = 4;
	private static final int COMMUNITY_ZAN = 5;
	private static final int COMMUNITY_NOZAN = 6;
	private static final int GET_OTHER_MAP_INFO = 7;

	/**
	 * Created without a Looper argument, so it posts to the thread that built the fragment;
	 * checkIsHotCommuntity sends SHOW_MAP or HIDE_MAP here after setting visibility directly.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what){
				case SHOW_MAP:
					if(layout_team_map!=null){
						layout_team_map.setVisibility(View.VISIBLE);
					}
					break;
				case HIDE_MAP:
					if(layout_team_map!=null){
						layout_team_map.setVisibility(View.GONE);
					}
					break;
			}

			// Runs for every message, whichever code it carries, so each show or hide also
			// recentres the map on the team.
			if(aMap!=null){
				moveCameraToTeam();
			}
		}
	};

	/** Centres the map on the team coordinates at zoom 15, when both are set and numeric. */
	private void moveCameraToTeam() {
		// Y is used as latitude and X as longitude; if either does not parse as a number, the
		// camera is left where it was.
		if(Util.isNotNull(GlobalConstants.Y)&&Util.isNotNull(GlobalConstants.X)){
			try {
				LatLng other = new LatLng(Double.parseDouble(GlobalConstants.Y), Double.parseDouble(GlobalConstants.X));
				aMap.moveCamera(CameraUpdateFactory.changeLatLng(other));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	View hotHeadView;

	/**
	 * Drives pull-to-refresh and load-more; each request builds its body on a new thread after
	 * Util.updateToken, so the token step never runs on the UI thread.
	 */
	private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
			xListView.setRefreshTime(label);
			// A BeautifulActivity host is also told to refresh itself alongside the list.
			if(AttachActivity instanceof BeautifulActivity){
				beautifulActivity.refresh();
			}
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Util.updateToken(getActivity());
					try {
						JSONObject jObj =new JSONObject();
						jObj.put("per_page", "10");
						// A refresh always asks for page 0 with 10 items, and the reply replaces
						// the cached first page through the COMMUNITY_REFRESH branch.
						jObj.put("page_no","0");
						String url = getCheckObjUrl(jObj);
						getDataPost(url,jObj,COMMUNITY_REFRESH);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();

		}

		@Override
		public void onLoadMore() {
			if (allData != null) {
				// isLoadding keeps a second load-more from starting while one is in flight;
				// getDataPost clears it for COMMUNITY_LIST on both success and error.
				if (!isLoadding) {
					isLoadding = true;

					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(getActivity());
							try {
								JSONObject jObj =new JSONObject();
								jObj.put("per_page", "10");
								// After the first page, page is 0, so this asks for "1"; a
								// non-empty reply then raises page to 1.
								jObj.put("page_no",""+(page+1));
								String url = getCheckObjUrl(jObj);
								getDataPost(url,jObj,COMMUNITY_LIST);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					th.start();

				}
			} else {
				// With no list, this falls back to a full first-page load, like initData.
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						Util.updateToken(getActivity());
						try {
							JSONObject jObj =new JSONObject();
							jObj.put("per_page", "10");
							jObj.put("page_no","0");
							String url = getCheckObjUrl(jObj);
							getDataPost(url,jObj,COMMUNITY_ALTOGETHER);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
		}

	};

	/**
	 * 自动刷新
	 */
	public void listViewAutoRefresh() {
		// xListView exists only after onCreateView, so a call made earlier does nothing.
		if(xListView != null) {
			xListView.startAutoRefresh();
		}
	}

	/**
	 * Reads the host type to pick the request parameters: a team id for HomeTeamActivity, the
	 * matching "tag" tab for BeautifulActivity and GirlFriendActivity, the "hot" append for
	 * HotCommunityActivity, and the user's own threads otherwise.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.AttachActivity = activity;
		if (activity instanceof HomeTeamActivity) {// 活动-俱乐部
			this.homeTeamActivity = (HomeTeamActivity) activity;
			this.homeTeamActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			// For HomeTeamActivity, threadType keeps "4" and module keeps "team"; only the value
			// comes from the host.
			leagueId=homeTeamActivity.ID;
		}else if(activity instanceof  BeautifulActivity){
			this.beautifulActivity = (BeautifulActivity) activity;
			this.beautifulActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			List<MenuTagBean> allTab = beautifulActivity.allTab;
			for (int i = 0; i < allTab.size(); i++) {
				if("tag".equals(allTab.get(i).getModule()) && "4".equals(allTab.get(i).getType())){
					this.animation_page = i;
					this.leagueId = allTab.get(i).getValue();
					this.threadType = allTab.get(i).getType();
					this.module = allTab.get(i).getModule();
				}
			}
		}
		else if(activity instanceof  GirlFriendActivity){
			this.girlFriendActivity = (GirlFriendActivity) activity;
			this.girlFriendActivity.addOnFragmentSelectedListener(new MyOnFragmentSelectedListener());
			List<MenuTagBean> allTab = girlFriendActivity.allTab;
			for (int i = 0; i < allTab.size(); i++) {
				if("tag".equals(allTab.get(i).getModule()) && "4".equals(allTab.get(i).getType())){
					this.animation_page = i;
					this.leagueId = allTab.get(i).getValue();
					this.threadType = allTab.get(i).getType();
					this.module = allTab.get(i).getModule();
				}
			}
		}
		else if(activity instanceof HotCommunityActivity){
			this.threadType = "4";
			this.append = "hot";

		}
		else {
			// leagueId is read from the host intent's "user_id" only when the fragment has an
			// arguments bundle; module "user" makes getCheckObjUrl send user_id to the user thread
			// endpoint.
			Bundle at = getArguments();
			if(at!=null){
				leagueId = activity.getIntent().getStringExtra("user_id");
			}
			this.threadType = "5";
			this.module = "user";
		}
	}




	/**
	 * rootView and initView run only once, so the same views are reused when the view is
	 * recreated.
	 */
	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.community_layout, null);
			initView(savedInstanceState);
		}
		// Resetting flagType makes the initDataByHttp call below fetch each time a view is
		// created; cached rows load first so something shows before the network answers.
		flagType = "0";
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// A view can have only one parent, so returning rootView while it is still attached to the
		// old container would make the new add fail.
		if (parent != null) {
			parent.removeView(rootView);
		}
		initDataByDB();
		initDataByHttp();
		return rootView;
	}

	/**
	 * The hot header is rebuilt on every resume so it picks up any change in the GlobalConstants
	 * team values.
	 */
	@Override
	public void onResume() {
		super.onResume();
		checkIsHotCommuntity();
		//在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		if(mMapView!=null){
			mMapView.onDestroy();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(mMapView!=null){
			mMapView.onSaveInstanceState(outState);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		if(mMapView!=null){
			mMapView.onPause();
		}
	}

	/**
	 * Both flag values lead to the same fetch; after it, flagType is "-1", so a repeat call only
	 * refreshes the hot header.
	 */
	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		if ("1".equals(flagType)) {
			initData();
			flagType = "-1";
		} else if ("0".equals(flagType)) {
			initData();
			flagType = "-1";
		}
		checkIsHotCommuntity();
	}

	/**
	 * 厨房热榜是否要添加俱乐部的地图
	 */
	public void  checkIsHotCommuntity(){
		// Only in "hot" mode with the header inflated: swaps the placeholder header for the hot
		// one and fills it from GlobalConstants, covering team name, counts, map visibility, flag
		// button and team selection. Otherwise it hides hot_head_layout.
		if("hot".equals(append)&&hotHeadView!=null){
			if(xListView!=null&&headView!=null){
				// In hot mode the hot header takes the placeholder's place, and the no-data image
				// stays hidden even when the list is empty.
				xListView.removeHeaderView(headView);
			}
			no_data_img.setVisibility(View.GONE);
			View select_team = hotHeadView.findViewById(R.id.select_team);
			View user_team = hotHeadView.findViewById(R.id.user_team);
			layout_team_map = hot_head_layout.findViewById(R.id.layout_team_map);
			ImageView team_img  = (ImageView) hotHeadView.findViewById(R.id.team_img);
			TextView team_name = (TextView) hotHeadView.findViewById(R.id.team_name);
			TextView team_user = (TextView) hotHeadView.findViewById(R.id.team_user);
			TextView team_number = (TextView) hotHeadView.findViewById(R.id.team_number);
			ImageView map_top_bg = (ImageView) hotHeadView.findViewById(R.id.map_top_bg);
			map_top_bg.setImageBitmap(Util.setFlagColor(getActivity(), Util.getTeamMapColor(getActivity()), R.drawable.map_hot_top_bg));
			View zhezhao = hotHeadView.findViewById(R.id.zhezhao);
			zhezhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent in = new Intent();
					in.putExtra("teamId", GlobalConstants.HOME_TEAM_ID);
					in.putExtra("addType", "game");
					in.putExtra("x",GlobalConstants.X);
					in.putExtra("y",GlobalConstants.Y);
					in.setClass(getActivity(), MapDetailsActivity.class);
					startActivity(in);
				}
			});
			team_name.setText(GlobalConstants.HOME_TEAM_NAME+"");
			team_user.setText("人数： "+GlobalConstants.HOME_USER_TOTAL);
			team_number.setText("排名： "+GlobalConstants.HOME_RANKING);
			zhanling_weizhi.setText(GlobalConstants.FLAG_COUNT+"");
			zhanling_mianji.setText(GlobalConstants.ACREAGE_COUNT+"");


			// Unparsable coordinates count as 0,0; for example X "116.4" and Y "39.9" show the
			// map, while a missing value hides it.
			double mapX = 0;
			double mapY = 0;
			try {
				mapX = Double.parseDouble(GlobalConstants.X);
				mapY = Double.parseDouble(GlobalConstants.Y);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				mapX = 0;
				mapY = 0;
			}

			if(mapX==0&&mapY==0){
				layout_team_map.setVisibility(View.GONE);
				// Visibility is set directly and then again through mHandler, which also recentres
				// the camera when the map exists.
				mHandler.sendEmptyMessage(HIDE_MAP);
			}else{
				layout_team_map.setVisibility(View.VISIBLE);
				mHandler.sendEmptyMessage(SHOW_MAP);
			}
			int flag_number = 0;
			try {
				// A parse failure leaves flag_number at 0, which gives the red button that opens
				// GoodsShopActivity.
				flag_number = Integer.parseInt(GlobalConstants.flag_number);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(flag_number>0){
				join_addflag.setBackgroundResource(R.drawable.rounded_add_map_green);
				join_addflag.setText("插旗助威("+flag_number+")");
				join_addflag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent in = new Intent();
						in.putExtra("teamId",""+GlobalConstants.HOME_TEAM_ID);
						in.putExtra("addType","homeTeam");
						in.setClass(getActivity(), AddFlagActivity.class);
						startActivity(in);
					}
				});
			}else{
				join_addflag.setBackgroundResource(R.drawable.rounded_add_map_red);
				join_addflag.setText("暂无旗帜 立即购买");
				join_addflag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent in = new Intent();
						in.setClass(getActivity(), GoodsShopActivity.class);
						startActivity(in);
					}
				});
			}
			Util.updataFlagBtnBg(getActivity(),join_addflag);
			hot_head_layout.setVisibility(View.VISIBLE);

			select_team.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Logged out opens login; logged in with no home team (null, "0" or "") opens
					// team selection; logged in with a team makes this click do nothing.
					if(BaseActivity.needLogin()){

						Intent in = new Intent();
						in.setClass(getActivity(), LoginActivity.class);
						startActivity(in);
					}
					else{
						if(GlobalConstants.HOME_TEAM_ID==null || GlobalConstants.HOME_TEAM_ID.equals("0")|| GlobalConstants.HOME_TEAM_ID.equals("")){
							Intent in = new Intent();
							in.setClass(getActivity(), SelectHomeTeamActivity.class);
							in.putExtra("type","team");
							startActivity(in);
						}
					}
				}
			});
			user_team.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click is recorded with the team id before HomeTeamActivity opens.
					ClickEvent.add(getActivity(),"communityListClickNotHomeTeam","teamId",GlobalConstants.HOME_TEAM_ID+"");

					Intent in = new Intent();
					in.setClass(getActivity(), HomeTeamActivity.class);
					in.putExtra("type","1");
					in.putExtra("ID",""+GlobalConstants.HOME_TEAM_ID);
					startActivity(in);
				}
			});
			// A logged-out user or one with no home team gets select_team and a hidden map,
			// whatever the coordinate check above decided.
			if (!BaseActivity.needLogin()) {
				if(GlobalConstants.HOME_TEAM_ID==null||GlobalConstants.HOME_TEAM_ID.equals("0")|| GlobalConstants.HOME_TEAM_ID.equals("")){

					select_team.setVisibility(View.VISIBLE);
					user_team.setVisibility(View.GONE);
					layout_team_map.setVisibility(View.GONE);
				}else{
					select_team.setVisibility(View.GONE);
					user_team.setVisibility(View.VISIBLE);
					//赋值
					Glide.with(getActivity())
							.load(GlobalConstants.HOME_TEAM_LOGO)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.placeholder(R.drawable.logo_team)
							.error(R.drawable.logo_team)
							.into(team_img);

				}
			}else {
				select_team.setVisibility(View.VISIBLE);
				user_team.setVisibility(View.GONE);
				layout_team_map.setVisibility(View.GONE);
			}
		}else{
			if(hot_head_layout!=null){
				hot_head_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the cached list for the threadType, module and leagueId key, falling back to an empty
	 * list on any exception. The finally block runs checkListSize before setData so the adapter
	 * always gets a non-null list. It runs at view creation and after each successful first-page
	 * reply.
	 */
	@Override
	public void initDataByDB() {
		super.initDataByDB();
		try {
			allData = SqlDBCommunityBeanJSON.findCommunityBeanList(threadType,module,leagueId);
		} catch (Exception e) {
			e.printStackTrace();
			allData = new ArrayList<>();
		} finally{
			checkListSize();
			adapter.setData(allData);
			checkIsHotCommuntity();
		}
	}

	/**
	 * Removing the placeholder before adding it keeps it from being attached twice; an empty list
	 * is replaced by a new one and the no-data image is shown.
	 */
	private void checkListSize(){
		if(allData!=null&&allData.size()>0){
			xListView.removeHeaderView(headView);
			xListView.addHeaderView(headView);
			no_data_img.setVisibility(View.GONE);
		}else {
			allData = new ArrayList<>();
			xListView.removeHeaderView(headView);
			no_data_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initView() {

	}

	/**
	 * The hot header is added before the placeholder, so it sits first in the list, and both are
	 * added before setAdapter, which older ListView versions require.
	 */
	public void initView(Bundle savedInstanceState) {
		loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
		no_data_img = rootView.findViewById(R.id.no_data_img);
		xListView = (XListView) rootView.findViewById(R.id.show_data);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(listener);
		xListView.setOnScrollListener(new MyOnScrollListener());
		xListView.setOnItemClickListener(new itemClickListener());
		initHotHeadView(savedInstanceState);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_zhanwei_dip, null);
		xListView.addHeaderView(headView);
		adapter = new CommunityAdapter(rootView.getContext(),getActivity().getWindowManager());
		adapter.setFragment(this);
		adapter.setData(new ArrayList<>());
		xListView.setAdapter(adapter);
		mapContainer = (MapContainer) rootView.findViewById(R.id.map_container);
		mapContainer.setxListView(xListView);
		initPopupWindow();
	}
	/**
	 * Builds the hot header and its map once; mMapView.onCreate gets the fragment's saved state so
	 * the map can restore itself.
	 */
	private void initHotHeadView(Bundle savedInstanceState){
		hotHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_hotpage_head_layout, null);
		BaseActivity.tranGroupAndChild(hotHeadView);

		hot_head_layout = hotHeadView.findViewById(R.id.hot_head_layout);
		hot_head_layout.setVisibility(View.GONE);
		layout_team_map = hotHeadView.findViewById(R.id.layout_team_map);
		mMapView  = (MapView) hotHeadView.findViewById(R.id.map);
		join_addflag = (TextView) hotHeadView.findViewById(R.id.join_addflag);
		zhanling_weizhi = (TextView) hotHeadView.findViewById(R.id.zhanling_weizhi);
		zhanling_mianji = (TextView) hotHeadView.findViewById(R.id.zhanling_mianji);
		//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mMapView.onCreate(savedInstanceState);
		map_color = Util.getTeamMapColor(getActivity());
		// aMap is only null here on the first call; setUpMap registers this fragment as the
		// LocationSource, which leads AMap to call activate.
		if (aMap == null) {
			aMap = mMapView.getMap();
			setUpMap();
		}
		// setUpMap turned the location button on; this turns it off again, so it ends up disabled.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition arg0) {
			}

			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				// Each time the camera stops, selectPoint fetches markers around the new centre,
				// including after moveCameraToTeam moves it.
				selectPoint(arg0.target);
			}
		});

		map_zoom_big = (ImageView) hotHeadView.findViewById(R.id.map_zoom_big);
		map_zoom_small = (ImageView)hotHeadView.findViewById(R.id.map_zoom_small);
		btn_map_back = (ImageView)hotHeadView.findViewById(R.id.btn_map_back);

		map_zoom_big.setOnClickListener(this);
		map_zoom_small.setOnClickListener(this);
		btn_map_back.setOnClickListener(this);
		xListView.addHeaderView(hotHeadView);
	}
	/**
	 * The loading overlay is shown only when nothing came from the cache; both response callbacks
	 * in getDataPost hide it again.
	 */
	private void initData() {
		if(allData==null||allData.size()<=0){
			loadingLayout.setVisibility(View.VISIBLE);
		}
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(getActivity());
				try {
					JSONObject jObj =new JSONObject();
					jObj.put("per_page", "10");
					jObj.put("page_no","0");
					String url = getCheckObjUrl(jObj);
					getDataPost(url,jObj,COMMUNITY_ALTOGETHER);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Adds the routing parameters into jObj itself, so the same object is both passed to
	 * Util.getUploadTokenURL and sent as the request body. "user" module takes precedence over
	 * "hot" append. It returns an empty string if a put fails.
	 */
	public String getCheckObjUrl(JSONObject jObj) {
		String url="";
		try {
			if ("user".equals(module)) {
				jObj.put("user_id", leagueId);
				url = Util.getUploadTokenURL(jObj, "/api/v2_2/user/thread");
			}else if("hot".equals(append)){
				jObj.put("type",threadType);
				jObj.put("append",append);
				url = Util.getUploadTokenURL(jObj, "/api/v2_2/thread/get");
			}
			else{
				jObj.put("type",threadType);
				jObj.put("module",module);
				jObj.put("value", ""+leagueId);
				url = Util.getUploadTokenURL(jObj, "/api/v2_2/thread/get");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	public void initRefresh() {
	}

	//解析json数据
	private void ParsingJSON(JSONObject jsonObject, int type) {
		// Called from the success callback in getDataPost, with type choosing what to do with the
		// reply.
		switch (type) {
			case COMMUNITY_ALTOGETHER:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// The raw reply is stored as the new cache for this key, and the list is
						// then rebuilt from the database instead of from the reply directly.
						page = 0;
						total = jsonObject.getJSONObject("data").getInt("total");
						SqlDBCommunityBeanJSON.saveAndDelete(threadType,module,leagueId, jsonObject.toString());
						initDataByDB();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case COMMUNITY_REFRESH:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						page = 0;
						total = jsonObject.getJSONObject("data").getInt("total");
						SqlDBCommunityBeanJSON.saveAndDelete(threadType,module,leagueId, jsonObject.toString());
						initDataByDB();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Called even when errcode is not success or parsing fails, so the refresh header
				// always closes.
				xListView.stopRefresh();
				break;
			case COMMUNITY_LIST:
				xListView.stopLoadMore();
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						List<CommunityBean> addData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), CommunityBean.class);
						// On an empty page, page is not advanced, so the next load-more asks for
						// the same page again.
						if(addData!=null&&addData.size()>0){
							page ++;
							// Only first-page replies are passed to saveAndDelete in this method;
							// appended pages live only in allData.
							allData.addAll(addData);
							adapter.notifyDataSetChanged();
						}else{
							Toast.makeText(rootView.getContext(), "没有数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// The item was already removed locally in the confirm handler, so this reply only
			// shows a toast.
			case COMMUNITY_DELETE:

				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						if (jsonObject.getString("status").equals("success")) {

							// The toast is shown only when the reply has no "user" key; in the
							// like branches below, the adapter is updated either way.
							if (!jsonObject.has("user")) {
								Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case COMMUNITY_ZAN:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						if (jsonObject.getString("status").equals("success")) {

							if (!jsonObject.has("user")) {
								Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
							}
							// Updates the row at the position recorded by zan(); the like branch
							// below does the same with deleteZan.
							adapter.addZan(zanPosition);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case COMMUNITY_NOZAN:
				try {
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						if (jsonObject.getString("status").equals("success")) {

							if (!jsonObject.has("user")) {
								Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
							}
							adapter.deleteZan(zanPosition);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case GET_OTHER_MAP_INFO:
				try{
					if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// This local list shadows the allData field and holds only map markers.
						List<MapALLMarkerBean> allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MapALLMarkerBean.class);
						int i=0;
						// Old markers are removed from the map and both collections are cleared,
						// so only markers for the latest camera centre remain.
						for(i=0;i<allMarker.size();i++){
							Marker Marker = allMarker.get(i);
							Marker.remove();
						}
						allMarker.clear();
						allMarkerInfo.clear();
						for (i=0;i<allData.size();i++){
							// getY is passed as latitude and getX as longitude, matching how
							// selectPoint sends y and x.
							showOtherPosition(allData.get(i).getY(),allData.get(i).getX(),allData.get(i));
						}
					}
				}catch (JSONException e){
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * True while a load-more request is in flight; cleared only for COMMUNITY_LIST replies and
	 * errors.
	 */
	boolean isLoadding = false;

	/**
	 * Called from worker threads, and from selectPoint directly. The lock is an interned string
	 * literal, so it is shared by every instance, and it only covers building and queueing the
	 * request.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		synchronized (TAG) {
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {

				@Override
				public void onResponseData(JSONObject jsonObject) {
					loadingLayout.setVisibility(View.GONE);
					ParsingJSON(jsonObject, type);
					// isLoadding is cleared after ParsingJSON, so the list has already been
					// appended when a new load-more becomes possible.
					if (type == COMMUNITY_LIST) {
						isLoadding = false;
					}
				}

			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					loadingLayout.setVisibility(View.GONE);
					Log.i("aaa", "error");
					// Only load-more and refresh errors close their list indicators; other request
					// types just hide the overlay.
					if (type == COMMUNITY_LIST) {
						isLoadding = false;
						xListView.stopLoadMore();
					} else if (type == COMMUNITY_REFRESH) {
						xListView.stopRefresh();
					}
				}

			}) {

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Content-Type", "application/json; charset=UTF-8");
					return headers;
				}

			};
			mainapplication.addToRequestQueue(request);
		}
	}

	/**
	 * Baseline scroll offset for isMoveListView; 0 also means "no baseline yet".
	 */
	int oldY=0;
	/**
	 * Estimates the scroll offset assuming equal row heights: with rows 200 px high, first visible
	 * 3 and top -50, y is 650. It reports movement when y differs from the baseline by more than
	 * 20 px, then stores y as the new baseline.
	 */
	public boolean isMoveListView(){
		boolean isMove = false;
		View c = xListView.getChildAt(0); // this is the first visible row
		if(c !=null){
			int firstVisiblePosition = xListView.getFirstVisiblePosition();
			int top = c.getTop();
			int y = -top +c.getHeight()*firstVisiblePosition;
			if(oldY == 0){
				oldY = y;
			}
			if(Math.abs(oldY-y)>20 ){
				isMove = true;
				oldY = y;
			}
		}

		return isMove;
	}

	/**
	 * Reuses a shared popup layout, hiding the font, seek and share sections, so one button acts
	 * as either delete or report; the transparent background lets the popup be dismissed by
	 * touching outside it.
	 */
	private void initPopupWindow() {
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_jubao_layoout, null);
		LinearLayout btn_delete = (LinearLayout) contentView.findViewById(R.id.btn_delete);
		LinearLayout btn_cancel = (LinearLayout) contentView.findViewById(R.id.btn_popupwindow_cancel);
		delete_text = (TextView) contentView.findViewById(R.id.delete_text);

		contentView.findViewById(R.id.fontSizeLayout).setVisibility(View.GONE);
		contentView.findViewById(R.id.seek_linaer).setVisibility(View.GONE);

		contentView.findViewById(R.id.shate_ll).setVisibility(View.GONE);
		btn_delete.setOnClickListener(new myListener());
		btn_cancel.setOnClickListener(new myListener());
		popupWindow = new BasePopupWindow(getActivity(), contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		// 透明背景
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00ffffff"));
		popupWindow.setBackgroundDrawable(dw);
	}

	/**
	 * A logged-out user goes to login. Otherwise the post's owner sees "删除" with bool true, and
	 * anyone else sees "举报" with bool false. The id is kept in Delete_id for myListener.
	 */
	public void showPopupWindow(String user_id, String id, int position) {

		Intent in = new Intent ();
		if (BaseActivity.needLogin()) {
			in.setClass(getActivity(), LoginActivity.class);
			startActivity (in);
		}
		else {
			if (user_id.equals(GlobalConstants.USER_ID)) {
				delete_text.setText("删除");
				delete_text.setTextColor(Color.parseColor("#FF7152"));
				bool = true;
			} else {
				delete_text.setText("举报");
				delete_text.setTextColor(Color.parseColor("#272727"));
				bool = false;
			}
			Delete_id = id;
			this.position = position;
			popupWindow.showAtLocation((View) rootView.findViewById(R.id.show_data), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Handles the popup buttons: delete asks for confirmation through YmatouDialog and report
	 * opens ReportActivity, both using the stored Delete_id.
	 */
	private class myListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

				case R.id.btn_popupwindow_cancel:
					popupWindow.dismiss();
					break;
				case R.id.btn_delete:
					if (bool) {
						popupWindow.dismiss();

						final YmatouDialog gpsDialog = new YmatouDialog(getActivity());
						gpsDialog.setCancelName("取消");
						gpsDialog.setSubmitName("确认");
						gpsDialog.setTitle("确认删除该评论吗？");
						gpsDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
							@Override
							public void onClick(View v, YmatouDialog.ClickType type) {
								switch (type) {
									case CONFIRM:

										// The row is removed and checkListSize refreshes the
										// header and empty state before the delete request is
										// sent, so the list changes without waiting for the
										// server.
										adapter.deleteid(Delete_id);
										checkListSize();
										Thread th = new Thread(new Runnable() {
											@Override
											public void run() {
												Util.updateToken(getActivity());
												try {
													JSONObject jObj =new JSONObject();
													jObj.put("thread_id", ""+Delete_id);

													getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/thread/del"),jObj,COMMUNITY_DELETE);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
										th.start();

										break;
									case CANCEL:

										break;
								}
							}
						});
						gpsDialog.show();
					} else {
						Intent in = new Intent ();
						in.putExtra("res_name", "thread");
						in.putExtra("res_id",""+Delete_id);
						in.setClass(getActivity(), ReportActivity.class);
						startActivity(in);
					}

					break;

			}

		}
	}

	/**
	 * Syncs the like state, like count and comment count that the details screen returns into the
	 * matching row by content_id.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case COMMUNITY_DETAIL_INFO:
				if (resultCode == Activity.RESULT_OK) {
					String contentId = data.getStringExtra("content_id");
					boolean updateZan = data.getBooleanExtra("isZan", false);
					int like_total = data.getIntExtra("like_total", 0);
					long comment_total = data.getLongExtra("comment_total",0);
					adapter.updateInfo(contentId, updateZan,like_total,comment_total);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Type "0" sends like/add; any other value sends like/del, in both cases with res_name
	 * "content". The position is kept for the adapter update in ParsingJSON.
	 */
	public void zan(final String id, String type, int position) {
		zanPosition = position;
		if (type.equals("0")){
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Util.updateToken(getActivity());
					try {
						JSONObject jObj =new JSONObject();
						jObj.put("res_name", "content");
						jObj.put("res_id", ""+id);

						getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"),jObj,COMMUNITY_ZAN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}else {
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					Util.updateToken(getActivity());
					try {
						JSONObject jObj =new JSONObject();
						jObj.put("res_name", "content");
						jObj.put("res_id", ""+id);

						getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"),jObj,COMMUNITY_NOZAN);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		}
	}

	/**
	 * 监听滑动事件
	 */
	private final class MyOnScrollListener implements AbsListView.OnScrollListener {

		/**
		 * Nothing needs doing on a scroll-state change; all the work is in onScroll.
		 */
		@Override
		public void onScrollStateChanged(AbsListView absListView, int i) {
		}


		/**
		 * isChildOnTop is true when list index 0, a header, is first visible. It is passed to the
		 * host's floatTitleLayout only while this fragment's tab is selected: tab 1 for
		 * HomeTeamActivity, animation_page for the others.
		 */
		@Override
		public void onScroll(final AbsListView listView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
			isChildOnTop = firstVisibleItem == 0;
			if(AttachActivity instanceof HomeTeamActivity){
				if(index == 1){
					homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}else if(AttachActivity instanceof  BeautifulActivity){
				if(index == animation_page){
					beautifulActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}else if(AttachActivity instanceof  GirlFriendActivity){
				if(index == animation_page){
					girlFriendActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
			// Starts a load when exactly five items remain below the visible window: with 30 items
			// and 10 visible, that is when the first visible index reaches 15.
			if (firstVisibleItem > 0 && (totalItemCount - 5) == (firstVisibleItem + visibleItemCount)) {
				listener.onLoadMore();
			}
		}
	}

	/**
	 * listVIew item点击时触发
	 */
	public class itemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Positions count header views, so with two headers position 2 maps to allData[0]. Map
		 * posts open PersonalActivity at tab 1 unless already inside one; other posts open details
		 * for a result.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int headCount = xListView.getHeaderViewsCount();
			if (position < headCount) {
				return;
			}
			CommunityBean itemData = allData.get(position - headCount);
			if (itemData.getIs_map()!=null&& "1".equals(itemData.getIs_map())){
				if(!(getActivity() instanceof PersonalActivity)){
					Intent in = new Intent();
					in.setClass(getActivity(), PersonalActivity.class);
					in.putExtra("user_id", itemData.getUser_id());
					in.putExtra("selectIndex",1);
					startActivity(in);
				}
			}else {
				Intent in = new Intent();
				in.setClass(getActivity(), CommunityDetailsActivity.class);
				in.putExtra("content_id", allData.get(position - headCount).getId());
				startActivityForResult(in, COMMUNITY_DETAIL_INFO);
			}
		}
	}


	/**
	 * 切换页面时触发
	 */
	private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

		/**
		 * Records the selected tab and, the first time this fragment's tab is chosen while canLoad
		 * holds, pushes isChildOnTop to the host; GirlFriendActivity hosts only get the index
		 * recorded.
		 */
		@Override
		public void onFragmentSelected(int indexSelected) {
			index = indexSelected;
			if(AttachActivity instanceof HomeTeamActivity){
				if (1 == indexSelected && canLoad){
					canLoad = false;
					homeTeamActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}else if(AttachActivity instanceof  BeautifulActivity){
				if (animation_page == indexSelected && canLoad){
					canLoad = false;
					beautifulActivity.floatTitleLayout.setChildOnTop(isChildOnTop);
				}
			}
		}
	}

	/**
	 * Has the same effect as listViewAutoRefresh.
	 */
	public void reloadItem() {
		if (xListView != null) {
			xListView.startAutoRefresh();
		}
	}

	/**
	 * 到其他用户经纬度view
	 */
	List<Marker> allMarker = new ArrayList<>();
	/**
	 * Every marker placed by showOtherPosition is kept with its bean here; the GET_OTHER_MAP_INFO
	 * branch clears both together.
	 */
	HashMap<Marker,MapALLMarkerBean> allMarkerInfo = new HashMap<>();
	/**
	 * Tinted once, on first use, with map_color and then reused for every marker.
	 */
	Bitmap other_bitmap;
	String map_color;//队伍加载俱乐部颜色
	View layout_team_map;
	/**
	 * Posts the camera centre with x as longitude and y as latitude. Unlike the other requests it
	 * runs without a worker thread or a token update.
	 */
	public void selectPoint(LatLng selectLatLng){
		try {
			JSONObject jObj =new JSONObject();
			jObj.put("type", "team");
			jObj.put("x", ""+(selectLatLng.longitude));
			jObj.put("y",""+(selectLatLng.latitude));
			jObj.put("team_id",""+(GlobalConstants.HOME_TEAM_ID));
			getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/get"),jObj,GET_OTHER_MAP_INFO);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The back button recentres on the last location fix and does nothing before one arrives; the
	 * zoom buttons animate over 500 ms.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_map_back:
				if(latLng!=null){
					aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
				}
				break;
			case R.id.map_zoom_big:
				changeCamera(
						CameraUpdateFactory.zoomIn(), null);
				break;
			case R.id.map_zoom_small:
				changeCamera(
						CameraUpdateFactory.zoomOut(), null);
				break;
			default:
				break;
		}
	}


	/**
	 * 改变地图的状态
	 */
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// A null callback means nothing is notified when the animation ends.
		aMap.animateCamera(update,500, callback);
	}

	/**
	 * BaseFragment lifecycle hooks are forwarded to the map view, and on destroy the location
	 * client is released as well.
	 */
	@Override
	public void fragmentOnDestroy() {
		super.fragmentOnDestroy();
		mMapView.onDestroy();
		if(null != mlocationClient){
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

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		//初始化定位蓝点样式类
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		// setLocationSource(this) below makes AMap drive location through activate and deactivate.
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.position_img));


		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听

		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// 是否可触发定位并显示定位层
		aMap.setMyLocationEnabled(true);

	}

	/**
	 * The client is built and started only when none exists, so a repeat activate call just
	 * replaces the listener.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Destroying the client and nulling it lets the next activate build a fresh one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// A good fix is stored for the back button, and then the camera moves to the team
		// coordinates, not to the fix; failures are only logged with their code and text.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null
					&& amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());

				moveCameraToTeam();
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr",errText);
			}
		}
	}


	/**
	 * 显示其他用户位置坐标
	 * @param lat 纬度
	 * @param lng 经度
	 */
	public void showOtherPosition(double lat,double lng,MapALLMarkerBean bean){
		// Skipped when no activity is attached. The marker is centred on its point, drawn from an
		// inflated view and recorded for later removal, and any exception is printed rather than
		// thrown.
		try{
			if(AttachActivity!=null){
				LatLng pLatlng = new LatLng(lat, lng);
				View view  = LayoutInflater.from(AttachActivity).inflate(R.layout.layout_dian_marker, null);
				BaseActivity.tranGroupAndChild(view);
				if(other_bitmap==null){
					other_bitmap = Util.setFlagColor(AttachActivity,map_color,R.drawable.map_ziji_two);
				}
				ImageView img = (ImageView) view.findViewById(R.id.map_ziji_two);
				img.setImageBitmap(other_bitmap);
				Marker marker = aMap.addMarker(new MarkerOptions()
						.position(pLatlng)
						.title("终点在这里")
						.anchor(0.5f, 0.5f)
						.icon(BitmapDescriptorFactory.fromView(view))
						.draggable(true));
				allMarker.add(marker);
				allMarkerInfo.put(marker, bean);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}


}
