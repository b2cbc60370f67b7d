/*
 * Shows a map centred on a coordinate passed in the Intent and draws flag markers for one of three
 * tabs (team, own, all), fetched from a server. When the camera stops moving or a tab is picked,
 * selectPosition posts the centre and tab type on a background thread through getDataPost. A
 * successful reply is saved to preferences under a key built from tab and team id by saveMapInfo,
 * and updateMapInfo reads that cache back to redraw the markers, the two count labels and the
 * user's own marker. A per-tab flag in isLoadMap allows one request per tab in flight. A
 * background thread started by suijiMaker sends what 1 and 2 to mHandler to show and hide the info
 * window of a randomly chosen marker, until onDestroy sets isDestroyFlag.
 */
package com.renraren.member.activity.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own location source, location listener, info window adapter and click
 * listener, so the map SDK and the views call back into the methods below.
 */
public class MapDetailsActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, View.OnClickListener {

    /**
     * Set true once updateMapInfo has drawn a marker list; onResume checks it before calling
     * initData.
     */
    private boolean isInit = false;

    AMap aMap;

    /**
     * Handed in by the map in activate and nulled in deactivate; onLocationChanged ignores fixes
     * while it is null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so an activate after a
     * pause builds a new client.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    MapView mMapView;
    ImageView map_top_bg;
    private ImageView map_zoom_big;
    private ImageView map_zoom_small;
    private TextView zhanling_weizhi;
    private TextView zhanling_mianji;
    private TextView join_addflag;
    private ImageView btn_map_back;
    private TextView team_flag;
    private TextView my_flag;
    private TextView all_flag;

    String addType;
    String team_id;
    /**
     * Intent extras as strings: x is the longitude and y the latitude, as the LatLng(y, x) calls
     * show.
     */
    String x;
    String y;
    /**
     * When this is "0" the map tutorial is skipped in onCreate; AddFlagActivity is always started
     * with "0".
     */
    private String isShow;
    /**
     * Team colour read once in onCreate; it tints the flags of markers whose own team colour is
     * missing.
     */
    String map_color;
    /**
     * Shared tinted bitmap for markers without a team colour, built on first need and reused after
     * that.
     */
    Bitmap other_bitmap;
    /**
     * The three tab keys are used as keys of isLoadMap and as the prefix of the preference key in
     * saveMapInfo and updateMapInfo.
     */
    private String MAP_TYPE_TEAM = "teamFlag";
    private String MAP_TYPE_MY = "myFlag";
    private String MAP_TYPE_ALL = "allFlag";
    /**
     * Current tab; the screen starts on the team tab, matching the highlighted team_flag colour
     * set in onCreate.
     */
    String mapType = MAP_TYPE_TEAM;
    /**
     * Last successful location fix, null until the first one, so the back button and the own/all
     * tabs do nothing before that.
     */
    LatLng latLng;
    /**
     * Built lazily by getIsLoading or setIsLoading with all three tabs set to false.
     */
    Map<String, Object> isLoadMap = null;
    /**
     * allMarker and allMarkerInfo are filled together for each drawn marker and cleared together
     * in updateMapInfo; allMarker is also read by the suijiMaker thread.
     */
    List<Marker> allMarker = new ArrayList<Marker>();
    HashMap<Marker, MapALLMarkerBean> allMarkerInfo = new HashMap<Marker, MapALLMarkerBean>();
    /**
     * Tinted flag bitmaps keyed by colour string, so markers sharing a colour reuse one bitmap.
     */
    HashMap<String, Bitmap> allBitmap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapdetails);
        tranGroupAndChild(findViewById(R.id.allView));
        team_id = getIntent().getStringExtra("teamId");
        addType = getIntent().getStringExtra("addType");
        x = getIntent().getStringExtra("x");
        y = getIntent().getStringExtra("y");
        isShow = getIntent().getStringExtra("isShow");
        map_color = Util.getTeamMapColor(this);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate before init calls getMap on it.
        mMapView.onCreate(savedInstanceState);
        tranGroupAndChild(mMapView);
        // Must run before the aMap calls below, since aMap stays null until init assigns it.
        init();
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Runs after init, so it turns off the location button that setUpMap had turned on.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // target is stored first because getInfoWindow uses it to choose a side; the
                // cached data is redrawn at once and then a fresh request for the new centre
                // follows.
                target = cameraPosition.target;
                updateMapInfo();
                selectPosition(cameraPosition.target);
            }
        });
        map_zoom_big = (ImageView) findViewById(R.id.map_zoom_big);
        map_zoom_small = (ImageView) findViewById(R.id.map_zoom_small);
        btn_map_back = (ImageView)findViewById(R.id.btn_map_back);
        map_zoom_big.setOnClickListener(this);
        map_zoom_small.setOnClickListener(this);
        btn_map_back.setOnClickListener(this);
        zhanling_weizhi = (TextView) findViewById(R.id.zhanling_weizhi);
        zhanling_mianji = (TextView) findViewById(R.id.zhanling_mianji);
        join_addflag = (TextView) findViewById(R.id.join_addflag);
        map_top_bg = (ImageView) findViewById(R.id.map_top_bg);
        findViewById(R.id.back).setOnClickListener(this);
        team_flag = (TextView) findViewById(R.id.team_flag);
        my_flag = (TextView) findViewById(R.id.my_flag);
        all_flag = (TextView) findViewById(R.id.all_flag);
        team_flag.setOnClickListener(this);
        my_flag.setOnClickListener(this);
        all_flag.setOnClickListener(this);
        team_flag.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
        // Double.parseDouble throws on a null or non-numeric extra; the catch leaves the camera at
        // its default position and zoom.
        try {
            LatLng latLng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            // Zoom level 14 is applied as a separate camera move after the centre change.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With a non-empty team id, the flag button and the own tab show only for a logged-in user
        // on the home team; with no team id, both keep their layout visibility.
        if (team_id != null && !"".equals(team_id)) {
            if (!needLogin() && GlobalConstants.HOME_TEAM_ID.equals(team_id)) {
                join_addflag.setVisibility(View.VISIBLE);
                my_flag.setVisibility(View.VISIBLE);
            } else {
                join_addflag.setVisibility(View.GONE);
                my_flag.setVisibility(View.GONE);
            }
        }
        initData();
        // Starts the marker cycling thread, which runs until onDestroy.
        suijiMaker();
        // The tutorial is skipped only when isShow is "0" and also passes Util.isNotNull.
        if (!Util.isNotNull(isShow) || !"0".equals(isShow)) {
            Util.isShowMapTutorial(this);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_map_back:
                // Recentres on the last fix without animation; ignored before any fix.
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                break;
            case R.id.map_zoom_big:
                // The zoom buttons animate one zoom step over 500 ms through changeCamera.
                changeCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.map_zoom_small:
                changeCamera(CameraUpdateFactory.zoomOut(), null);
                break;
            case R.id.team_flag:
                // mapType is switched before updateMapInfo so the new tab's cached data is drawn
                // at once; selectFlag then recentres and asks for fresh data.
                mapType = MAP_TYPE_TEAM;
                updateMapInfo();
                team_flag.setBackgroundResource(R.drawable.biankuang_left_pree);
                my_flag.setBackgroundResource(R.drawable.biankuang_zhong_normal);
                all_flag.setBackgroundResource(R.drawable.biankuang_right_normal);
                team_flag.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
                my_flag.setTextColor(Color.parseColor("#ffffff"));
                all_flag.setTextColor(Color.parseColor("#ffffff"));
                selectFlag();
                break;
            case R.id.my_flag:
                mapType = MAP_TYPE_MY;
                updateMapInfo();
                team_flag.setBackgroundResource(R.drawable.biankuang_left_normal);
                my_flag.setBackgroundResource(R.drawable.biankuang_zhong_pree);
                all_flag.setBackgroundResource(R.drawable.biankuang_right_normal);
                team_flag.setTextColor(Color.parseColor("#ffffff"));
                my_flag.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
                all_flag.setTextColor(Color.parseColor("#ffffff"));
                selectFlag();
                break;
            case R.id.all_flag:
                mapType = MAP_TYPE_ALL;
                updateMapInfo();
                team_flag.setBackgroundResource(R.drawable.biankuang_left_normal);
                my_flag.setBackgroundResource(R.drawable.biankuang_zhong_normal);
                all_flag.setBackgroundResource(R.drawable.biankuang_right_pree);
                team_flag.setTextColor(Color.parseColor("#ffffff"));
                my_flag.setTextColor(Color.parseColor("#ffffff"));
                all_flag.setTextColor(Color.parseColor(Util.getTeamMapColor(this)));
                selectFlag();
                break;
        }
    }

    private void selectFlag() {
        // The team tab centres on the Intent coordinate; the own and all tabs centre on the user's
        // last fix and do nothing until one exists.
        if (MAP_TYPE_TEAM.equals(mapType)) {
            try {
                LatLng latLng = new LatLng(Double.parseDouble(y), Double.parseDouble(x));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                selectPosition(latLng);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (MAP_TYPE_MY.equals(mapType) || MAP_TYPE_ALL.equals(mapType)) {
            if (latLng != null) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                selectPosition(latLng);
            }
        }
    }

    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    private void initData() {
    }

    /**
     * Returns false for a tab that is not loading. An unknown key gives null, and unboxing null to
     * boolean throws, which the catch turns into false.
     */
    private boolean getIsLoading(String typeMap) {
        boolean isLoad = false;
        if (isLoadMap == null) {
            isLoadMap = new HashMap<String, Object>();
            isLoadMap.put(MAP_TYPE_ALL, false);
            isLoadMap.put(MAP_TYPE_TEAM, false);
            isLoadMap.put(MAP_TYPE_MY, false);
        }
        try {
            // Example: after setIsLoading("myFlag", true) this returns true for "myFlag", and
            // false for the other tabs.
            isLoad = (boolean) isLoadMap.get(typeMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLoad;
    }

    private void setIsLoading(String typeMap, boolean isLoading) {
        if (isLoadMap == null) {
            isLoadMap = new HashMap<String, Object>();
            isLoadMap.put(MAP_TYPE_ALL, false);
            isLoadMap.put(MAP_TYPE_TEAM, false);
            isLoadMap.put(MAP_TYPE_MY, false);
        }
        try {
            isLoadMap.put(typeMap, isLoading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectPosition(final LatLng selectLatLng) {
        // The check and the set both run on the calling thread, before the worker starts; the flag
        // is cleared again only in the getDataPost callbacks.
        if (!getIsLoading(mapType)) {
            setIsLoading(mapType, true);
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The token is refreshed on the worker thread before the signed URL is built.
                    Util.updateToken(MapDetailsActivity.this);
                    try {
                        // Example body for the team tab at longitude 116.4, latitude 39.9: type
                        // "team", team_id, x "116.4", y "39.9", all as strings.
                        JSONObject jObj = new JSONObject();
                        if (Util.isNotNull(mapType)) {
                            if (MAP_TYPE_TEAM.equals(mapType)) {
                                jObj.put("type", "team");
                                jObj.put("team_id", team_id + "");
                            }
                            if (MAP_TYPE_MY.equals(mapType)) {
                                jObj.put("type", "my_map");
                            }
                            if (MAP_TYPE_ALL.equals(mapType)) {
                                jObj.put("type", "all");
                            }
                        }
                        jObj.put("x", selectLatLng.longitude + "");
                        jObj.put("y", selectLatLng.latitude + "");
                        Util.getUploadTokenURL(jObj, "/api/v2_2/map/get");

                        // Request type 1 routes the reply through ParsingJSON into saveMapInfo
                        // under the same tab key.
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/get"), jObj, 1, mapType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only the fix is recorded here. A failed fix logs the SDK error code and info under tag
        // AmapErr, and latLng keeps its previous value.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    private void init() {
        // The guard makes getMap and setUpMap run only once per activity instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.position_img));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // With the activity as location source, enabling the location layer below makes the map
        // call activate, and the map later calls deactivate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built and started only when none exists, so repeated activate calls do not
        // start a second one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // High-accuracy mode is set on the option before it is passed to the client and
            // location starts.
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Stops and frees the client; latLng keeps the last fix, so recentring still works while
        // paused.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        if (isInit) {
            initData();
        }
        map_top_bg.setImageBitmap(Util.setFlagColor(this, Util.getTeamMapColor(this), R.drawable.map_detail_top_bg));
        // flag_number is a string in GlobalConstants. Example: "3" gives the green button showing
        // 3 that opens AddFlagActivity, and "0" gives the red button that opens GoodsShopActivity.
        int flag_number = Integer.parseInt(GlobalConstants.flag_number);
        if (flag_number > 0) {
            join_addflag.setBackgroundResource(R.drawable.rounded_add_map_green);
            Util.updataFlagBtnBg(this, join_addflag);
            join_addflag.setText("插旗助威(" + flag_number + ")");
            // The listener is rebuilt on each resume, so the button follows the current flag count
            // after returning from another screen.
            join_addflag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    if (team_id != null && !"".equals(team_id)) {
                        in.putExtra("teamId", team_id + "");
                    }
                    // Concatenating with an empty string turns a null addType into the text
                    // "null".
                    in.putExtra("addType", addType + "");
                    in.putExtra("activityType", "mapdetail");
                    in.putExtra("isShow", "0");
                    in.setClass(MapDetailsActivity.this, AddFlagActivity.class);
                    startActivity(in);
                }
            });
        } else {
            join_addflag.setBackgroundResource(R.drawable.rounded_add_map_red);
            join_addflag.setText("暂无旗帜 立即购买");
            join_addflag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(MapDetailsActivity.this, GoodsShopActivity.class);
                    startActivity(in);
                }
            });
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop on every pause through deactivate.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The cycling thread checks this at the top of each loop, so it exits after its current
        // pass.
        isDestroyFlag = true;
    }

    boolean isDestroyFlag = false;
    /**
     * Set when a marker view is clicked. It freezes the cycling thread's timers, and that thread
     * clears it after a 3-second show.
     */
    boolean isPause = false;

    @Override
    public View getInfoContents(Marker arg0) {
        // Returning null here leaves getInfoWindow's full view as the window the map shows.
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        LayoutInflater inflater = getLayoutInflater();
        View infoWindow = inflater.inflate(R.layout.layout_infowindow, null);
        final MapALLMarkerBean bean = allMarkerInfo.get(marker);
        TextView name = (TextView) infoWindow.findViewById(R.id.name);
        name.setText(bean.getName() + "");
        TextView context = (TextView) infoWindow.findViewById(R.id.context);
        context.setText(bean.getContent() + "");
        ImageView head_img = (ImageView) infoWindow.findViewById(R.id.head_img);
        Glide.with(MapDetailsActivity.this).load(bean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(MapDetailsActivity.this)).error(R.drawable.portrait_img).into(head_img);
        TextView name2 = (TextView) infoWindow.findViewById(R.id.name2);
        name2.setText(bean.getName() + "");
        TextView context2 = (TextView) infoWindow.findViewById(R.id.context2);
        context2.setText(bean.getContent() + "");
        ImageView head_img2 = (ImageView) infoWindow.findViewById(R.id.head_img2);
        Glide.with(MapDetailsActivity.this).load(bean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(MapDetailsActivity.this)).error(R.drawable.portrait_img).into(head_img2);
        LinearLayout view_left = (LinearLayout) infoWindow.findViewById(R.id.view_left);
        LinearLayout view_right = (LinearLayout) infoWindow.findViewById(R.id.view_right);
        if (target != null) {
            if (target.longitude > bean.getX()) {
                view_left.setVisibility(View.INVISIBLE);
                view_right.setVisibility(View.VISIBLE);
            } else {
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.INVISIBLE);
            }
        }
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping opens PersonalActivity only for another user's marker, and only when
                // USER_ID is set.
                if (GlobalConstants.USER_ID != null && !bean.getUser_id().equals(GlobalConstants.USER_ID)) {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", bean.getUser_id());
                    intent.putExtra("selectIndex", 1);
                    intent.setClass(MapDetailsActivity.this, PersonalActivity.class);
                    startActivity(intent);
                }
            }
        });
        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker arg0) {
        MapALLMarkerBean bean = allMarkerInfo.get(arg0);
        if (GlobalConstants.USER_ID != null && !bean.getUser_id().equals(GlobalConstants.USER_ID)) {
            Intent intent = new Intent();
            intent.putExtra("user_id", bean.getUser_id());
            intent.putExtra("selectIndex", 1);
            intent.setClass(MapDetailsActivity.this, PersonalActivity.class);
            startActivity(intent);
        }
        arg0.hideInfoWindow();
    }

    /**
     * Centre of the camera after its last completed move, set in onCameraChangeFinish.
     */
    LatLng target;

    /**
     * 保存地图信息
     */
    public void saveMapInfo(JSONObject obj, String mapNowType) {
        // Example key: tab "teamFlag" and team "12" give "teamFlag12/api/v2_2/data/team/info". The
        // whole reply is stored, including error replies. The redraw reads with the current
        // mapType, so after a tab switch it shows that tab's cache.
        if (Util.isNotNull(mapNowType) && obj != null) {
            PreferenceUtils.setPrefString(MapDetailsActivity.this, mapNowType + team_id + "/api/v2_2/data/team/info", obj.toString());
            updateMapInfo();
        }
    }

    public void updateMapInfo() {
        try {
            JSONObject jsonObject = null;
            try {
                // An empty or missing entry makes the JSONObject constructor throw; jsonObject
                // stays null and the method returns before touching markers or the own marker.
                String json = PreferenceUtils.getPrefString(this, mapType + team_id + "/api/v2_2/data/team/info", "");
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                return;
            }
            // Markers and counts change only for a reply whose errcode is the success code.
            if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS && Util.isNotNull(mapType)) {
                if (jsonObject.getJSONObject("data").has("flag_count") && jsonObject.getJSONObject("data").has("acreage_count")) {
                    String flag_count = jsonObject.getJSONObject("data").getString("flag_count");
                    String acreage_count = jsonObject.getJSONObject("data").getString("acreage_count");
                    if (zhanling_weizhi != null && zhanling_mianji != null) {
                        zhanling_weizhi.setText(flag_count + "");
                        zhanling_mianji.setText(acreage_count + "");
                    }
                }

                if (jsonObject.getJSONObject("data").has("list")) {
                    // fastjson turns the list into beans; old markers are removed from the map
                    // before the new ones are added, so markers are not stacked.
                    List<MapALLMarkerBean> AllData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MapALLMarkerBean.class);
                    isInit = true;
                    for (int i = 0; i < allMarker.size(); i++) {
                        allMarker.get(i).remove();
                    }
                    allMarker.clear();
                    allMarkerInfo.clear();
                    for (int i = 0; i < AllData.size(); i++) {
                        // getY is passed as latitude and getX as longitude.
                        showOtherPosition(AllData.get(i).getY(), AllData.get(i).getX(), AllData.get(i));
                    }
                } else {
                    // A successful reply without a list clears all flag markers.
                    for (int i = 0; i < allMarker.size(); i++) {
                        allMarker.get(i).remove();
                    }
                    allMarker.clear();
                    allMarkerInfo.clear();
                }

            }
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

        // The own marker is redrawn last on every pass that gets this far, so it is drawn over the
        // flags.
        if (latLng != null) {
            showMyPosition(latLng.latitude, latLng.longitude);
        }
    }

    Marker showMarker;
    /**
     * The Handler is built during activity construction, so it uses the main thread's Looper, and
     * the cycling thread's show and hide requests touch markers on the main thread. what 1 shows
     * and what 2 hides the window of showMarker.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (showMarker != null) {
                        showMarker.showInfoWindow();
                    }
                    break;
                case 2:
                    if (showMarker != null) {
                        showMarker.hideInfoWindow();
                    }
                    break;
            }
        }
    };

    private void ParsingJSON(JSONObject jsonObject, final int type, String mapNowType) {
        try {
            // Type 1 saves and redraws map data. Type 5 only updates the count labels and stores
            // team_slogan in GlobalConstants; this activity sends only type 1.
            switch (type) {
                case 1:
                    saveMapInfo(jsonObject, mapNowType);
                    break;
                case 5:
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getJSONObject("data").has("flag_count") && jsonObject.getJSONObject("data").has("acreage_count")) {
                            zhanling_weizhi.setText(jsonObject.getJSONObject("data").getString("flag_count") + "");
                            zhanling_mianji.setText(jsonObject.getJSONObject("data").getString("acreage_count") + "");
                        }
                        GlobalConstants.team_slogan = jsonObject.getJSONObject("data").getJSONObject("team").getString("team_slogan");
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mapType parameter shadows the field. The loading flag cleared on reply is for the tab
     * that sent the request, so a late reply never unlocks a different tab. Either reply path
     * clears the flag; a success also hands the body to ParsingJSON with that same tab.
     */
    private void getDataPost(String url, JSONObject obj, final int type, final String mapType) {
        RequestParams requestParams = new RequestParams("utf-8");
        try {
            // The body is the JSON text encoded as UTF-8; if encoding fails, the request goes out
            // without it.
            requestParams.setBodyEntity(new StringEntity(obj.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        requestParams.setContentType("applicatin/json");
        requestParams.addHeader("Content-Type", "application/json; charset=UTF-8");
        XHttp.getInstance().sendPost(url, requestParams, new ResponseParent<String>(this) {
            @Override
            public void onFailure(HttpException exception, String message) {
                setIsLoading(mapType, false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                check(responseInfo.result);
                // The flag is cleared before parsing, so a malformed body does not keep the tab
                // locked.
                setIsLoading(mapType, false);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    ParsingJSON(jsonObject, type, mapType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Adds a marker with the plain flag drawable at (y, x) and records it in both collections; any
     * exception skips just this marker.
     */
    public void showPosition(double y, double x, MapALLMarkerBean bean) {
        try {
            LatLng latLng = new LatLng(y, x);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_flag_marker, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageResource(R.drawable.map_flag);
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("终点在这里").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));
            allMarker.add(marker);
            allMarkerInfo.put(marker, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showOtherPosition(final double y, double x, final MapALLMarkerBean bean) {
        try {
            LatLng latLng = new LatLng(y, x);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dian_marker, null);
            tranGroupAndChild(view);
            ImageView img = (ImageView) view.findViewById(R.id.map_ziji_two);
            Bitmap flag_bitmap;
            // A missing, empty or literal "null" team colour uses the shared bitmap tinted with
            // this screen's team colour; any other colour is looked up in allBitmap and tinted and
            // cached on a miss. Example: two markers with "#ff0000" tint once, and the second
            // reuses the cached bitmap.
            if (bean.getTeam_color() == null || "".equals(bean.getTeam_color()) || "null".equals(bean.getTeam_color())) {
                if (other_bitmap == null) {
                    other_bitmap = Util.setFlagColor(this, map_color, R.drawable.map_ziji_two);
                }
                img.setImageBitmap(other_bitmap);
            } else {
                if (allBitmap != null) {
                    flag_bitmap = allBitmap.get(bean.getTeam_color());
                    if (flag_bitmap == null || "".equals(flag_bitmap)) {
                        allBitmap.put(bean.getTeam_color(), Util.setFlagColor(this, bean.getTeam_color(), R.drawable.map_ziji_two));
                        img.setImageBitmap(Util.setFlagColor(this, bean.getTeam_color(), R.drawable.map_ziji_two));
                    } else {
                        img.setImageBitmap(flag_bitmap);
                    }
                }
            }
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("终点在这里").anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));
            // A click on the marker view sets isPause, which the cycling thread turns into a
            // 3-second show of the current marker.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isPause = true;
                }
            });
            // Recording the marker in both collections keeps it open to cycling and info window
            // lookup.
            allMarker.add(marker);
            allMarkerInfo.put(marker, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each normal pass waits 1500 ms of unpaused time, picks a random marker, shows its window for
     * 3000 ms of unpaused time, then hides it. Time counts in 10 ms steps, so 150 steps make the
     * 1500 ms.
     */
    private void suijiMaker() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!isDestroyFlag) {
                        // On a pause, the current showMarker is shown for 3 seconds, then hidden,
                        // and the pause is cleared.
                        if (isPause) {
                            mHandler.sendEmptyMessage(1);
                            Thread.sleep(3000);
                            mHandler.sendEmptyMessage(2);
                            isPause = false;
                        } else {
                            Thread.sleep(10); // waits between checks, so markers added meanwhile are seen
                            if (allMarker != null && allMarker.size() > 0) {
                                // 暂停期间不计时
                                int sleepCount = 0;
                                while (sleepCount < 1500) {
                                    if (!isPause) {
                                        sleepCount += 10;
                                        Thread.sleep(10);
                                    }
                                }
                                if (allMarker != null && allMarker.size() > 0) {
                                    Random rand = new Random();
                                    try {
                                        // The list can shrink on the main thread between the size
                                        // check and get; the exception then skips to the next
                                        // pass.
                                        int i = rand.nextInt(allMarker.size());
                                        showMarker = allMarker.get(i);
                                    } catch (RuntimeException e) {
                                        continue;
                                    }
                                    mHandler.sendEmptyMessage(1);
                                    int sleepCountTwo = 0;
                                    while (sleepCountTwo < 3000) {
                                        if (!isPause) {
                                            sleepCountTwo += 10;
                                            Thread.sleep(10);
                                        }
                                    }
                                    mHandler.sendEmptyMessage(2);
                                }
                            }
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the thread for good; nothing restarts it.
                    e.printStackTrace();

                }
            }
        }).start();
    }

    public void changeMarker() {

    }

    /**
     * Single own-position marker, replaced on each showMyPosition call.
     */
    Marker myMarker;

    public void showMyPosition(double y, double x) {
        LatLng latLng = new LatLng(y, x);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_my_marker, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        img.setImageResource(R.drawable.community_my_poin_img);
        ImageView map_flag_bg = (ImageView) view.findViewById(R.id.map_flag_bg);
        map_flag_bg.setVisibility(View.GONE);
        // The old marker is removed before the new one is added, so at most one own marker is on
        // the map.
        if (myMarker != null) {
            myMarker.remove();
        }
        myMarker = aMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));
    }

}
