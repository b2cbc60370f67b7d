/*
 * Shows a weekly-pay screen: a horizontal list of week entries, a timeline row built by hand
 * beneath it, sign-in for the checked week, a button to claim the weekly pay, and a help page in a
 * WebView. initData starts a worker thread that posts requests through getDataPost, each tagged
 * with a type code (1 week data, 2 sign-in, 3 claim, 4 help page). Each response comes back to
 * ParsingJSON, which switches on that code. The type-1 branch fills the shared state (wseeklyInfo,
 * allData, selectId, isOne) that the click handlers and weekSign read later. Successful sign-in
 * and claim responses call initData again to refresh, and the adapter's callback reaches weekSign
 * through back() and mHandler.
 */
package com.renraren.member.fragment.weekly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.weekly.WeeklyPageActivity;
import com.renraren.member.adapter.WeeklyInfoAdapter;
import com.renraren.member.bean.ResultBean;
import com.renraren.member.bean.WeeklyInfoBean;
import com.renraren.member.bean.WeeklyInfoListBean;
import com.renraren.member.bean.WeeklyInfoReceiveBean;
import com.renraren.member.callback.UpdateUserInfoCallBack;
import com.renraren.member.callback.callback;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.script.BaseJavascriptInterFace;
import com.renraren.member.util.Util;
import com.renraren.member.view.HorizontalListView;
import com.renraren.member.view.WeeklyReceiveDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter callback so that an action inside a list item can start a sign-in through
 * back().
 */
public class WeeklyInfoFragment extends BaseFragment implements callback {

    private LinearLayout show_timeline;
    private TextView btn_receive, last_week, this_week;
    /**
     * The list from the latest successful week-data response; it stays null until the first one
     * arrives, and the item click listener indexes into it by position.
     */
    private List<WeeklyInfoListBean> allData;
    /**
     * Id of the last entry with is_checked == 1 in the latest week data, because the timeline loop
     * overwrites it for each checked entry; weekSign sends this id to the server.
     */
    private String selectId;
    private WeeklyInfoAdapter adapter;
    private HorizontalListView show_week_pay;
    private FrameLayout loadingLayout;
    /**
     * Holds the help-page body from the time initWebView runs until onPageFinished can pass it
     * into the loaded page.
     */
    private String htmlContent;
    private WebView webView;
    /**
     * Parsed week data; its is_receive flag decides whether the claim button does anything.
     */
    private WeeklyInfoBean wseeklyInfo;
    /**
     * Message code that mHandler maps to weekSign.
     */
    private final int UPDATE_ACITON_FLAG = 1;
    /**
     * True until the first week-data response finds a checked entry; while true it shows the
     * loading overlay, requests the help page and allows the one-time scroll to the checked week.
     */
    private boolean isOne = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused when it already exists, so setup and the first data load run
        // only once per rootView; isOne is reset only along with a fresh inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_weekly_pay, null);
            isOne = true;
            initView();
            BaseActivity.tranGroupAndChild(rootView);
            initData();
        }
        return rootView;
    }

    @Override
    public void initView() {
        loadingLayout = (FrameLayout) rootView.findViewById(R.id.loadingLayout);
        show_week_pay = (HorizontalListView) rootView.findViewById(R.id.horizon_listview);
        adapter = new WeeklyInfoAdapter(getActivity());
        // Starts the adapter with an empty list so the view has an adapter before any data
        // arrives; ParsingJSON later hands it the same list object as allData.
        adapter.setData(new ArrayList<WeeklyInfoListBean>());
        adapter.setCall(this);
        show_week_pay.setAdapter(adapter);
        show_week_pay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes allData directly because the adapter was given that same list
                // in ParsingJSON.
                WeeklyInfoListBean itemData = allData.get(i);
                // Signs in only on the checked week when its is_sign is 0 (not signed); taps on
                // any other entry do nothing.
                if (1 == itemData.getIs_checked() && itemData.getIs_sign() == 0) {
                    weekSign();//签到
                }
            }
        });
        show_timeline = (LinearLayout) rootView.findViewById(R.id.show_timeline);
        last_week = (TextView) rootView.findViewById(R.id.last_week);
        this_week = (TextView) rootView.findViewById(R.id.this_week);
        btn_receive = (TextView) rootView.findViewById(R.id.btn_receive);
        btn_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored until week data has loaded and the server reports
                // is_receive as 1.
                if (wseeklyInfo != null && 1 == wseeklyInfo.getIs_receive()) {
                    ClickEvent.add(getActivity(), "getTheWeekSalary");
                    // The token refresh and the request setup run on a new thread; the response
                    // handling is done by ParsingJSON.
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(getActivity());
                            try {
                                //领取周薪
                                JSONObject jObj = new JSONObject();
                                jObj.put("push_id", "" + GlobalConstants.GETDEVICEID);
                                jObj.put("code_push_id", "" + Util.getMd5CodePushId());
                                // Type 3 routes the reply to the claim branch of ParsingJSON.
                                getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/week/receive"), jObj, 3);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                }
            }
        });
        webView = (WebView) rootView.findViewById(R.id.webView);
    }

    //签到
    public void weekSign() {
        // selectId is only set once a week-data response contains a checked entry, so before that
        // the user gets a network-error toast instead of a request.
        if (Util.isNotNull(selectId)) {
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Util.updateToken(getActivity());
                    try {
                        ClickEvent.add(getActivity(), "weekSalarySignIn", "week", "" + selectId);
                        JSONObject jObj = new JSONObject();
                        jObj.put("id", "" + selectId);
                        jObj.put("push_id", "" + GlobalConstants.GETDEVICEID);
                        jObj.put("code_push_id", "" + Util.getMd5CodePushId());
                        // Type 2 routes the reply to the sign-in branch, which refreshes the data
                        // on success.
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/week/sign"), jObj, 2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        } else {
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
        }
    }

    public void initData() {
        // The overlay is only shown while isOne is true, so refreshes after a sign-in or claim run
        // without it; getDataPost hides it again when the type-1 reply or error arrives.
        if (isOne) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                JSONObject jObj = new JSONObject();
                // Week data is requested with a null body; the URL is still built through
                // getUploadTokenURL like the other calls.
                getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/week/get"), null, 1);
                // isOne is read on the worker thread right after the week-data request is queued;
                // once a week-data response has cleared it, later refreshes skip the help page.
                if (isOne) {
                    try {
                        jObj = new JSONObject();
                        jObj.put("alias", "week_help");
                        getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/page/info"), jObj, 4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Handles one response according to the type code it was sent with. A non-success errcode is
     * silently ignored by every branch except the claim branch, which shows the server message.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1://周薪数据
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Converts the org.json data object to a string so fastjson can bind it to
                        // WeeklyInfoBean.
                        wseeklyInfo = JSON.parseObject(jsonObject.getJSONObject("data").toString(), WeeklyInfoBean.class);
                        last_week.setText("" + wseeklyInfo.getLast_week());
                        this_week.setText("" + wseeklyInfo.getThis_week());
                        btn_receive.setText("" + wseeklyInfo.getReceive_btn());
                        // is_receive == 1 gives the button its active green style; any other value
                        // gives the grey style, matching the click check above.
                        if (1 == wseeklyInfo.getIs_receive()) {
                            btn_receive.setTextColor(getResources().getColor(R.color.white));
                            btn_receive.setBackgroundResource(R.drawable.rounded_btn_86c34d);
                        } else {
                            btn_receive.setTextColor(getResources().getColor(R.color.led_desc_black));
                            btn_receive.setBackgroundResource(R.drawable.rounded_btn_eaeaea);
                        }
                        allData = wseeklyInfo.getList();
                        adapter.setData(allData);
                        // The timeline is rebuilt from scratch on every week-data response, so
                        // repeated refreshes do not stack rows.
                        show_timeline.removeAllViews();
                        for (int i = 0; i < allData.size(); i++) {
                            final WeeklyInfoListBean itemData = allData.get(i);
                            if (1 == itemData.getIs_checked()) {
                                selectId = itemData.getId();
                                if (isOne) {
                                    isOne = false;
                                    final int item_id = i;
                                    // Scrolls so that two entries come before the checked one: a
                                    // checked index of 5 selects 3, while an index of 2 or less
                                    // gives 0 or below and skips the scroll; the selection is
                                    // posted 350 ms later instead of being set right away.
                                    if (item_id - 2 > 0) {
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                show_week_pay.setSelection(item_id - 2);
                                            }
                                        }, 350);
                                    }
                                }
                            }
                            View view;
                            // The first entry uses the start layout, the last uses the end layout
                            // with a dot chosen by is_checked, and the rest use the center layout;
                            // a single-entry list gets only the start layout.
                            if (i == 0) {
                                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_weekly_time_start, null);
                            } else if (i == allData.size() - 1) {
                                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_weekly_time_end, null);
                                ImageView weekly_time_dian = (ImageView) view.findViewById(R.id.weekly_time_dian);
                                if (1 == itemData.getIs_checked()) {
                                    weekly_time_dian.setBackgroundResource(R.drawable.weekly_time_start);
                                } else {
                                    weekly_time_dian.setBackgroundResource(R.drawable.weekly_time_end);
                                }
                            } else {
                                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_weekly_time_center, null);
                            }
                            View left_line = view.findViewById(R.id.left_line);
                            View right_line = view.findViewById(R.id.right_line);
                            ImageView is_weekly_time_selected = (ImageView) view.findViewById(R.id.is_weekly_time_selected);
                            TextView weekly_name = (TextView) view.findViewById(R.id.weekly_name);
                            // Connector colours: the first entry's left line is always green, and
                            // any other entry's left line is green when that entry has started; a
                            // right line is green when the next entry has started. The last entry
                            // has no next one, so its own is_start decides. Example: started,
                            // started, not started gives green/green, green/grey, grey/grey.
                            if (i == 0) {
                                left_line.setBackgroundColor(Color.parseColor("#86C34D"));
                                if (i + 1 < allData.size() && 1 == allData.get(i + 1).getIs_start()) {//下一个
                                    right_line.setBackgroundColor(Color.parseColor("#86C34D"));
                                } else {
                                    right_line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                                }
                            } else {
                                if (1 == itemData.getIs_start()) {
                                    left_line.setBackgroundColor(Color.parseColor("#86C34D"));
                                } else {
                                    left_line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                                }
                                if (i + 1 < allData.size()) {
                                    if (1 == allData.get(i + 1).getIs_start()) {//下一个
                                        right_line.setBackgroundColor(Color.parseColor("#86C34D"));
                                    } else {
                                        right_line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                                    }
                                } else {
                                    if (1 == allData.get(i).getIs_start()) {
                                        right_line.setBackgroundColor(Color.parseColor("#86C34D"));
                                    } else {
                                        right_line.setBackgroundColor(Color.parseColor("#EAEAEA"));
                                    }
                                }
                            }
                            weekly_name.setText("" + itemData.getWeek());
                            // A started week shows its sign state (0 not signed, 1 signed, 2
                            // missed); any other is_sign value keeps the icon from the layout, and
                            // weeks that have not started show the later-week icon.
                            if (1 == itemData.getIs_start()) {
                                switch (itemData.getIs_sign()) {
                                    case 0://未签到
                                        is_weekly_time_selected.setBackgroundResource(R.drawable.weekly_time_before);
                                        break;
                                    case 1://-签到
                                        is_weekly_time_selected.setBackgroundResource(R.drawable.weekly_time_selected_dui);
                                        break;
                                    case 2://漏签到
                                        is_weekly_time_selected.setBackgroundResource(R.drawable.weekly_time_selected_cuo);
                                        break;
                                }
                            } else {
                                is_weekly_time_selected.setBackgroundResource(R.drawable.weekly_time_after);
                            }
                            BaseActivity.tranGroupAndChild(view);
                            show_timeline.addView(view);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://签到
                try {
                    // A successful sign-in toasts the server message and reloads the week data so
                    // the timeline and list reflect the new state.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        ResultBean resultData = JSON.parseObject(jsonObject.toString(), ResultBean.class);
                        Toast.makeText(getActivity(), "" + resultData.getMessage(), Toast.LENGTH_SHORT).show();
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs whatever the errcode or exception, so the host
                    // activity refreshes user info and the turntable's gold list after every
                    // sign-in reply.
                    if (getActivity() instanceof UpdateUserInfoCallBack) {
                        ((UpdateUserInfoCallBack) getActivity()).updateUserInfo();
                    }
                    if (getActivity() instanceof WeeklyPageActivity) {
                        if (((WeeklyPageActivity) getActivity()).turnTableFragment != null) {
                            ((WeeklyPageActivity) getActivity()).turnTableFragment.getGoldList(false);
                        }
                    }
                }
                break;
            case 3://领取
                try {
                    // A successful claim shows a dialog built from the returned data and reloads;
                    // a failure shows the server's message instead. The finally block again
                    // refreshes the host activity in both cases.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        WeeklyInfoReceiveBean receiveBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), WeeklyInfoReceiveBean.class);
                        WeeklyReceiveDialog weeklyDialog = new WeeklyReceiveDialog(getActivity(), receiveBean);
                        weeklyDialog.show();
                        initData();
                    } else {//领取错误返回集合
                        ResultBean resultData = JSON.parseObject(jsonObject.toString(), ResultBean.class);
                        Toast.makeText(getActivity(), "" + resultData.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (getActivity() instanceof UpdateUserInfoCallBack) {
                        ((UpdateUserInfoCallBack) getActivity()).updateUserInfo();
                    }
                    if (getActivity() instanceof WeeklyPageActivity) {
                        if (((WeeklyPageActivity) getActivity()).turnTableFragment != null) {
                            ((WeeklyPageActivity) getActivity()).turnTableFragment.getGoldList(false);
                        }
                    }
                }
                break;
            case 4://说明页面
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Both title and body are read from data; initWebView uses only the body.
                        initWebView(jsonObject.getJSONObject("data").getString("title"), jsonObject.getJSONObject("data").getString("body"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Queues a Volley POST with an optional JSON body and carries type into the callbacks. The
     * loading overlay is hidden only for type 1, on success and on error, because that is the only
     * request it was shown for.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                if (1 == type) {
                    loadingLayout.setVisibility(View.GONE);
                }
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error");
                if (1 == type) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }) {
            // Overrides the request headers so the server receives and returns JSON in UTF-8.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The request runs on the queue owned by mainapplication; this method returns before any
        // reply.
        mainapplication.addToRequestQueue(request);
    }

    @Override
    public void back() {
        // Goes through mHandler rather than calling weekSign directly, so the sign-in starts from
        // a message handled on mHandler's looper.
        mHandler.sendEmptyMessage(UPDATE_ACITON_FLAG);
    }

    /**
     * Created without an explicit looper, so it handles messages on the looper of the thread that
     * constructs the fragment.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_ACITON_FLAG:
                    weekSign();
                    break;

            }
        }
    };

    /**
     * Stores the body and loads a bundled asset page with JavaScript enabled and a bridge named
     * "imagelistner"; the body is not shown until onPageFinished passes it into the page.
     */
    public void initWebView(String title, String body) {
        htmlContent = body;
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl("file:///android_asset/index_no_css.html");
    }

    private static String toJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // The page's updataBody function only exists once the asset has loaded, so the body is
            // passed in here with the escaped literal from toJsString.
            webView.loadUrl("javascript:updataBody(" + toJsString(htmlContent) + ")");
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

    /**
     * Bridge object exposed to the help page; its goOtherIntent lets a link in the page open a
     * screen in the app.
     */
    public class JavascriptInterface extends BaseJavascriptInterFace {
        ArrayList<String> urls2 = new ArrayList<String>();
        boolean haveClick = false;
        private Context context;

        public JavascriptInterface(Context context) {
            super(context);
            this.context = context;
        }

        //android 跳转
        @Override
        @android.webkit.JavascriptInterface
        public void goOtherIntent(String url) {
            // The URL string from the page is passed as-is to Util.startActivity, which decides
            // what to open.
            Util.startActivity(context, url);
        }
    }
}
