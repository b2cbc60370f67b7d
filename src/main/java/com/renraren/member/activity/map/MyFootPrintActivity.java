/*
 * Shows the signed-in user's flag footprints two ways: as flag markers on an AMap 2D map and as a
 * paged list, plus panels for sharing to social platforms. onCreate sets up the map and views,
 * then initData loads list page 0 and the user's info. Each finished camera move queries points
 * around the new map center. Every request goes through getDataPost with an int type, and
 * ParsingJSON switches on it: 1 rebuilds the markers, 2 resets the list, 3 appends a page, 4 fills
 * the share fields. A background thread picks a random marker from allMarker and shows its info
 * window through mHandler; allMarker is also the lock it shares with the marker rebuild.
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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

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
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.GoodsShopActivity;
import com.renraren.member.adapter.MyFootPrintAdapter;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.bean.ShareBean;
import com.renraren.member.callback.SharePlatformActionListener;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareView;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的足迹
 * */
public class MyFootPrintActivity extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, ShareView.ClickShareAction, PlatformActionListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener{

    /**
     * Share panel toggled by the share button; its show and dismiss callbacks also show and hide
     * the view_share overlay behind it.
     */
    private ShareView mShareView;
    View headView;
    /**
     * Set in onDestroy; the marker-cycling thread checks it at the top of each cycle and stops
     * looping once it is true.
     */
    boolean isDestroyFlag;
    boolean isPause;
    /**
     * Last successful location fix, or null before the first one; the back button recenters on it
     * and each map response draws the user's own marker there.
     */
    LatLng latLng;
    /**
     * Camera center after the most recent finished move; it is the center point for the 2 km
     * marker filter and picks which side the info window uses.
     */
    LatLng target;
    MapView mMapView;
    private ImageView map_title_color;
    private ImageView map_title_img;
    AMap aMap;
    private LinearLayout map_zoom;
    private ImageView map_zoom_big;
    private ImageView map_zoom_small;
    private XListView showData;
    private TextView tab_map_name;
    private TextView tab_list_name;
    private LinearLayout tab_map_kuang;
    private LinearLayout tab_list_kuang;
    private ImageView btn_map_back;
    private ImageView default_img;
    private TextView join_addflag;
    private TextView zhanling_weizhi;
    private TextView zhanling_mianji;
    private ImageView select_team_bg;

    /**
     * Holds only the page parsed last, because each type 2 or 3 response replaces it; the rows
     * shown build up inside the adapter through setData and addData.
     */
    List<MapALLMarkerBean> allData = new ArrayList<>();
    private View view_share;
    private MyFootPrintAdapter adapter;

    /**
     * Index of the last list page loaded. A refresh response resets it to 0, and it only goes up
     * after a successful load-more response, so the next request asks for page + 1.
     */
    int page = 0;
    /**
     * Keeps onLoadMore from queueing a second page request while one is pending; the type 3
     * handler and the error listener clear it.
     */
    boolean isLoadding = false;


    /**
     * Created while the activity is built on the main thread, so messages from the cycling thread
     * run the info-window calls on the UI thread: what 1 shows showMarker's window and what 2
     * hides it.
     */
    Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    if(showMarker != null){
                        showMarker.showInfoWindow();
                    }
                    break;
                case 2:
                    if(showMarker != null){
                        showMarker.hideInfoWindow();
                    }
                    break;
            }
        }
    };

    /**
     * Pull-to-refresh and load-more for the list; both send the same "my_text" query and differ
     * only in page_no and in the response type passed to getDataPost.
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            // The adapter exists only once initView has run, so a refresh before that sends
            // nothing.
            if(adapter != null) {
                try {
                    JSONObject jObj2 = new JSONObject();
                    jObj2.put("type", "my_text");
                    jObj2.put("per_page", "10");
                    jObj2.put("page_no", "0");
                    // Type 2 makes ParsingJSON replace the list contents and reset page to 0.
                    getDataPost(Util.getUploadTokenURL(jObj2, "/api/v2_2/map/get"), jObj2, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLoadMore() {
            if(!isLoadding) {
                isLoadding = true;
                try {
                    JSONObject jObj2 = new JSONObject();
                    jObj2.put("type", "my_text");
                    jObj2.put("per_page", "10");
                    // Asks for the page after the last one loaded; with page at 2 this sends "3".
                    jObj2.put("page_no", "" + (page + 1));
                    getDataPost(Util.getUploadTokenURL(jObj2, "/api/v2_2/map/get"), jObj2, 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request is asynchronous, so this only ends the footer animation for now; the
                // response handler and the error listener stop it again when the result comes in.
                showData.stopXListView();
            }
        }
    };
    /**
     * Every map point received so far across all camera moves, with exact x/y duplicates dropped;
     * markers are always rebuilt from this whole list, not just from the latest response.
     */
    List<MapALLMarkerBean> mapData = new ArrayList<>();
    /**
     * Markers now on the map. It is also the monitor that ParsingJSON and the cycling thread lock,
     * so the thread never picks an index while the list is being cleared and refilled.
     */
    List<Marker> allMarker = new ArrayList<>();
    /**
     * Gives getInfoWindow the bean behind a flag marker; it is cleared and refilled together with
     * allMarker.
     */
    HashMap<Marker,MapALLMarkerBean> allMarkerInfo = new HashMap<>();
    /**
     * Team color read once in onCreate and used to tint the shared flag bitmap.
     */
    String map_color;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_footprint);

        tranGroupAndChild(findViewById(R.id.allView));

        map_color = Util.getTeamMapColor(MyFootPrintActivity.this);
        mMapView = (MapView) findViewById(R.id.map);
        // Must run before init, which takes the AMap object from this view.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        // Assigns aMap; every line after this dereferences it.
        init();

        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);

        aMap.getUiSettings().setZoomControlsEnabled(false);
        // Runs after setUpMap has turned the location button on, so the built-in button ends up
        // hidden and btn_map_back does the recentering.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);

        // Each finished camera move, including the recentering done by onLocationChanged, records
        // the new center and fetches the points around it.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                target = cameraPosition.target;

                selectPosition(cameraPosition.target);
            }
        });

        // initView has to run before initData, because the type 2 response writes to the header
        // texts and the adapter that initView creates.
        initView();

        initData();

        suijiMaker();

        Util.isShowMapTutorial(this);

    }

    /**
     * Runs Util.updateToken on a worker thread and only then builds and queues the first list page
     * and the user-info request, so both are sent after the token update returns.
     */
    private void initData() {
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(MyFootPrintActivity.this);

                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "my_text");
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/get"), jObj, 2);

                    JSONObject obj2 = new JSONObject();
                    obj2.put("user_id", "" + GlobalConstants.USER_ID);
                    // Type 4 fills the share fields that the share methods read.
                    getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2, 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Queries the user's own points around a map position on a worker thread after a token update;
     * the server takes x as longitude and y as latitude, and showPosition uses the same order.
     */
    private void selectPosition(final LatLng selectLatLng) {

        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(MyFootPrintActivity.this);

                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("type", "my_map");
                    jObj.put("x", "" + selectLatLng.longitude);
                    jObj.put("y", "" + selectLatLng.latitude);
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/map/get"), jObj, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    private void initView() {

        default_img = (ImageView) findViewById(R.id.default_img);

        join_addflag = (TextView) findViewById(R.id.join_addflag);

        map_zoom = (LinearLayout) findViewById(R.id.map_zoom);

        map_zoom_big = (ImageView) findViewById(R.id.map_zoom_big);
        map_zoom_small = (ImageView) findViewById(R.id.map_zoom_small);

        btn_map_back = (ImageView) findViewById(R.id.btn_map_back);

        findViewById(R.id.close).setOnClickListener(this);
        map_zoom_big.setOnClickListener(this);
        map_zoom_small.setOnClickListener(this);
        btn_map_back.setOnClickListener(this);


        map_title_color = (ImageView) findViewById(R.id.map_title_color);
        map_title_img = (ImageView) findViewById(R.id.map_title_img);


        tab_map_kuang = (LinearLayout) findViewById(R.id.tab_ten_kuang);
        tab_list_kuang = (LinearLayout) findViewById(R.id.tab_all_kuang);
        tab_map_name = (TextView) findViewById(R.id.tab_ten_name);
        tab_list_name = (TextView) findViewById(R.id.tab_all_name);

        // Starts in the map tab, styled the same way the map-tab click styles it.
        tab_map_kuang.setBackgroundResource(R.drawable.biankuang);
        tab_map_name.setTextColor(Color.parseColor("#ffffff"));
        tab_list_kuang.setBackgroundResource(R.drawable.green_bk);
        tab_list_name.setTextColor(Color.parseColor("#60ffffff"));

        tab_map_kuang.setOnClickListener(this);
        tab_list_kuang.setOnClickListener(this);

        showData = (XListView) findViewById(R.id.show_data);
        showData.setPullRefreshEnable(true);
        showData.setPullLoadEnable(true);
        showData.setXListViewListener(xListViewListener);

        // Inflated without a parent and added as a list header, so it scrolls with the rows; the
        // fade logic below measures against its height.
        headView = LayoutInflater.from(this).inflate(R.layout.layout_my_footprint_title,null);
        tranGroupAndChild(headView);

        zhanling_weizhi = (TextView) headView.findViewById(R.id.zhanling_weizhi);
        zhanling_mianji = (TextView) headView.findViewById(R.id.zhanling_mianji);
        select_team_bg = (ImageView) headView.findViewById(R.id.select_team_bg);

        showData.addHeaderView(headView);
        adapter = new MyFootPrintAdapter(this);

        // An empty list lets the list render before the first response.
        adapter.setData(new ArrayList<MapALLMarkerBean>());
        showData.setAdapter(adapter);


        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareView.isShow()){
                    mShareView.dismiss();
                }else{
                    mShareView.show();
                }
            }
        });

        view_share = findViewById(R.id.view_share);

        mShareView = (ShareView) findViewById(R.id.share_View);
        mShareView.setEnabled(true);
        mShareView.setShareInterface(this);
        mShareView.setOnShareStatusListener(new ShareView.onShareStatusListener() {
            @Override
            public void onShow() {
                view_share.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                view_share.setVisibility(View.GONE);
            }
        });
        view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mShareView.isShow()){
                    mShareView.dismiss();
                }
            }
        });

        // The same scroll callback does two things: it triggers paging near the end of the list,
        // and it fades the title bar in as the header scrolls away.
        showData.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem > 0) {
                    // Starts loading the next page when the last visible row is 5 or fewer rows
                    // from the end. For example, with 25 rows total, first 10 and 10 visible,
                    // 20 <= 20 triggers it. Skipped while the first row is still on screen.
                    if (totalItemCount - 5 <= (firstVisibleItem + visibleItemCount)) {
                        xListViewListener.onLoadMore();
                    }
                }

                // Alpha grows with scroll distance over half the header height and is capped at 1.
                // For a 400 px header, height is 200, so a scroll of 100 gives 0.5 and a scroll of
                // 250 gives full opacity.
                int height=headView.getHeight()/2;
                int scy=getScrollY();
                if(firstVisibleItem == 1 || firstVisibleItem == 0){
                    if(scy > height && scy > 0){
                        map_title_color.setAlpha(1.0f);
                        map_title_img.setAlpha(1.0f);
                    }else{
                        float bili = (float)scy / (float)height;

                        if(bili > 1.0f){
                            bili = 1.0f;
                        }

                        map_title_color.setAlpha(bili);
                        map_title_img.setAlpha(bili);
                    }
                }else{
                    map_title_color.setAlpha(1.0f);
                    map_title_img.setAlpha(1.0f);
                }
            }
        });
    }

    /**
     * Background loop that cycles info windows: it waits 1.5 s, picks a random marker, asks
     * mHandler to show its window, waits 3 s, then asks mHandler to hide it. Waits add up in 10 ms
     * sleeps, so 1500 takes 150 steps, and they only count while isPause is false. UI work goes
     * only through mHandler. The loop ends when isDestroyFlag is seen or the thread is
     * interrupted.
     */
    private void suijiMaker(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!isDestroyFlag){
                        // In the paused branch, the current showMarker is shown for 3 s, hidden,
                        // and the flag cleared before the normal cycle resumes.
                        if(isPause) {
                            mHandler.sendEmptyMessage(1);
                            Thread.sleep(3000);
                            mHandler.sendEmptyMessage(2);
                            isPause = false;
                            continue;
                        }
                        if(allMarker == null || allMarker.size() <= 0){
                            Thread.sleep(10); // waits between checks, so markers added meanwhile are seen
                            continue;
                        }

                        int count = 0;
                        while (count < 1500){
                            if(!isPause) {
                                count += 10;
                                Thread.sleep(10);
                            }
                        }

                        // Checked again because a map response may have rebuilt the markers during
                        // the 1.5 s wait.
                        if(allMarker == null || allMarker.size() <= 0){
                            continue;
                        }

                        Random rand = new Random();
                        // Holds the same lock as the rebuild in ParsingJSON, so the size used for
                        // the random index matches the list get reads from.
                        synchronized (allMarker) {
                            if(allMarker.size() <= 0){
                                continue;
                            }
                            int i = rand.nextInt(allMarker.size());

                            showMarker = allMarker.get(i);
                        }

                        mHandler.sendEmptyMessage(1);
                        count = 0;
                        while (count < 3000){
                            if(!isPause) {
                                count += 10;
                                Thread.sleep(10);
                            }
                        }
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns 0 when the list has no children; otherwise it uses the first visible child's
     * negative top offset less the first visible position. With the first child at top -120 and
     * position 0, the result is 120.
     */
    public int getScrollY(){
        int h=0;
        View c=showData.getChildAt(0);
        if(c!=null){
            int firstVisiblePosition=showData.getFirstVisiblePosition();
            h=-c.getTop()-firstVisiblePosition;
        }
        return h;
    }

    /**
     * Returning null here lets AMap use the full view that getInfoWindow builds.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Builds the marker's info window from its bean. The layout holds two copies of name, text and
     * round avatar, and only one is made visible: when the camera center lies east of the marker,
     * the right copy shows. For example, a center at longitude 116.40 and a marker at 116.38 show
     * view_right. The marker must be one added by showPosition, since only those have an entry in
     * allMarkerInfo.
     */
    @Override
    public View getInfoWindow(Marker marker) {

        View infoWindow = getLayoutInflater().inflate(
                R.layout.layout_infowindow, null);

        final MapALLMarkerBean bean = allMarkerInfo.get(marker);

        TextView name = (TextView) infoWindow.findViewById(R.id.name);
        name.setText("" + bean.getName());

        TextView context = (TextView) infoWindow.findViewById(R.id.context);
        context.setText("" + bean.getContent());

        ImageView head_img = (ImageView)  infoWindow.findViewById(R.id.head_img);

        Glide.with(MyFootPrintActivity.this).load(bean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(this)).error(R.drawable.portrait_img).into(head_img);

        TextView name2 = (TextView) infoWindow.findViewById(R.id.name2);
        name2.setText("" + bean.getName());

        TextView context2 = (TextView) infoWindow.findViewById(R.id.context2);
        context2.setText("" + bean.getContent());

        ImageView head_img2 = (ImageView)  infoWindow.findViewById(R.id.head_img2);

        Glide.with(MyFootPrintActivity.this).load(bean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(this)).error(R.drawable.portrait_img).into(head_img2);

        LinearLayout view_left = (LinearLayout)infoWindow.findViewById(R.id.view_left);
        LinearLayout view_right = (LinearLayout)infoWindow.findViewById(R.id.view_right);

        // Before the first camera move, target is null, and both copies keep the visibility set in
        // the layout.
        if(target != null) {

            if (target.longitude > bean.getX()) {
                view_left.setVisibility(View.INVISIBLE);
                view_right.setVisibility(View.VISIBLE);
            } else {
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.INVISIBLE);
            }
        }

        // Opens the owner's profile with selectIndex 1 only when a user is signed in and the flag
        // belongs to someone else; tapping your own flag does nothing.
        infoWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(GlobalConstants.USER_ID != null && !bean.getUser_id().equals(GlobalConstants.USER_ID)) {
                    Intent intent = new Intent();
                    intent.putExtra("user_id", bean.getUser_id());
                    intent.putExtra("selectIndex", 1);
                    intent.setClass(MyFootPrintActivity.this, PersonalActivity.class);
                    startActivity(intent);
                }
            }
        });

        return infoWindow;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Tapping the window AMap shows closes it.
        marker.hideInfoWindow();
    }

    /**
     * Handles close, recenter, the zoom buttons and the two tabs. The tabs only swap visibility
     * and styling, and fetch nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                finish();
                break;
            case R.id.btn_map_back:
                // Recentering needs a location fix; before the first fix the button does nothing.
                if(latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
                break;
            case R.id.map_zoom_big:
                changeCamera(CameraUpdateFactory.zoomIn(), null);
                break;
            case R.id.map_zoom_small:
                changeCamera(CameraUpdateFactory.zoomOut(), null);
                break;
            // Map tab: shows the map, the zoom controls and the recenter button, hides the list,
            // and sets the title bar fully opaque.
            case R.id.tab_ten_kuang:

                tab_map_kuang.setBackgroundResource(R.drawable.biankuang);
                tab_map_name.setTextColor(Color.parseColor("#ffffff"));
                tab_list_kuang.setBackgroundResource(R.drawable.green_bk);
                tab_list_name.setTextColor(Color.parseColor("#60ffffff"));
                map_zoom.setVisibility(View.VISIBLE);
                btn_map_back.setVisibility(View.VISIBLE);
                showData.setVisibility(View.GONE);
                mMapView.setVisibility(View.VISIBLE);

                map_title_color.setAlpha(1.0f);
                map_title_img.setAlpha(1.0f);
                break;
            // List tab: hides the map controls and makes the title bar transparent, so the scroll
            // listener can fade it in again.
            case R.id.tab_all_kuang:

                tab_map_kuang.setBackgroundResource(R.drawable.green_bk);
                tab_map_name.setTextColor(Color.parseColor("#60ffffff"));
                tab_list_kuang.setBackgroundResource(R.drawable.biankuang);
                tab_list_name.setTextColor(Color.parseColor("#ffffff"));
                map_zoom.setVisibility(View.GONE);
                btn_map_back.setVisibility(View.GONE);
                showData.setVisibility(View.VISIBLE);
                mMapView.setVisibility(View.GONE);

                map_title_color.setAlpha(0f);
                map_title_img.setAlpha(0f);
                break;
        }
    }

    /**
     * Animates over 500 ms; the zoom buttons pass no callback.
     */
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        aMap.animateCamera(update, 500, callback);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check means a second call does not run setUpMap again.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    /**
     * Registers this activity as the map's LocationSource. Turning on the location layer makes
     * AMap call activate, which starts the location client that feeds onLocationChanged.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.position_img));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

    }

    /**
     * 定位回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // mListener is null once deactivate has run, so fixes arriving after the activity pauses
        // are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // AMapLocation gives latitude first, matching the LatLng constructor.
                latLng = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());

                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                // Every successful fix recenters at zoom 15, and that camera move triggers a new
                // point query through onCameraChangeFinish.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
    }

    /**
     * Set by activate and cleared by deactivate; onLocationChanged handles fixes only while it is
     * non-null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Builds and starts a high-accuracy client only when none exists, so a repeated activate
        // keeps the running client and just replaces the listener.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and drops it, so the next activate builds a new one;
        // onPause calls this, which ends location updates whenever the screen leaves the
        // foreground.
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
        // The map view needs each lifecycle call forwarded to it.
        mMapView.onResume();

        UiTool.setBackgroundColor(this, findViewById(R.id.map_title_color));
        UiTool.setBackgroundColor(this, findViewById(R.id.select_team_bg));

        // Read again on every resume, so the button reflects the global flag count after returning
        // from the add-flag or shop screen. A count of "3" gives the label "插旗助威(3)" and opens
        // AddFlagActivity; zero or less switches the button to the red buy style that opens the
        // shop.
        int flag_number = Integer.parseInt(GlobalConstants.flag_number);

        if(flag_number>0) {
            Util.updataFlagBtnBg(this,join_addflag);
            join_addflag.setText("插旗助威(" + flag_number + ")");
            join_addflag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent in = new Intent();
                    in.setClass(MyFootPrintActivity.this, AddFlagActivity.class);
                    in.putExtra("addType","foot");
                    in.putExtra("isShow","0");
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
                    in.setClass(MyFootPrintActivity.this,GoodsShopActivity.class);
                    startActivity(in);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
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
        // Makes the marker-cycling thread leave its loop at its next cycle check.
        isDestroyFlag = true;
    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Each share method hands this activity to SharePlatformActionListener as its listener, so
        // a completed share shows this toast.
        ToastUtil.shortNormal(MyFootPrintActivity.this, Util.getStringForXml(R.string.share_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    /**
     * Filled by the type 4 user-info response and null until it arrives.
     */
    public String shareTitle;
    public String shareContent;
    public String shareImg;
    public String shareUrl;
    public String shareContent_Sina;

    /**
     * Each share method logs a click event and fills a SinaWeibo.ShareParams as the parameter
     * holder, whatever the target platform. Weibo gets its own description text, and the link goes
     * in as the title URL.
     */
    @Override
    public void shareSina() {
        ClickEvent.add(this, "shareBeauty", "type", "sina");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

        sp.setTitle(shareTitle);
        String content =shareContent_Sina;

        sp.setText(content);
        sp.setImageUrl(shareImg);
        sp.setTitleUrl(shareUrl);
        Platform weibo = ShareSDK.getPlatform(MyFootPrintActivity.this, SinaWeibo.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(MyFootPrintActivity.this, shareUrl);
        spa.setListener(this);
        weibo.setPlatformActionListener(spa);

        weibo.share(sp);

    }

    @Override
    public void shareWechat() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatTimeline");
        // Sent to the Wechat platform as a webpage share, so the link goes in through setUrl.
        SinaWeibo.ShareParams wechat = new SinaWeibo.ShareParams();

        wechat.setTitle(shareTitle);

        wechat.setText(shareContent);

        wechat.setImageUrl(shareImg);
        wechat.setUrl(shareUrl);
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        Platform weixin = ShareSDK.getPlatform(MyFootPrintActivity.this, Wechat.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(MyFootPrintActivity.this, shareUrl);
        spa.setListener(this);
        weixin.setPlatformActionListener(spa);

        weixin.share(wechat);
    }

    @Override
    public void shareCancel() {

    }

    @Override
    public void shareFriend() {
        ClickEvent.add(this, "shareBeauty", "type", "wechatSession");
        // Same webpage share as shareWechat, but posted to WechatMoments.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

        sp.setTitle(shareTitle);

        sp.setText(shareContent);

        sp.setImageUrl(shareImg);
        sp.setUrl(shareUrl);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(MyFootPrintActivity.this, shareUrl);
        spa.setListener(this);
        wechat.setPlatformActionListener(spa);

        wechat.share(sp);
    }

    @Override
    public void shareQQ() {
        ClickEvent.add(this, "shareBeauty", "type", "");
        // QQ carries the link as the title URL, with no setUrl or share type.
        SinaWeibo.ShareParams qq = new SinaWeibo.ShareParams();

        qq.setTitle(shareTitle);

        qq.setTitleUrl(shareUrl);
        qq.setText(shareContent);

        qq.setImageUrl(shareImg);
        Platform qqq = ShareSDK.getPlatform(MyFootPrintActivity.this, QQ.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(MyFootPrintActivity.this, shareUrl);
        spa.setListener(this);
        qqq.setPlatformActionListener(spa);

        qqq.share(qq);
    }

    @Override
    public void shareQzone() {
        ClickEvent.add(this, "shareBeauty", "type", "Qzone");
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();

        sp.setTitle(shareTitle);

        sp.setTitleUrl(shareUrl); // 标题的超链接

        sp.setText(shareContent);

        sp.setImageUrl(shareImg);

        // Qzone likewise carries the link only as the title URL.
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);

        SharePlatformActionListener spa = new SharePlatformActionListener(MyFootPrintActivity.this, shareUrl);
        spa.setListener(this);
        qzone.setPlatformActionListener(spa);

        qzone.share(sp);
    }

    /**
     * Volley delivers responses on the main thread, so every case here updates views directly.
     * Each case acts only when errcode equals the success code; otherwise it skips to its trailing
     * cleanup.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type){
            case 1:
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        List<MapALLMarkerBean> itemData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),MapALLMarkerBean.class);

                        // Drops any new point whose x and y exactly equal a stored point. If
                        // mapData has (116.4, 39.9) and the response holds it again, that entry is
                        // removed and j steps back so the next element is not skipped. Points
                        // repeated within one response are not checked against each other.
                        for(int i = 0 ; i < mapData.size();i++){
                            for(int j = 0; j < itemData.size();j++) {
                                if(mapData.get(i).getX() == itemData.get(j).getX() && mapData.get(i).getY() == itemData.get(j).getY()){
                                    itemData.remove(j);
                                    j--;
                                }
                            }
                        }

                        mapData.addAll(itemData);

                        // Done under the allMarker lock: every marker is removed from the map and
                        // both collections are cleared, then every stored point is re-added if it
                        // lies within 2000 m of the camera center. A point 1.5 km away is drawn;
                        // one 2.5 km away stays in mapData for a later move.
                        synchronized (allMarker) {
                        for(int i = 0; i < allMarker.size(); i++){
                            allMarker.get(i).remove();
                        }

                        allMarker.clear();
                        allMarkerInfo.clear();

                        for(int i = 0 ; i < mapData.size(); i++){

                            LatLng other = new LatLng(mapData.get(i).getY(), mapData.get(i).getX());

                            if(AMapUtils.calculateLineDistance(target,other) < 2*1000) {
                                showPosition(mapData.get(i).getY(), mapData.get(i).getX(), mapData.get(i));
                            }
                        }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The user's own marker is redrawn after every map response, whether or not the
                // response succeeded.
                if(latLng != null) {
                    showMyPosition(latLng.latitude,latLng.longitude);
                }
                break;
            case 2:
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        // Flag count and area totals go into the list header.
                        zhanling_weizhi.setText(""+jsonObject.getJSONObject("data").getString("flag_count"));
                        zhanling_mianji.setText(""+jsonObject.getJSONObject("data").getString("acreage_count"));

                        // A refresh response starts paging over, and the adapter gets the fresh
                        // first page.
                        page = 0;
                        allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),MapALLMarkerBean.class);

                        adapter.setData(allData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showData.stopXListView();
                break;
            case 3:
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),MapALLMarkerBean.class);

                        // page advances only on success, so after a failed load-more the next try
                        // asks for the same page.
                        adapter.addData(allData);

                        page++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showData.stopXListView();
                // Cleared even when errcode reports failure or parsing throws, so paging can be
                // retried.
                isLoadding = false;
                break;
            case 4:
                try {
                    if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The share block is optional; when data.map.share is absent, the share
                        // fields keep their earlier values.
                        if(jsonObject.getJSONObject("data").has("map")){
                            if(jsonObject.getJSONObject("data").getJSONObject("map").has("share")){
                                ShareBean bean = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("map").getJSONObject("share").toString(), ShareBean.class);
                                shareTitle = bean.getTitle();
                                shareContent = bean.getDesc();
                                shareContent_Sina = bean.getDesc_weibo();
                                shareImg = bean.getPic();
                                shareUrl = bean.getUrl();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends obj as a JSON POST through the application request queue. Success goes through
     * CheckResponse to onResponseData and on to ParsingJSON with the same type. Any error stops
     * the list animation and clears isLoadding, whatever the request type.
     */
    private void getDataPost(String url, JSONObject obj,final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                ParsingJSON(jsonObject,type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showData.stopXListView();
                isLoadding = false;
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type",  "application/json; charset=UTF-8");
                return headers;
            }
        };

        mainapplication.addToRequestQueue(request);
    }

    /**
     * Marker chosen by the cycling thread on its worker thread, then read on the main thread when
     * mHandler shows or hides its window.
     */
    Marker showMarker;

    /**
     * The single marker for the user's own position; showMyPosition replaces it each time.
     */
    Marker myMarker;

    /**
     * Tinted flag bitmap built on first use and shared by every flag marker.
     */
    Bitmap other_bitmap;

    /**
     * Renders the flag layout into a marker icon at the given position and registers the marker in
     * both collections. ParsingJSON calls it inside its allMarker lock; lat comes from the bean's
     * y and lng from its x.
     */
    public void showPosition(double lat, double lng,MapALLMarkerBean bean) {
        try {
            LatLng pLatlng = new LatLng(lat, lng);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_flag_marker, null);
            tranGroupAndChild(view);

            if(other_bitmap == null){
                other_bitmap = Util.setFlagColor(MyFootPrintActivity.this,map_color,R.drawable.map_flag);
            }

            ImageView img = (ImageView) view.findViewById(R.id.img);

            img.setImageBitmap(other_bitmap);

            view.findViewById(R.id.zhan).setVisibility(View.VISIBLE);

            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(pLatlng)
                    .title("终点在这里")
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .draggable(true));
            allMarker.add(marker);
            allMarkerInfo.put(marker,bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the previous own-position marker before adding the new one, so at most one is ever
     * on the map.
     */
    public void showMyPosition(double lat, double lng) {
        try {
            LatLng pLatlng = new LatLng(lat, lng);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_my_marker, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageResource(R.drawable.community_my_poin_img);

            view.findViewById(R.id.map_flag_bg).setVisibility(View.GONE);

            if(myMarker != null){
                myMarker.remove();
            }
            myMarker = aMap.addMarker(new MarkerOptions()
                    .position(pLatlng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .draggable(true));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
