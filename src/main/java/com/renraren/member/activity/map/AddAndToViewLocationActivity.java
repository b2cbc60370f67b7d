/*
 * Lets the user either pick a nearby place on an AMap 2D map or view one given coordinate,
 * depending on the "activityType" extra. In pick mode the activity is its own location source:
 * activate starts a high-accuracy AMapLocationClient, and each fix arrives in onLocationChanged,
 * which stores latLng and centres the camera. Each finished camera move is then reverse-geocoded,
 * and the results refill the shared allAddress list shown in the ListView. Tapping a row copies
 * its data into fields that the confirm button returns as result extras. In "select" mode the list
 * and confirm button are hidden and a single marker is drawn at the sent coordinates.
 */
package com.renraren.member.activity.map;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.AddAndToViewLocationAdapter;
import com.renraren.member.bean.MapAddressBean;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

/**添加新的位置
 */
public class AddAndToViewLocationActivity extends BaseActivity implements LocationSource, AMapLocationListener, AMap.OnCameraChangeListener, View.OnClickListener {
    AMap aMap;
    MapView mMapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private ImageView map_zoom_big;// 放大
    private ImageView map_zoom_small;// 缩小
    private ImageView btn_map_back;// 返回
    private ImageView community_my_poin_img;// 自己的中心
    private ListView showData;// 地址
    /**
     * The same list instance is given to the adapter and refilled in place by each reverse-geocode
     * result, and row clicks index into it by position, so it must stay in step with what the list
     * shows.
     */
    private List<MapAddressBean> allAddress = new ArrayList<MapAddressBean>();// 存数高德地址信息
    AddAndToViewLocationAdapter adapter;

    /**
     * These four are set only by a row click; if the confirm button is pressed before any row is
     * chosen, the result extras carry null.
     */
    private String name;
    private String context;
    private String longitude;
    private String latitude;
    LinearLayout btn_ok;
    /**
     * Last successful location fix, null until the first one arrives; it is the reference point
     * for the 1000 m check and the target of the recentre button.
     */
    LatLng latLng;
    TextView btn_send;
    /** "select" 查看地址*/
    private String activityType="";

    /**
     * Read from the launching Intent and parsed only in "select" mode.
     */
    private String send_latitude;
    private String send_longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_toview);
        BaseActivity.tranGroupAndChild(findViewById(R.id.allview));
        // A missing extra gives null, and "select".equals(null) is false, so the activity then
        // runs in pick mode.
        activityType=getIntent().getStringExtra("activityType");
        send_longitude=getIntent().getStringExtra("send_longitude");
        send_latitude=getIntent().getStringExtra("send_latitude");

        showData = (ListView) findViewById(R.id.showData);

        adapter = new AddAndToViewLocationAdapter(this);
        adapter.setData(allAddress);
        showData.setAdapter(adapter);

        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get its onCreate with the saved state before init calls getMap.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        map_zoom_big = (ImageView) findViewById(R.id.map_zoom_big);
        map_zoom_small = (ImageView) findViewById(R.id.map_zoom_small);
        btn_map_back= (ImageView) findViewById(R.id.map_zoom_small);

        map_zoom_big.setOnClickListener(this);
        map_zoom_small.setOnClickListener(this);
        btn_map_back.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        community_my_poin_img = (ImageView) findViewById(R.id.community_my_poin_img);

        btn_ok = (LinearLayout)findViewById(R.id.btn_ok);
        btn_send=(TextView)findViewById(R.id.btn_send);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launching Intent is reused as the result, so any extras the caller sent come
                // back together with the four added here.
                Intent in = getIntent();
                in.putExtra("longitude", longitude);
                in.putExtra("latitude", latitude);
                in.putExtra("name", name);
                in.putExtra("str_context", context);
                setResult(RESULT_OK, in);
                finish();
            }
        });
        // Must run after btn_ok, showData and community_my_poin_img are bound, because setUpMap
        // changes their visibility. It must also run before the next line, which needs aMap
        // assigned.
        init();

        aMap.getUiSettings().setZoomControlsEnabled(false);// 是否显示默认的放大缩小控件
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 定位按钮是否显示

        showData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.select(position);
                // Values become strings by concatenation, so a latitude of 30.5 is returned as
                // "30.5", and a null name or snippet becomes the text "null".
                longitude = allAddress.get(position).getLatLonPoint().getLongitude() + "";
                latitude = allAddress.get(position).getLatLonPoint().getLatitude() + "";
                name = allAddress.get(position).getName() + "";
                context = allAddress.get(position).getContext() + "";
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_map_back:
                // Recentres on the last fix without changing the zoom; before the first fix
                // nothing happens.
                if (latLng != null) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 移动地图
                }
                break;
            case R.id.map_zoom_big:
                changeCamera(CameraUpdateFactory.zoomIn(),null);
                break;
            case R.id.map_zoom_small:
                changeCamera(CameraUpdateFactory.zoomOut(),null);
                break;
        }
    }
    private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
        // Animates over 500 ms; both zoom buttons pass a null callback.
        aMap.animateCamera(update, 500, callback);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // mListener is null after deactivate, so fixes delivered after onPause are ignored.
        if (mListener != null && amapLocation != null) {
            // Only a successful fix updates latLng and moves the camera to zoom 14.
            if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 移动地图
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14f));// 缩放级别
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    private void init() {
        // The guard keeps the map setup and listener registration to one run per activity
        // instance.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        if("select".equals(activityType)){
            btn_ok.setVisibility(View.GONE);
            showData.setVisibility(View.GONE);
            community_my_poin_img.setVisibility(View.GONE);

            // Both strings must be non-null and non-empty. Otherwise a toast is shown and no
            // marker is drawn.
            if(send_latitude!=null&&!"".equals(send_latitude)&&send_longitude!=null&&!"".equals(send_longitude)){
                showPosition(Double.parseDouble(send_latitude),Double.parseDouble(send_longitude));
            }else{
                Toast.makeText(this,"坐标异常",Toast.LENGTH_SHORT).show();
            }
        }else {
            // 自定义定位蓝点图标
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.position_img));
            myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
            myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
            aMap.setMyLocationStyle(myLocationStyle);
            // With this activity as the location source and my-location enabled, the map calls
            // activate, which starts the client whose fixes come back through onLocationChanged.
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 定位按钮是否显示
            aMap.setMyLocationEnabled(true);

            showData.setVisibility(View.VISIBLE);
            // The camera listener is registered only in pick mode, so view mode never
            // reverse-geocodes.
            aMap.setOnCameraChangeListener(this);
        }
    }
    /** 指定位置显示marker点**/
    public void showPosition(double position_latitude, double position_longitude) {
        try {
            LatLng pLatlng = new LatLng(position_latitude, position_longitude);

            // The marker icon is built from an inflated layout with its flag background hidden.
            // Anchor 0.5, 0.5 centres the icon on the point.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_flag_marker, null);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            img.setImageResource(R.drawable.community_my_poin_img);
            ImageView map_flag_bg = (ImageView) view.findViewById(R.id.map_flag_bg);
            map_flag_bg.setVisibility(View.GONE);
            aMap.addMarker(new MarkerOptions().position(pLatlng)
                    .title("终点在这里").anchor((float) 0.5, (float) 0.5)
                    .icon(BitmapDescriptorFactory.fromView(view))
                    .draggable(true));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(pLatlng));// the place is shown in the middle
            // View mode zooms to 16, closer than the 14 used for location fixes.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists; deactivate nulls it, so a later activate builds
        // a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    @Override
    public void deactivate() {
        mListener = null;
        // Stops updates, releases the client, then drops the reference.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        UiTool.setBackgroundColor(this,findViewById(R.id.title_bar));

        if(btn_send!=null){
            // The skin colour string goes through Color.parseColor, so it must be in a form that
            // method accepts, such as "#RRGGBB".
            btn_send.setTextColor(Color.parseColor(Util.getSkinTemplateBean(this).getTab_bar_background_text_color()));
        }

    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Location updates are stopped whenever the activity is paused.
        deactivate();
    }

    /**
     * 方法必须重写
     */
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
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LatLng target = cameraPosition.target;
        // Straight-line distance in metres between the new camera centre and the last fix.
        float calculateLineDistance = AMapUtils.calculateLineDistance(target, latLng);

        // Only centres within 1000 m of the fix are looked up. For example, after a drag 1500 m
        // away, the camera is moved back to the fix at zoom 16 instead.
        if (calculateLineDistance < 1000) {
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // A null result or POI list leaves the previous rows in place.
                    if (result == null || result.getRegeocodeAddress() == null
                            || result.getRegeocodeAddress().getPois() == null) {
                        return;
                    }
                    // Clears the highlighted row before the list is replaced, so an old index does
                    // not mark a new, unrelated row.
                    adapter.select(-1);
                    allAddress.clear();

                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    for (int i = 0; i < poiItems.size(); i++) {
                        MapAddressBean itemData = new MapAddressBean();
                        itemData.setName(poiItems.get(i).getTitle());
                        itemData.setContext(poiItems.get(i).getSnippet());
                        itemData.setLatLonPoint(poiItems.get(i).getLatLonPoint());
                        allAddress.add(itemData);
                    }
                    adapter.setData(allAddress);
                }

                @Override
                public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

                }
            });

            LatLonPoint lp = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
            // Searches POIs within 100 m of the centre, with coordinates of the AMAP type.
            RegeocodeQuery query = new RegeocodeQuery(lp, 100, GeocodeSearch.AMAP);
            // A new GeocodeSearch is made for each camera move; the result arrives later in
            // onRegeocodeSearched above.
            geocoderSearch.getFromLocationAsyn(query);

        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));// 移动地图
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16f));// 缩放级别
        }
    }
}
