/*
 * Runs a gold-coin recharge screen. It fetches the recharge options and a description page, lets
 * the user pick an amount and a payment channel, then requests an order and hands it to the WeChat
 * or Alipay SDK. Every request goes through getDataPost, whose numeric type tag sends the JSON
 * reply back into the ParsingJSON switch, so all screen updates start there. Shared fields carry
 * state between steps: listData and selectItemData hold the options and the current pick, pay_type
 * holds the channel, and order_no keeps the WeChat order for a later status query. Alipay results
 * come back through mHandler; the public wechatResult and the static activity field let other code
 * trigger the WeChat order query.
 */
package com.renraren.member.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.PayAdapter;
import com.renraren.member.bean.OrderPayBean;
import com.renraren.member.bean.PayResultBean;
import com.renraren.member.bean.RechargeBean;
import com.renraren.member.bean.RechargeListBean;
import com.renraren.member.bean.ResultBean;
import com.renraren.member.bean.WechatPayBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.script.BaseJavascriptInterFace;
import com.renraren.member.util.PayResult;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.xzh.gpuimage_master.view.YmatouDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the two channel rows and the confirm button, and
 * onClick dispatches on the view id.
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    private TextView now_recharge, after_recharge;//当前金币，充值后的金币数量
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ListView show_data;
    private PayAdapter adapter;//预设金额
    private View btn_OK;//确定
    private RelativeLayout Rl_wecaht, Rl_zhifubao;//微信，支付宝的选择
    private ImageView wechat_oval, zhifubao_oval;//微信支付按钮变色
    /**
     * Holds the balance from the list reply and stays 0 until that reply arrives; updataGoins adds
     * to it to preview the total after recharge.
     */
    private int goins_number = 0;//金币的初始值为0
    /**
     * Stays null until a type 3 reply arrives. It is the same list the adapter shows, so a list
     * position indexes it directly.
     */
    private List<RechargeListBean> listData;
    /**
     * Holds "1" for WeChat or "2" for Alipay. It stays null until a channel is chosen by a tap or
     * by the server's preselection, and launchPay refuses to start while it is unset.
     */
    private String pay_type;//支付方式
    /**
     * Set by updataGoins on a tap or a default item. launchPay reads its id, and a not_give order
     * reply marks this same object so that the retry sends the flag.
     */
    private RechargeListBean selectItemData;

    /**
     * Assigned in onCreate so code elsewhere can reach the running instance; each new instance
     * overwrites it.
     */
    public static PayActivity activity;
    private WebView webView;
    private ImageView pay_line;//分割线
    /**
     * Starts empty so that wechatResult does nothing until a WeChat order reply has stored the
     * server's order number.
     */
    private String order_no = "";//微信支付的order_no，用于验证用

    /**
     * Created in onCreate with the configured app id and used only by weChatPay to send the
     * payment request.
     */
    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        api = WXAPIFactory.createWXAPI(this, GlobalConstants.WX_APP_ID);
        activity = this;
        tranGroupAndChild(findViewById(R.id.allView));
        initView();
        initData();
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        pullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
        show_data = (ListView) findViewById(R.id.show_data);
        adapter = new PayAdapter(PayActivity.this);
        adapter.setData(new ArrayList<RechargeListBean>());
        show_data.setAdapter(adapter);
        show_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap marks the row in the adapter, recomputes the after-recharge preview, and
                // logs a changeRechargeAmount event carrying the item's id.
                adapter.selcted(i);
                updataGoins(listData.get(i));
                final HashMap<String, String> data = new HashMap<>();
                data.put("payId", "" + listData.get(i).getId());
                ClickEvent.add(PayActivity.this, "changeRechargeAmount", data);
            }
        });
        now_recharge = (TextView) findViewById(R.id.now_recharge);
        after_recharge = (TextView) findViewById(R.id.after_recharge);
        Rl_wecaht = (RelativeLayout) findViewById(R.id.Rl_wecaht);
        Rl_zhifubao = (RelativeLayout) findViewById(R.id.Rl_zhifubao);
        wechat_oval = (ImageView) findViewById(R.id.wechat_oval);
        zhifubao_oval = (ImageView) findViewById(R.id.zhifubao_oval);
        Rl_wecaht.setOnClickListener(this);
        Rl_zhifubao.setOnClickListener(this);
        btn_OK = findViewById(R.id.btn_OK);
        btn_OK.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        pay_line = (ImageView) findViewById(R.id.pay_line);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Both requests run on a new thread because Util.updateToken runs first on that thread. The
     * list request is tagged 3 and the page request 4, so their replies reach different
     * ParsingJSON cases. Pull-to-refresh, cancelling the not_give dialog and a failed payment
     * query all call this to reload the screen.
     */
    private void initData() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(PayActivity.this);
                //充值列表获取
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/recharge/get"), null, 3);
                //协议数据的获取
                try {
                    final JSONObject jObj = new JSONObject();
                    // The alias names which page's content the server returns for the description
                    // WebView.
                    jObj.put("alias", "android_pay_desc");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/page/info"), jObj, 4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();

    }


    /**
     * Filled on the main thread in launchPay and then read by the worker thread that builds the
     * WeChat order.
     */
    String str_ip;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Rl_wecaht://微信
                selectWechatPay();
                break;
            case R.id.Rl_zhifubao://支付宝
                selectAliPay();
                break;
            case R.id.btn_OK://确定
                launchPay();
                break;
        }
    }

    /**
     * Needs both a channel and an amount; otherwise it only shows a toast. It builds the order
     * body and posts it with tag 1. The not_give dialog's confirm button calls it again, and by
     * then selectItemData carries not_give, so the retry adds that field.
     */
    private void launchPay() {
        if (Util.isNotNull(pay_type) && selectItemData != null) {
            final HashMap<String, String> data = new HashMap<>();
            data.put("payId", "" + selectItemData.getId());
            ClickEvent.add(PayActivity.this, "payNow", data);
            // If no address is available, the loopback address is sent so that the user_ip field
            // is never empty.
            if (Util.isNotNull(Util.getIPAddress(PayActivity.this))) {
                str_ip = Util.getIPAddress(PayActivity.this);
            } else {
                str_ip = "127.0.0.1";
            }
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateToken(PayActivity.this);
                    try {
                        final JSONObject jObj = new JSONObject();
                        jObj.put("gold_id", "" + selectItemData.getId());
                        // Only the WeChat order carries user_ip; the Alipay body has just the
                        // channel name.
                        if ("1".equals(pay_type)) {
                            jObj.put("pay_type", "wechat");
                            jObj.put("user_ip", "" + str_ip);
                        } else if ("2".equals(pay_type)) {
                            jObj.put("pay_type", "alipay");
                        }
                        if (Util.isNotNull(selectItemData.getNot_give())) {
                            jObj.put("not_give", "not_give");
                        }
                        // app_show is "1" whenever the item has a nonzero exchange_num, and "0"
                        // otherwise; for example, exchange_num 3 sends "1".
                        if (selectItemData.getExchange_num() != 0) {
                            jObj.put("app_show", "1");
                        } else {
                            jObj.put("app_show", "0");
                        }
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/pay/order"), jObj, 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        } else {
            Toast.makeText(PayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server for the status of the stored WeChat order. It uses tag 5, the same tag as
     * the Alipay notify call, so both channels finish in one result handler.
     */
    public void wechatResult() {
        if (Util.isNotNull(order_no)) {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateToken(PayActivity.this);
                    try {
                        final JSONObject jObj = new JSONObject();
                        jObj.put("out_trade_no", "" + order_no);
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/pay/query_order"), jObj, 5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    /**
     * 选择支付宝支付
     */
    private void selectAliPay() {
        // The oval_pay_b drawable marks the chosen channel and oval_pay_a the other, so the two
        // ovals always show opposite states.
        wechat_oval.setBackgroundResource(R.drawable.oval_pay_a);
        zhifubao_oval.setBackgroundResource(R.drawable.oval_pay_b);
        pay_type = "2";
    }

    /**
     * 选择微信支付
     */
    private void selectWechatPay() {
        wechat_oval.setBackgroundResource(R.drawable.oval_pay_b);
        zhifubao_oval.setBackgroundResource(R.drawable.oval_pay_a);
        pay_type = "1";
    }

    /**
     * 接口获取数据解析
     *
     * @param jsonObject
     * @param type
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        // Runs in the response callback of getDataPost. The tags are 1 for the order reply, 2 for
        // an Alipay order string read straight from data.info, 3 for the recharge list, 4 for the
        // description page, and 5 for a payment result.
        switch (type) {
            case 1:
                try {
                    final ResultBean resultData = JSON.parseObject(jsonObject.toString(), ResultBean.class);
                    // A nonzero errcode in the ResultBean shows the server message. Otherwise the
                    // raw errcode is checked again against the success constant before the order
                    // data is read.
                    if (resultData.getErrcode() != 0) {
                        Toast.makeText(PayActivity.this, resultData.getMessage() + "", Toast.LENGTH_SHORT).show();
                    } else {
                        if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                            final OrderPayBean orderData = JSON.parseObject(jsonObject.getJSONObject("data").toString(), OrderPayBean.class);
                            String str_info = orderData.getInfo();
                            // An info value of "not_give" means no order was made. The item is
                            // marked not_give and a dialog shows the server message: confirm
                            // resends the order with the flag, and cancel reloads the screen.
                            if ("not_give".equals(str_info)) {
                                selectItemData.setNot_give("not_give");
                                YmatouDialog gpsDialog = new YmatouDialog(PayActivity.this);
                                gpsDialog.setCancelName("取消");
                                gpsDialog.setSubmitName("确认");
                                gpsDialog.setTitle(orderData.getMessage() + "");
                                gpsDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
                                    @Override
                                    public void onClick(View v, YmatouDialog.ClickType type) {
                                        if (type == YmatouDialog.ClickType.CONFIRM) {// click SUBMIT button
                                            launchPay();
                                        } else {// click CANCEL button
                                            initData();
                                        }
                                    }
                                });
                                gpsDialog.show();
                            } else {
                                // Any other info value is the payment payload. For WeChat it is
                                // JSON parsed into the SDK request, and order_no is saved for the
                                // later query; for Alipay it is the raw order string given to the
                                // SDK.
                                if ("1".equals(pay_type)) {
                                    WechatPayBean data = JSON.parseObject(str_info, WechatPayBean.class);
                                    weChatPay(data);
                                    order_no = data.getOrder_no();
                                } else if ("2".equals(pay_type)) {
                                    final String orderInfo = str_info;
                                    zhifubaoPay(orderInfo);
                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        final String orderInfo = jsonObject.getJSONObject("data").getString("info");
                        zhifubaoPay(orderInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    /**
                     *  获取充值列表和初始化数据，
                     */
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The reply's data object gives the options list, the current score and
                        // the per-channel flags and preselection.
                        RechargeBean allData = JSON.parseObject(jsonObject.getJSONObject("data").toString(), RechargeBean.class);
                        listData = allData.getList();
                        adapter.setData(listData);
                        Util.setListViewHot(show_data);
                        goins_number = allData.getScore();//剩余金币数量
                        now_recharge.setText("目前金币:" + goins_number);
                        // Every item with default_check 1 goes through updataGoins. If several are
                        // flagged, the last one becomes the selection and its preview is shown.
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getDefault_check() == 1) {
                                updataGoins(listData.get(i));
                            }
                        }
                        // Rows are only made visible here when their flag is 1; nothing in this
                        // method hides them.
                        if (1 == allData.getIs_wechatpay()) {
                            Rl_wecaht.setVisibility(View.VISIBLE);
                        }
                        if (1 == allData.getIs_alipay()) {
                            Rl_zhifubao.setVisibility(View.VISIBLE);
                        }
                        // The divider between the rows appears only when both channels are
                        // enabled.
                        if (1 == allData.getIs_wechatpay() && 1 == allData.getIs_alipay()) {
                            pay_line.setVisibility(View.VISIBLE);
                        }
                        // The server's preferred channel is preselected only if that channel is
                        // also enabled. Otherwise pay_type keeps its earlier value, which is null
                        // on first load.
                        if ("alipay".equals(allData.getPay_selected()) && 1 == allData.getIs_alipay()) {//支付宝
                            selectAliPay();
                        } else if ("wechatpay".equals(allData.getPay_selected()) && 1 == allData.getIs_wechatpay()) {//微信
                            selectWechatPay();

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success and after a JSON failure alike, so the pull-down spinner
                // always stops; the error listener does the same for network failures.
                pullToRefreshScrollView.onRefreshComplete();
                break;
            case 4:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The body string becomes the content injected into the local template
                        // once it finishes loading.
                        initWebView(jsonObject.getJSONObject("data").getString("title"), jsonObject.getJSONObject("data").getString("body"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The result sits in data.info. Its msg is always shown. Code "1000"
                        // closes the screen, and any other code reloads the list and balance.
                        final PayResultBean resultData = JSON.parseObject(jsonObject.getJSONObject("data").getJSONObject("info").toString(), PayResultBean.class);
                        Toast.makeText(PayActivity.this, resultData.getMsg() + "", Toast.LENGTH_SHORT).show();
                        if ("1000".equals(resultData.getCode())) {//支付成功
                            finish();
                        } else {
                            initData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * POST方式获取数据
     *
     * @param url
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        // Sends obj as the JSON body of a Volley POST. The final type is captured by the success
        // callback so that ParsingJSON knows how to read the reply, and the request runs once
        // mainapplication queues it.
        final JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, type);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i("aaa", "error");
                        // Stops the refresh spinner on a network error, so a failed pull does not
                        // leave the spinner showing.
                        pullToRefreshScrollView.onRefreshComplete();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mainapplication.addToRequestQueue(request);
    }

    /**
     * Copies the server-signed fields one by one into the SDK request, and sendReq passes it to
     * the WeChat app. No result comes back through this method.
     */
    private void weChatPay(WechatPayBean data) {
        final PayReq request = new PayReq();
        request.appId = data.getAppId();
        request.partnerId = data.getPartnerId();
        request.prepayId = data.getPrepayId();
        request.packageValue = data.getPackageValue();
        request.nonceStr = data.getNonceStr();
        request.timeStamp = data.getTimeStamp();
        request.sign = data.getSign();
        api.sendReq(request);
    }

    /**
     * Marks Alipay result messages in mHandler; any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * Alipay results from the pay thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。 */
                    final String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    final String resultStatus = payResult.getResultStatus();
                    // Reports the SDK status and result to the server with type "1". It uses tag
                    // 5, so the server's verdict is handled the same way as a WeChat order query.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(PayActivity.this);
                            try {
                                JSONObject jObj = new JSONObject();
                                jObj.put("type", "1");
                                jObj.put("status", resultStatus);
                                // The result text is Base64-encoded by Util.getBASE64 before it
                                // goes into the JSON body.
                                String str_result = Util.getBASE64(resultInfo);
                                jObj.put("result", str_result);
                                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/pay/alipay_notify"), jObj, 5);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    th.start();

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 支付宝支付
     *
     * @param orderInfo
     */
    private void zhifubaoPay(final String orderInfo) {
        // payV2 blocks until the user leaves the Alipay flow, so it runs on its own thread; true
        // asks the SDK to show its loading view. The result map is posted to mHandler as an
        // SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 数据更新
     *
     * @param
     */
    public void updataGoins(RechargeListBean itemData) {
        // The bonus give_num is added only when both give_num and exchange_num are nonzero. For
        // example, with balance 100, gold 500 and give 50, exchange_num 1 gives 650, while
        // exchange_num 0 gives 600.
        selectItemData = itemData;
        int sum = 0;
        if (itemData.getGive_num() != 0 && itemData.getExchange_num() != 0) {
            sum = goins_number + itemData.getGold_num() + itemData.getGive_num();
        } else {
            sum = goins_number + itemData.getGold_num();
        }
        /*金额状态变化*/
        String str_name = "<font color=#666666>充值后:</font><font color=#BE9A1B>" + sum + "</font>";
        after_recharge.setText(Html.fromHtml(str_name));

    }

    /**
     * Holds the page body until onPageFinished can inject it into the loaded template.
     */
    String htmlContent;

    //初始化webview
    public void initWebView(String title, String body) {
        htmlContent = body;
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        // 添加js监听 这样html里面的js函数就能调用这个类的方法了
        webView.addJavascriptInterface(new JavascriptInterface(PayActivity.this), "imagelistner");


        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("file:///android_asset/index_no_css.html");

    }

    /**
     * Re-enables JavaScript when a page starts and finishes, and injects the stored body once the
     * template is ready.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // 以转义后的字符串字面量传入页面内容
            webView.loadUrl("javascript:updataBody(" + JSONObject.quote(htmlContent) + ")");
            webView.invalidate();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /*定义JS需要调用的方法
    被JS调用的方法必须加入@JavascriptInterface注解
    */
    public class JavascriptInterface extends BaseJavascriptInterFace {
        ArrayList<String> urls2 = new ArrayList<>();
        boolean haveClick = false;
        private Context context;

        public JavascriptInterface(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        @android.webkit.JavascriptInterface
        public void goOtherIntent(String imgurl) {
            Util.startActivity(context, imgurl);
        }
    }

    /******************************************
     * pulltorefreshscrollview 监听
     **************************************************/
    private final class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            initData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the top bar colour on every resume, not just once in onCreate.
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));

    }


}
