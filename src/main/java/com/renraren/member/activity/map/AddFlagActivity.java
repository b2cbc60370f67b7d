/*
 * Lets the user plant flags on an AMap 2D map near their own location, then submit them in one
 * batch. Each GPS fix recenters the camera on the user. Each finished camera move records the map
 * centre as the flag target, reloads the other flags around it and reverse-geocodes an address.
 * sendData() queues a flag at that centre only if it lies within 2000 m of the fix and flags
 * remain. The OK button posts the whole queue, and the reply refreshes the flag count and shows a
 * success dialog over a map screenshot. The slogan typed for flags passes between screens through
 * the "reply_map_key" preference, and the remaining count through GlobalConstants.flag_number.
 */
package com.renraren.member.activity.map;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.bean.AddFlagBean;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.view.OccupySuccessDialog;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFlagActivity extends BaseActivity implements LocationSource,AMapLocationListener,AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnCameraChangeListener, View.OnClickListener {
    /**
     * Assigned only once in init(), from mMapView.getMap(), so every later map call depends on
     * init() having run in onCreate.
     */
    private AMap aMap;
    MapView mMapView;
    String team_slogan_str = "";
    /**
     * Set by activate() and cleared by deactivate(). onLocationChanged ignores fixes while it is
     * null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private ImageView map_add_flag;
    private ImageView map_addflag_top_bg;
    private ImageView map_zoom_big;
    private ImageView map_zoom_small;
    private ImageView btn_map_back;
    private LinearLayout btn_ok;
    TextView btn_ok_text;
    Bitmap ziji_bitmap;
    Bitmap other_bitmap;
    TextView addFlagBtn;
    JSONArray sendArray;
    /**
     * target is the camera centre from the last finished move, where a new flag goes. latLng is
     * the last successful GPS fix, used for the 2 km check and the recenter button. sendlatLng
     * mirrors target.
     */
    LatLng target, latLng, sendlatLng;
    List<MapALLMarkerBean> allData = new ArrayList<MapALLMarkerBean>();
    /**
     * Flags placed in this session but not yet posted. It feeds the OK button's request and the
     * discard prompt on back.
     */
    List<AddFlagBean> allSendFlag = new ArrayList<AddFlagBean>();
    /**
     * Holds only the other users' markers from the last fetch, so a refresh can remove them.
     * Markers from showPosition are not kept here.
     */
    List<Marker> allMarker = new ArrayList<Marker>();
    String str_address,isShow;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    TextView edit_really;
    /**
     * Flags the user may still place. It is decremented locally per queued flag and overwritten by
     * the server's flag_number after a successful submit.
     */
    int allFlagNumber = 0;
    String str_tilte, team_id, addType, activityType,map_color;
    /**
     * Start time taken in onCreate. Its difference from Util.getTime() goes into the success
     * dialog.
     */
    long time_count;
    double zoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_flag);


        time_count = Util.getTime();

        team_id = getIntent().getStringExtra("teamId");
        addType = getIntent().getStringExtra("addType");
        activityType = getIntent().getStringExtra("activityType");
        isShow = getIntent().getStringExtra("isShow");
        map_color=Util.getTeamMapColor(this);
        // A non-empty global slogan becomes the default flag text.
        if (GlobalConstants.team_slogan != null && !"".equals(GlobalConstants.team_slogan)) {
            team_slogan_str = GlobalConstants.team_slogan;
            // This write is cleared again later in onCreate, so the slogan reaches the screen
            // through edit_really.setText and not through onResume.
            PreferenceUtils.setPrefString(this, "reply_map_key", "" + team_slogan_str);
        }


        BaseActivity.tranGroupAndChild(findViewById(R.id.allView));

        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        // Must run before the listener calls below, because it is what assigns aMap.
        init();
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);


        addFlagBtn = (TextView) findViewById(R.id.send);
        addFlagBtn.setOnClickListener(this);

        edit_really = (TextView) findViewById(R.id.edit_really);
        btn_ok_text = (TextView) findViewById(R.id.btn_ok_text);
        edit_really.setText(team_slogan_str);

        edit_really.setOnClickListener(this);


        map_zoom_big = (ImageView) findViewById(R.id.map_zoom_big);
        map_zoom_small = (ImageView) findViewById(R.id.map_zoom_small);
        btn_map_back = (ImageView) findViewById(R.id.btn_map_back);
        map_add_flag = (ImageView) findViewById(R.id.map_add_flag);
        map_addflag_top_bg = (ImageView) findViewById(R.id.map_addflag_top_bg);
        map_add_flag.setImageBitmap(Util.setFlagColor(this,map_color,R.drawable.map_add_flag));
        map_addflag_top_bg.setImageBitmap(Util.setFlagColor(this,map_color,R.drawable.map_addflag_top_bg));
        map_zoom_big.setOnClickListener(this);

        map_zoom_small.setOnClickListener(this);

        btn_map_back.setOnClickListener(this);


        btn_ok = (LinearLayout) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilt on every tap from the current queue. With an empty queue it posts an
                // empty "maps" array.
                sendArray = new JSONArray();
                if (allSendFlag != null && allSendFlag.size() > 0) {
                    for (int i = 0; i < allSendFlag.size(); i++) {
                        JSONObject itemArray = new JSONObject();
                        try {
                            itemArray.put("x", allSendFlag.get(i).getX());
                            itemArray.put("y", allSendFlag.get(i).getY());
                            itemArray.put("content", allSendFlag.get(i).getContent());
                            itemArray.put("address", allSendFlag.get(i).getAddress());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendArray.put(itemArray);
                    }
                }

                // The token refresh and URL signing run off the main thread. The Volley response
                // is delivered back through ParsingJSON with type 1.
                Thread th = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        Util.updateToken(AddFlagActivity.this);
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("maps", sendArray);
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/add"), jObj, 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                th.start();
            }
        });

        // Emptied so that onResume only applies a value written after this point, such as text
        // returned from MapInputActivity.
        PreferenceUtils.setPrefString(this, "reply_map_key", "");

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before leaving only when placed flags are still unsent. Otherwise it closes
                // at once.
                if (allSendFlag != null && allSendFlag.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddFlagActivity.this);
                    builder.setMessage("你已插旗帜 " + allSendFlag.size() + " 只,是否放弃？");
                    builder.setNegativeButton("我点错了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("放弃", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.create().show();
                } else {
                    finish();
                }
            }
        });

        // GlobalConstants.flag_number must hold a decimal integer string, or parseInt throws here.
        allFlagNumber = Integer.parseInt(GlobalConstants.flag_number);

        // Sets the add button's look and action for the starting count.
        isHaveFlag();
        // An isShow of exactly "0" suppresses the tutorial. A missing or other value shows it.
        if (Util.isNotNull(isShow) && "0".equals(isShow)){
        }else{
            Util.isShowMapTutorial(this);
        }
    }


    /**
     * Asks the server for flags around selectLatLng and answers through ParsingJSON type 2.
     * addType "foot" selects the "my_map" list. Otherwise a non-empty team_id selects that team's
     * flags, else "all". Coordinates go as strings, with x the longitude and y the latitude.
     */
    private void initData(final LatLng selectLatLng) {
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                Util.updateToken(AddFlagActivity.this);
                try {

                    JSONObject jObj = new JSONObject();
                    if (addType != null && addType.equals("foot")) {
                        jObj.put("type", "my_map");
                    } else {
                        if (team_id != null && !"".equals(team_id)) {
                            jObj.put("type", "team");
                            jObj.put("team_id", "" + team_id);
                        } else {
                            jObj.put("type", "all");
                        }
                    }
                    jObj.put("x", "" + selectLatLng.longitude);
                    jObj.put("y", "" + selectLatLng.latitude);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/get"), jObj, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        th.start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the slogan editor with the current text. Its result comes back through
            // onActivityResult, request code 1.
            case R.id.edit_really:
                Intent intent = new Intent();
                intent.putExtra("editView_str", "" + edit_really.getText().toString());
                intent.setClass(this, MapInputActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.send:
                sendData();
                break;
            case R.id.btn_map_back:

                // Does nothing until the first successful fix has set latLng.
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

            default:
                break;
        }
    }

    /**
     * Animates over 500 ms. A null callback means nothing runs when it ends.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * Queues one flag at the camera centre. It expects target and latLng to both be set by a
     * finished camera move and a location fix. For example, a centre 1500 m from the fix passes
     * the 2000 m check and is queued. At 2500 m the camera snaps back to the fix and only a toast
     * is shown.
     */
    public void sendData() {
        if (allFlagNumber <= 0) {
            Toast.makeText(this, "没有旗子了", Toast.LENGTH_SHORT).show();
        } else {
            float distance = AMapUtils.calculateLineDistance(target, latLng);
            if (2000 > distance) {
                // Shifts the view north by a zoom-based step before the flag is recorded.
                goPosition();
                AddFlagBean send = new AddFlagBean();
                send.setX("" + target.longitude);
                send.setY("" + target.latitude);
                send.setContent("" + edit_really.getText().toString());
                send.setAddress("" + str_address);
                // Queued only. Nothing is sent until the OK button is pressed.
                allSendFlag.add(send);
                showPosition(target.latitude, target.longitude);

                // The OK button appears once at least one flag is queued.
                btn_ok.setVisibility(View.VISIBLE);

                allFlagNumber--;
                // Refreshes the button label with the lowered count, or switches it to the shop
                // action at zero.
                isHaveFlag();
            } else {

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                Toast.makeText(this, "插旗范围不能超过2KM", Toast.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * Posts the slogan, a flag count and a time count to the thread endpoint, only when
     * GlobalConstants.HOME_TEAM_ID is non-empty. A success reply (type 3) empties the local queue
     * and hides the OK button.
     */
    public void sendCommunity(final String str_time_count, final String flagCount) {
        if (GlobalConstants.HOME_TEAM_ID != null && !"".equals(GlobalConstants.HOME_TEAM_ID)) {
            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {
                    Util.updateToken(AddFlagActivity.this);
                    try {

                        JSONObject jObj = new JSONObject();
                        jObj.put("title", "" + edit_really.getText().toString());
                        jObj.put("team_id", "" + GlobalConstants.HOME_TEAM_ID);
                        jObj.put("flag_count", "" + flagCount);
                        jObj.put("time_count", "" + str_time_count);

                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/thread/map"), jObj, 3);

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
        // Fixes arriving while no map listener is attached, such as after deactivate(), are
        // ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

                mListener.onLocationChanged(amapLocation);
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Each successful fix moves the camera to the user and sets zoom 18. That move
                // also ends in onCameraChangeFinish, which reloads nearby flags.
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                aMap.moveCamera(CameraUpdateFactory.zoomTo(18));

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }


    /**
     * Guarded so that repeated calls keep the first map and its location setup.
     */
    private void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }


    /**
     * Makes this activity the map's location source, so enabling my-location leads the map to call
     * activate().
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.position_img));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);//设置了定位的监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }


    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        btn_ok_text.setTextColor(Color.parseColor(map_color));
        // Applies any non-empty slogan left in the preference, such as one saved while another
        // screen was open.
        String str_baocun = PreferenceUtils.getPrefString(this, "reply_map_key", "");
        if (str_baocun != null && !"".equals(str_baocun)) {
            edit_really.setText("" + str_baocun);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates stop whenever the screen leaves the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();

        // Clears the shared slogan key so a later launch does not pick up this session's text.
        PreferenceUtils.setPrefString(this, "reply_map_key", "");
    }

    @Override
    public View getInfoWindow(Marker arg0) {
        // Every marker gets the same fixed layout, whatever the marker.
        View infoWindow = getLayoutInflater().inflate(R.layout.layout_infowindow, null);


        return infoWindow;
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }


    /**
     * Handles Volley replies by request kind. 1 is the flag submit, 2 is the nearby-flag fetch and
     * 3 is the community post. Each reply is acted on only when errcode equals the success status.
     * A JSON error is printed and otherwise ignored.
     */
    private void ParsingJSON(final JSONObject jsonObject,  int type) {

        switch (type) {
            case 1:
                try {

                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Stores the session slogan back so it can be picked up on the next
                        // resume.
                        PreferenceUtils.setPrefString(this, "reply_map_key", "" + team_slogan_str);
                        // Written to both the global and the local count, so other screens and
                        // this button agree with the server.
                        GlobalConstants.flag_number = "" + jsonObject.getJSONObject("data").getInt("flag_number");

                        allFlagNumber = jsonObject.getJSONObject("data").getInt("flag_number");
                        isHaveFlag();

                        // The dialog is built only once the map screenshot is ready. The
                        // screenshot and the elapsed time since onCreate are passed along with the
                        // reply.
                        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

                            @Override
                            public void onMapScreenShot(Bitmap bitmap) {

                                OccupySuccessDialog occupySuccessDialog = new OccupySuccessDialog(AddFlagActivity.this, jsonObject, bitmap, (Util.getTime() - time_count) + "", activityType);
                                occupySuccessDialog.show();

                            }
                        });


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), MapALLMarkerBean.class);

                        // Old markers from other users are removed from the map before the new
                        // list is drawn. Markers placed by the user are not in this list and stay.
                        for (int i = 0; i < allMarker.size(); i++) {
                            allMarker.get(i).remove();
                        }
                        allMarker.clear();

                        for (int j = 0; j < allData.size(); j++) {
                            // Beans store x as longitude and y as latitude, so y is passed first
                            // as the latitude.
                            showOtherPosition(allData.get(j).getY(), allData.get(j).getX());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        allSendFlag.clear();
                        btn_ok.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Every request shares this path. The POST carries a JSON body with JSON Accept and
     * Content-Type headers. A success goes to ParsingJSON with the caller's type. This error
     * listener does nothing, so a failed request leaves the screen unchanged.
     */
    private void getDataPost(String url, final JSONObject obj, final int type) {

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(AddFlagActivity.this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {

                ParsingJSON(jsonObject, type);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        })

        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(jsObjRequest);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each finished move makes the new centre the flag target and records the zoom that
        // goPosition reads.
        target = cameraPosition.target;
        zoom = cameraPosition.zoom;
        sendlatLng = cameraPosition.target;
        // A server fetch and a geocode lookup run after every pan or zoom, including moves made by
        // the code itself.
        initData(sendlatLng);
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                if (poiItems != null && poiItems.size() > 0) {
                    // str_address takes the snippet of the first POI found. It keeps its previous
                    // value when no POI is returned.
                    str_address = poiItems.get(0).getSnippet();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
            }
        });
        LatLonPoint lp = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Searches within 100 m of the centre, treating the point as AMap ("autonavi")
        // coordinates.
        RegeocodeQuery query = new RegeocodeQuery(lp, 100, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 展示本人标记
     */
    public void showPosition(double lat, double lng) {
        try {
            LatLng pLatlng = new LatLng(lat, lng);
            // Shows the user's own flag, drawn in the team colour. The bitmap is built once and
            // reused for later flags.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_flag_marker, null);
            BaseActivity.tranGroupAndChild(view.findViewById(R.id.allView));
            ImageView zhan = (ImageView) view.findViewById(R.id.zhan);
            zhan.setVisibility(View.VISIBLE);
            if (ziji_bitmap==null){
                ziji_bitmap=Util.setFlagColor(AddFlagActivity.this,map_color,R.drawable.map_flag);
            }
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageBitmap(ziji_bitmap);
            // Not added to allMarker, so a later fetch of other flags does not remove it.
            aMap.addMarker(new MarkerOptions().position(pLatlng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示其他标记
     */
    public void showOtherPosition(double lat, double lng) {
        LatLng pLatlng = new LatLng(lat, lng);
        // Draws one fetched flag from another user and tracks it in allMarker, so the next fetch
        // can remove it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dian_marker, null);
        BaseActivity.tranGroupAndChild(view);
        if (other_bitmap==null){
            other_bitmap=Util. setFlagColor(AddFlagActivity.this, map_color, R.drawable.map_ziji_two);
        }
        ImageView img = (ImageView) view.findViewById(R.id.map_ziji_two);
        img.setImageBitmap(other_bitmap);


        Marker marker = aMap.addMarker(new MarkerOptions().position(pLatlng).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromView(view)).draggable(true));

        allMarker.add(marker);
    }

    /**
     * 输入页返回后插旗
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 acts, whatever the request code. It copies the typed text into the
        // slogan view and places a flag at once.
        switch (resultCode) {
            case 1:
                // The typed slogan is taken here, as onResume (which also applies it) runs after this.
                String typed = PreferenceUtils.getPrefString(this, "reply_map_key", "");
                if (Util.isNotNull(typed)) edit_really.setText(typed);
                sendData();
                break;
            default:
                break;
        }
    }

    /**
     * 视图按缩放级别移动一点点
     */
    private void goPosition() {
        // Picks a latitude offset that shrinks as zoom grows. For example, zoom 18.5 gives 0.0003,
        // so the camera moves to target.latitude + 0.0003. Zoom 11 falls in the 10 and above band
        // and gives 0.05. Below 3 the offset stays 0 and the view does not move.
        float asd = 0f;
        if (zoom >= 19) {
            asd = 0.00015f;
        } else if (zoom >= 18) {
            asd = 0.0003f;
        } else if (zoom >= 17) {
            asd = 0.001f;
        } else if (zoom >= 16) {
            asd = 0.0015f;
        } else if (zoom >= 15) {
            asd = 0.002f;
        } else if (zoom >= 14) {
            asd = 0.006f;
        } else if (zoom >= 13) {
            asd = 0.01f;
        } else if (zoom >= 12) {
            asd = 0.025f;
        } else if (zoom >= 10) {
            asd = 0.05f;
        } else if (zoom >= 9) {
            asd = 0.15f;
        } else if (zoom >= 8) {
            asd = 0.45f;
        } else if (zoom >= 7) {
            asd = 1f;
        } else if (zoom >= 6) {
            asd = 1.8f;
        } else if (zoom >= 5) {
            asd = 3.5f;
        } else if (zoom >= 4) {
            asd = 8f;
        } else if (zoom >= 3) {
            asd = 10f;
        }
        // Only latitude changes, so the shift is straight north at the same longitude.
        LatLng goPLatlng = new LatLng(target.latitude + asd, target.longitude);

        aMap.moveCamera(CameraUpdateFactory.changeLatLng(goPLatlng));
    }

    /**
     * 判断旗帜是否足够
     */
    private void isHaveFlag() {
        // With flags left, the button shows the count and keeps its sendData action.
        if (allFlagNumber > 0) {
            addFlagBtn.setBackgroundResource(R.drawable.rounded_add_map_green);
            Util.updataFlagBtnBg(this,addFlagBtn);
            addFlagBtn.setText("占领此地(" + allFlagNumber + ")");

        } else {
            addFlagBtn.setBackgroundResource(R.drawable.rounded_add_map_red);
            addFlagBtn.setText("暂无旗帜 立即购买");
            // At zero the button's click listener is replaced, so a tap opens the shop instead of
            // placing a flag.
            addFlagBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(AddFlagActivity.this, GoodsShopActivity.class);
                    startActivity(in);
                }
            });
        }

    }

}
