/*
 * Shows one coin-exchange goods item and decides whether the user can redeem it. onCreate reads
 * goods_id and binds views. Every onResume calls initData, which builds the request on a worker
 * thread and queues it through getDataPost. ParsingJSON then fills the texts, the redeem button,
 * the image carousel and two WebViews from the "data" object. mHandler switches the loading
 * overlay and the retry panel around each request. bean and isFrist persist across refreshes, so
 * only the first successful load shows the overlay and builds the carousel.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.GoodsDetailsBean;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.constant.What;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.pageradapter.NewItemPagerAdapter;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.viewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 商品详情 */
public class GoodsDetailsActivity extends BaseActivity {

    private TextView go_register;

    private TextView go_login;

    /**
     * Login/register bar, shown by onResume only while BaseActivity.needLogin() returns true.
     */
    private LinearLayout LL_login_btn;

    /** 商品ID */
    private String goods_id;
    private TextView detail_title;
    private TextView price;
    private TextView remain_number;
    private TextView limit_number;
    private TextView Exchange_number;
    private WebView goods_webview;
    private WebView parameter_webview;
    private LinearLayout parameter_linear;
    private TextView goods_context;
    /**
     * Set in onCreate to the most recent instance so other screens can reach it; nothing in this
     * class clears it.
     */
    public static Activity GoodsDetailsActivity_2;
    private TextView now_coins;
    private TextView shengyu_coins;
    private LinearLayout OK;
    private TextView OK_text;
    /** 弹框 */
    private LinearLayout LL_order_status;
    private TextView tx_order_status;
    /**
     * Stays null until the first successful parse; initData checks it to show the loading overlay
     * only for that first load.
     */
    GoodsDetailsBean bean;
    private String goods_type;
    /**
     * Coin balance taken from use_score and forwarded to ConfirmOrderActivity as the "all_coins"
     * extra.
     */
    public String all_coins;
    /**点dot*/
    private LinearLayout dotLayout;
    /**首次进来点*/
    private boolean isFrist = true;
    private AutoScrollViewPager detail_img;

    private WindowManager windowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_detail);
        GoodsDetailsActivity_2 = this;
        tranGroupAndChild(findViewById(R.id.main));

        windowManager = getWindowManager();
        // May be null if the extra is missing; initData then sends the literal text "null",
        // because goods_id+"" turns null into "null".
        goods_id = getIntent().getStringExtra("goods_id");

        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Login state and goods data are re-read on every resume, so returning from the login,
        // register or order screens shows the current balance and order status.
        if (BaseActivity.needLogin()) {
            LL_login_btn.setVisibility(View.VISIBLE);
        } else {
            LL_login_btn.setVisibility(View.GONE);
        }
        initData();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }
    /** 界面切换失败按钮*/
    private RelativeLayout again_rel;
    private Button again_btn;
    /** 加载待确认*/
    View loadingLayout;

    /**
     * Must run before initData, because the click handlers, mHandler and ParsingJSON all use the
     * fields looked up here; onCreate calls it before onResume can fire.
     */
    private void initView() {
        loadingLayout = findViewById(R.id.loadingLayout);
        again_rel = (RelativeLayout) findViewById(R.id.again_rel);
        again_btn = (Button) findViewById(R.id.again_btn);
        again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the whole fetch; the loading overlay reappears only while bean is
                // still null.
                initData();
            }
        });

        LL_order_status = (LinearLayout) findViewById(R.id.LL_order_status);
        tx_order_status = (TextView) findViewById(R.id.tx_order_status);

        detail_img = (AutoScrollViewPager) findViewById(R.id.detail_img);
        dotLayout=(LinearLayout)findViewById(R.id.dotLayout);
        detail_title = (TextView) findViewById(R.id.detail_title);
        price = (TextView) findViewById(R.id.price);
        remain_number = (TextView) findViewById(R.id.remain_number);
        limit_number = (TextView) findViewById(R.id.limit_number);
        Exchange_number = (TextView) findViewById(R.id.Exchange_number);
        goods_context = (TextView) findViewById(R.id.goods_context);

        goods_webview = (WebView) findViewById(R.id.goods_webview);
        parameter_linear = (LinearLayout) findViewById(R.id.parameter_linear);
        parameter_webview = (WebView) findViewById(R.id.parameter_webview);

        now_coins = (TextView) findViewById(R.id.now_coins);
        shengyu_coins = (TextView) findViewById(R.id.shengyu_coins);
        OK = (LinearLayout) findViewById(R.id.OK);
        OK_text = (TextView) findViewById(R.id.OK_text);
        LL_login_btn = (LinearLayout) findViewById(R.id.LL_login_btn);
        go_login = (TextView) findViewById(R.id.go_login);
        go_register = (TextView) findViewById(R.id.go_register);
        /***********注册界面*************/
        go_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(GoodsDetailsActivity.this, LoginActivity.class);
                startActivity(in);
            }
        });
        go_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent();
                in.setClass(GoodsDetailsActivity.this, RegisterActivity.class);
                startActivity(in);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailsActivity.this.finish();
            }
        });

    }

    /**
     * Messages: LOADDING_SHOW shows loading, LOADDING_HIDE hides it, AGAIN_SHOW shows the retry
     * panel and AGAIN_HIDE hides it.
     * Posting to this handler lets background code change views on the UI thread.
     */
    public Handler mHandler = new Handler() {

        //当有消息发送出来的时候就执行Handler的这个方法
        @Override
        public void handleMessage(Message msg) {

            // Created with the no-argument Handler constructor during field initialisation, so
            // messages run on the thread that built the activity, the UI thread.
            super.handleMessage(msg);

            switch (msg.what) {

                case What.LOADDING_SHOW: // 开始加载
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.VISIBLE);
                    }
                    break;

                case What.LOADDING_HIDE: // 加载结束
                    if (loadingLayout != null) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    break;

                case What.AGAIN_SHOW: // 显示重新加载
                    if (again_rel != null) {
                        again_rel.setVisibility(View.VISIBLE);
                    }
                    break;

                case What.AGAIN_HIDE: // 隐藏重新加载
                    if (again_rel != null) {
                        again_rel.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    };

    private void initData() {
        if (bean == null) {
            // Later refreshes update the screen silently, without the overlay.
            mHandler.sendEmptyMessage(What.LOADDING_SHOW);
        }
        Thread th = new Thread(new Runnable() {

            @Override
            public void run() {
                // The token update and request building run on a new thread; only the request
                // itself goes through the Volley queue.
                Util.updateToken(GoodsDetailsActivity.this);

                try {

                    JSONObject jObj = new JSONObject();
                    jObj.put("goods_id", goods_id+"");
                    // The same jObj feeds the URL builder and becomes the POST body in
                    // getDataPost.
                    String url=Util.getUploadTokenURL(jObj,"/api/v2_2/goods/info");
                    // Type 1 selects the only branch ParsingJSON handles, the full detail parse.
                    getDataPost(url, jObj, 1);

                } catch (JSONException e1) {
                    // If building the body fails, no request is sent and no handler message
                    // follows, so a first-load overlay stays visible and the retry panel stays
                    // hidden.
                    e1.printStackTrace();
                }
            }

        });

        th.start();
    }
    /**
     * Runs inside the Volley success callback, which Volley delivers on the main thread, so views
     * are changed directly. A non-success errcode leaves the screen as it was. Any exception is
     * printed, and the screen keeps whatever was already set.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1://解析所有内容
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),GoodsDetailsBean.class);
                        detail_title.setText(bean.getGoods_name()+"");
                        price.setText(bean.getScore()+"");
                        // The limit text needs the key present, a non-null value and a value other
                        // than "0". For example, limit "2" with unit "件" gives "限制2件/人". Without a
                        // unit it gives "限制2/人". Otherwise the text is cleared.
                        if (jsonObject.getJSONObject("data").has("limit_number")&&
                                (bean.getLimit_number()!=null)&&!"0".equals(bean.getLimit_number())){
                            if (jsonObject.getJSONObject("data").has("goods_unit")&&
                                    (bean.getGoods_unit()!=null)){
                                limit_number.setText("限制"+bean.getLimit_number()+bean.getGoods_unit()+"/人");
                            }else{
                                limit_number.setText("限制"+bean.getLimit_number()+"/人");
                            }
                        }else{
                            limit_number.setText("");
                        }

                        // Always set, so a missing goods_number shows as "剩余:null".
                        remain_number.setText("剩余:"+bean.getGoods_number());

                        // The exchanged count is hidden when the key is absent, null or "0".
                        if (jsonObject.getJSONObject("data").has("exchange_number")&&
                                (bean.getExchange_number()!=null)&&!"0".equals(bean.getExchange_number())){
                            Exchange_number.setVisibility(View.VISIBLE);
                            Exchange_number.setText("已兑:"+bean.getExchange_number());
                        }else{
                            Exchange_number.setVisibility(View.GONE);
                        }
                        all_coins = bean.getUse_score();
                        now_coins.setText("现有金币:"+bean.getUse_score());

                        // A positive surplus means enough coins. The surplus is shown with
                        // thousands separators, e.g. 12345 as "兑换结余:12,345", and the button opens
                        // ConfirmOrderActivity. Zero or a negative surplus shows a shortage
                        // warning, and the button opens InfoActivity with alias "week_desc".
                        int shengyu = bean.getSurplus_score();
                        goods_type = bean.getGoods_type();
                        if (shengyu > 0){
                            shengyu_coins.setTextColor(Color.parseColor("#272727"));
                            shengyu_coins.setText("兑换结余:"+priceText(shengyu+""));
                            OK_text.setText("马上兑换");
                            OK.setBackgroundColor(Color.parseColor("#FF7152"));
                            OK.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent();
                                    in.putExtra("goods_id",goods_id);
                                    in.putExtra("all_coins",all_coins);
                                    in.setClass(GoodsDetailsActivity.this, ConfirmOrderActivity.class);
                                    startActivity(in);
                                }
                            });
                        }else{
                            shengyu_coins.setTextColor(Color.parseColor("#FF3F15"));
                            shengyu_coins.setText("您的金币不足");
                            OK_text.setText("如何赚取金币");
                            OK.setBackgroundColor(Color.parseColor("#88C000"));
                            OK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent in = new Intent();
                                    in.setClass(GoodsDetailsActivity.this, InfoActivity.class);
                                    in.putExtra("alias","week_desc");
                                    startActivity(in);

                                }
                            });
                        }

                        // The banner is reset to hidden on each parse so a status that has changed
                        // since the last resume disappears.
                        LL_order_status.setVisibility(View.GONE);
                        int order_status = bean.getOrder_status();
                        // Status 2 (personal limit reached) and status 3 (restocking) are checked
                        // after the surplus branch, so their empty listener replaces the one set
                        // above, while the button text and colour stay as set there.
                        if (order_status == 2){
                            LL_order_status.setVisibility(View.VISIBLE);
                            tx_order_status.setText("每人限购"+bean.getLimit_number()+"次,您已满额");
                            OK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        if (order_status == 3){
                            LL_order_status.setVisibility(View.VISIBLE);
                            tx_order_status.setText("商品已兑换完，正在补货......");
                            OK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }

                        //设置 新闻图片
                        JSONArray file = jsonObject.getJSONObject("data").optJSONArray("file");
                        List<ImagePathBean> adsData = file == null ? null : JSON.parseArray(file.toString(),ImagePathBean.class);
                        // After the first build, later refreshes keep the existing pages and dots
                        // untouched.
                        if (isFrist) {
                            int size = 0;
                            if (adsData != null) {
                                size = adsData.size();
                            }
                            if (size > 0) {
                                isFrist = false;
                                //需要在1,2张图片时 翻页 采用此变量
                                boolean isZero = true;
                                final NewItemPagerAdapter pagerAdapter = new NewItemPagerAdapter();
                                final List<View> dotViewsList = new ArrayList<View>();
                                //清空滚动dot
                                dotLayout.removeAllViews();
                                //根据轮播数，初始化滚动点
                                final int defaultSize = size;
                                // Dots are created from defaultSize, the image count before
                                // padding, so duplicated pages never add extra dots; the first dot
                                // starts focused.
                                for(int i = 0;i<defaultSize;i++){
                                    ImageView view =new ImageView(GoodsDetailsActivity.this);
                                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                                    ImageView dotView=new ImageView(GoodsDetailsActivity.this);
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.rightMargin = tranWidth(9);
                                    dotLayout.addView(dotView,params);
                                    if(i==0){
                                        dotView.setBackgroundResource(R.drawable.point_focus);
                                    }else{
                                        dotView.setBackgroundResource(R.drawable.point_normal);
                                    }
                                    dotViewsList.add(dotView);
                                }
                                // Short lists are padded to at least three pages: one image a
                                // becomes [a,a,a], and two images a,b become [a,b,a,b]. The
                                // padding adds to adsData, so the page loop below covers the
                                // copies too. isZero stays true in every branch, so auto scroll
                                // always starts once the carousel is built.
                                if (1==size) {//如果为一个的时候，复制2个，滚动
                                    adsData.add(adsData.get(0));
                                    adsData.add(adsData.get(0));
                                    isZero = true;
                                } else if (2 == size) {//如果为两个的时候，复制第1个和第2个，滚动
                                    adsData.add(adsData.get(0));
                                    adsData.add(adsData.get(1));
                                }
                                for (int i = 0; i < adsData.size(); i++) {
                                    // Each page is inflated from goods_item. The image load is
                                    // skipped when actIsDestory reports the activity destroyed,
                                    // because Glide is bound to this activity.
                                    View view = LayoutInflater.from(this).inflate(R.layout.goods_item, null);
                                    BaseActivity.tranGroupAndChild(view);
                                    ImageView gallery_image = (ImageView) view.findViewById(R.id.gallery_image);
                                    TextView news_title = (TextView) view.findViewById(R.id.news_title);
                                    if (!BaseActivity.actIsDestory(this)) {
                                        // The same width value is passed for both dimensions of
                                        // the requested image.
                                        String pricture = Util.getImageALiUrl(adsData.get(i).getPath(),width,width);
                                        Glide.with(this).load(pricture).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ads_title_img).error(R.drawable.ads_title_img).into(gallery_image);

                                    }
                                    // newsTitle is always empty here, so every page's title view
                                    // ends up INVISIBLE but still takes space.
                                    String newsTitle = "";
                                    if (newsTitle == null || "".equals(newsTitle.trim())) {
                                        news_title.setVisibility(View.INVISIBLE);
                                    }
                                    news_title.setText(newsTitle + "");
                                    pagerAdapter.setData(view);
                                }

                                detail_img.setAdapter(pagerAdapter);
                                // Starts at adsData.size()*100, e.g. 300 for three pages. 300 % 3
                                // is 0, so the selected page corresponds to the first image,
                                // matching the focused first dot.
                                detail_img.setCurrentItem(adsData.size() * 100);
                                detail_img.setInterval(3000);
                                final boolean finalIsZero = isZero;
                                detail_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                                    // Dot index is position % defaultSize. With two images padded
                                    // to four pages, position 401 gives 401 % 2 = 1, the second
                                    // dot. Page 401 % 4 = 1 is image b, so the dot agrees because
                                    // the padding repeats the pair in order.
                                    public void onPageSelected(int position) {
                                        for(int i = 0; i < dotViewsList.size(); i++){
                                            if(i ==position%defaultSize){
                                                dotViewsList.get(i).setBackgroundResource(R.drawable.point_focus);
                                            }else{
                                                dotViewsList.get(i).setBackgroundResource(R.drawable.point_normal);
                                            }
                                        }
                                    }


                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                                if (finalIsZero){
                                    detail_img.startAutoScroll();
                                }
                            }

                        }

                        // The description is loaded only when it is non-null, non-empty and not
                        // the bare "<p></p>". Unlike the parameter section below, its WebView is
                        // not hidden otherwise, so it keeps any earlier content.
                        if ((bean.getGoods_desc()!=null)&&
                                !"<p></p>".equals(bean.getGoods_desc()) &&
                                !"".equals(bean.getGoods_desc())) {
                            String xmlStr = bean.getGoods_desc();
                            WebSettings webSettings = goods_webview.getSettings();
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            webSettings.setLoadWithOverviewMode(true);
                            // Content is wrapped by NewsDetailsActivity.getHtmlContent with text
                            // colour #676767, then loaded with a null base URL as UTF-8 HTML.
                            String htmlContent = NewsDetailsActivity.getHtmlContent(xmlStr, "#676767");
                            goods_webview.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                        }

                        // Same checks as the description, but here the whole parameter block is
                        // hidden when there is nothing to show.
                        if ((bean.getGoods_parameter()!=null)&&
                                !"<p></p>".equals(bean.getGoods_parameter()) &&
                                !"".equals(bean.getGoods_parameter())){
                            String xmlStr = bean.getGoods_parameter();
                            WebSettings webSettings = parameter_webview.getSettings();
                            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            webSettings.setLoadWithOverviewMode(true);
                            String htmlContent = NewsDetailsActivity.getHtmlContent(xmlStr, "#676767");
                            parameter_webview.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                            parameter_linear.setVisibility(View.VISIBLE);
                        }else{
                            parameter_linear.setVisibility(View.GONE);
                        }


                    }

                } catch (JSONException e) {
                    // Both catch blocks only print, so a missing "data" key or a bad field stops
                    // filling the screen partway without any message to the user.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /** 请求数据 */
    private void getDataPost(String url, JSONObject obj, final int type) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject jsonObject) {
                // These messages are queued on the same looper, so the overlay and retry panel
                // change after ParsingJSON returns from this callback.
                mHandler.sendEmptyMessage(What.LOADDING_HIDE);
                mHandler.sendEmptyMessage(What.AGAIN_HIDE);
                ParsingJSON(jsonObject, type);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(What.LOADDING_HIDE);
                // A failure hides the overlay and shows the retry panel, whose button calls
                // initData again.
                mHandler.sendEmptyMessage(What.AGAIN_SHOW);
                Log.i("aaa", "error");
            }

        }) {

            // Replaces Volley's default headers with explicit JSON Accept and Content-Type values.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");

                return headers;
            }
        };

        // Sent through the shared queue held by mainapplication.
        mainapplication.addToRequestQueue(request);

    }

    /**
     * Inserts a comma every three digits, counting from the right, by reversing the string,
     * cutting it into three-character chunks and reversing it back.
     */
    private String priceText(String price) {
        // 倒序字符串
        StringBuilder sb = new StringBuilder(price);
        sb.reverse();
        String priceTxt_new = sb.toString();
        // 三位加一个,
        String priceN = "";
        for (int i = 0; i < priceTxt_new.length(); i++) {
            // The last chunk may be shorter or empty. For "123456", reversed to "654321", the
            // chunks are "654," and "321,", then i=2 takes substring(6,6), an empty string, and
            // breaks.
            if (i * 3 + 3 > priceTxt_new.length()) {
                priceN += priceTxt_new.substring(i * 3, priceTxt_new.length());
                break;
            }
            priceN += priceTxt_new.substring(i * 3, i * 3 + 3) + ",";
        }
        // The trailing comma left when the length is a multiple of three is dropped. "654,321,"
        // becomes "654,321" and reverses to "123,456", while "1234567" gives "765,432,1" and then
        // "1,234,567".
        if (priceN.endsWith(",")) {
            priceN = priceN.substring(0, priceN.length() - 1);
        }
        StringBuilder sb2 = new StringBuilder(priceN);
        sb2.reverse();
        return sb2.toString();
    }
}
