/*
 * Shows the user's message notifications in a pull-to-refresh list, and lets the user mark
 * messages read, delete them, or open a chat with a sender. Every server call follows one pattern:
 * a new thread refreshes the token, builds a JSON body and passes it to getDataPost, which queues
 * a POST tagged with one of the integer constants. ParsingJSON switches on that tag to update the
 * list, the paging state and the unread badge kept in GlobalConstants. The first page is saved to
 * the local database and redrawn from there, while refresh and paging replace or extend allData in
 * memory.
 */
package com.renraren.member.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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
import com.renraren.member.adapter.AlertAdapter;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.bean.UserInformationBean;
import com.renraren.member.bean.db.impl.SqlDBAlertLiatBeanJSON;
import com.renraren.member.bean.db.impl.SqlDBChatUserInfoJSON;
import com.renraren.member.chat.ChatActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.broadcastreceiver.TPBroadcastReceiver;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;
import com.xzh.gpuimage_master.view.YmatouDialog;

import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(17)
public class AlertsActivity extends BaseActivity implements View.OnClickListener,
        TPBroadcastReceiver.netEventHandler {
    /**
     * close finishes the activity. btn_ignoreAll is shown only while GlobalConstants.int_number is
     * above zero, and is hidden again after a successful ignore-all.
     */
    private LinearLayout btn_ignoreAll, close;
    public XListView show_Data;
    public LinearLayout no_data_img;
    /**
     * Made visible before the first-page request, and hidden by getDataPost when a response or an
     * error arrives.
     */
    private FrameLayout loadingLayout;
    private AlertAdapter adapter;
    /**
     * Holds the allData index of the last row confirmed for deletion in deleteItem.
     */
    public int position_id;
    /**
     * Holds the index last passed to cancelFocus, the row that was marked read.
     */
    private int item_id;
    public boolean bool = false;
    /**
     * The next page_no that load-more asks for. The first-page and refresh requests always ask for
     * page_no 0 and then set this to 1, and each non-empty page adds one. After two successful
     * load-mores the next request asks for page 3.
     */
    private int page = 1;

    /**
     * Overwritten by each successful first-page or refresh response. Load-more passes it to
     * getUploadTokenURL2, so later pages are requested with the value from the latest page-0
     * response.
     */
    private String status_time = "0";
    // 使用不同的tag,确定不同的处理
    //首次加载
    private static final int FIRST_YM_DATA_LIST = 1;
    //下拉刷新
    private static final int DOWN_YM_DATA_LIST = 2;
    //分页
    private static final int PAGE_YM_DATA_LIST = 3;
    // 删除
    private static final int DELETE_YM_MESSAGE = 4;
    //标记已读
    private static final int MARKER_YM_MESSAGE = 5;
    //全部已读
    private static final int IGNORE_ALL_YM_MESSAGE = 6;
    //聊天 获取对方用户信息
    private static final int USER_INFO_YM_MESSAGE = 7;

    /**
     * Set by goChart only after both ids pass Util.isNotNull. The user-info request itself reads
     * the method parameter, not this field.
     */
    String user_id, im_user_id;

    /**
     * 消息推送集合
     */
    private List<AlertBean> allData = new ArrayList<AlertBean>();

    /**
     * initView must run before initDataByDB, because updateDataView touches btn_ignoreAll,
     * show_Data and adapter. Cached rows are drawn before the network request is sent, so the list
     * has content while the request is pending.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alerts_layout);
        ClickEvent.add(this, "messageNotification");
        initView();
        initDataByDB();
        initDataByHttp();
    }

    /**
     * Redraws the list from the database copy; ParsingJSON also calls this after saving a fresh
     * first page.
     */
    @Override
    public void initDataByDB() {
        super.initDataByDB();
        updateDataView();
    }

    @Override
    public void updateDataView() {
        super.updateDataView();
        // Reads the rows stored under key "1", the same key the first-page branch of ParsingJSON
        // writes with saveAndDelete.
        allData = SqlDBAlertLiatBeanJSON.findAlertTextBean("1");
        // The unread count is global state, shared with the badge that the mark-read and
        // ignore-all branches update.
        int unread_total = GlobalConstants.int_number;
        if (unread_total > 0) {
            btn_ignoreAll.setVisibility(View.VISIBLE);
        } else {
            btn_ignoreAll.setVisibility(View.GONE);
        }
        // Load-more is enabled only when there are at least 10 rows. per_page is 10, so a list of
        // 9 rows means the first page was not full and there is nothing more to fetch.
        if (allData != null && allData.size() > 9) {
            show_Data.setPullLoadEnable(true);
        } else {
            show_Data.setPullLoadEnable(false);
        }
        // A null or empty list shows the empty-state image instead of the list.
        if (allData != null && allData.size() > 0) {
            no_data_img.setVisibility(View.GONE);
            show_Data.setVisibility(View.VISIBLE);
        } else {
            no_data_img.setVisibility(View.VISIBLE);
            show_Data.setVisibility(View.GONE);
        }
        // With a null result the adapter keeps whatever data it had before.
        if (allData != null) {
            adapter.setData(allData);
        }
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        initData();
    }

    /**
     * Does nothing without a signed-in user id. Otherwise the loading overlay stays up until
     * getDataPost receives a response or an error.
     */
    private void initData() {
        if (GlobalConstants.USER_ID != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            // The token refresh and the request build run on a new thread, not on the main thread.
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Util.updateToken(AlertsActivity.this);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("per_page", "10");
                        // page_no "0" asks for the first page; the FIRST_YM_DATA_LIST branch then
                        // resets page to 1.
                        obj.put("page_no", "0");
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_3/message/get"), obj, FIRST_YM_DATA_LIST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();
        }
    }

    private void initView() {
        btn_ignoreAll = (LinearLayout) findViewById(R.id.btn_ignoreAll);
        btn_ignoreAll.setOnClickListener(this);
        show_Data = (XListView) findViewById(R.id.show_data);
        show_Data.setPullRefreshEnable(true);
        show_Data.setPullLoadEnable(true);
        // Pull-down and pull-up on the list go to xListViewListener, which sends the refresh and
        // load-more requests.
        show_Data.setXListViewListener(xListViewListener);
        no_data_img = (LinearLayout) findViewById(R.id.no_data_img);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        adapter = new AlertAdapter(AlertsActivity.this);
        adapter.setData(new ArrayList<AlertBean>());
        // The adapter gets this activity so its rows can call back into methods such as
        // cancelFocus, goChart and deleteItem.
        adapter.setActivity(AlertsActivity.this);
        show_Data.setAdapter(adapter);
        show_Data.setPullRefreshEnable(true);
        close = (LinearLayout) findViewById(R.id.close);
        ((TextView) findViewById(R.id.title_name)).setText("消息通知");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps the clicked list position to an allData index by subtracting one, so position 1
        // becomes index 0. Returning true consumes the long press, so no normal item click follows
        // it.
        show_Data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                deleteItem(i - 1);
                return true;
            }
        });
    }

    /**
     * 标记已读
     */
    public void cancelFocus(final String message_id, int item_id) {
        // The server request runs in the background, but the row is updated at once through
        // setItemIgnore without waiting for the server. The global unread count is only lowered
        // later, in the MARKER_YM_MESSAGE branch, and only on success.
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(AlertsActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("message_id", "" + message_id);
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/message/ignore"), obj, MARKER_YM_MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
        this.item_id = item_id;
        adapter.setItemIgnore(item_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Ignore-all goes through a confirm dialog. Only the CONFIRM button calls ignoreAll;
            // cancelling sends nothing.
            case R.id.btn_ignoreAll: //全部忽略
                YmatouDialog gpsDialog = new YmatouDialog(this);
                gpsDialog.setCancelName("取消");
                gpsDialog.setSubmitName("确认");
                gpsDialog.setTitle("确认忽略所有？");
                gpsDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
                    @Override
                    public void onClick(View v, YmatouDialog.ClickType type) {
                        if (type == YmatouDialog.ClickType.CONFIRM) {
                            ignoreAll();
                        }
                    }
                });
                gpsDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only logs the error and hides the loading overlay; the user sees no message.
     */
    private void showError(VolleyError volleyError) {
        Log.i("aaa", "error");
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Dispatches a server response by the tag that getDataPost captured. Each branch catches
     * JSONException, so a missing key prints a stack trace and skips the rest of that try block.
     */
    private void ParsingJSON(JSONObject jsonObject, int tag) {
        switch (tag) {
            case FIRST_YM_DATA_LIST:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        status_time = jsonObject.getString("status_time");
                        // The whole response JSON is saved under key "1", and initDataByDB then
                        // parses the list from the database, so the cached copy and the displayed
                        // list match.
                        SqlDBAlertLiatBeanJSON.saveAndDelete("1", jsonObject.toString());
                        initDataByDB();
                        page = 1;
                    } else {
                        Toast.makeText(AlertsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                break;
            case DOWN_YM_DATA_LIST:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        status_time = jsonObject.getString("status_time");
                        // Refresh results replace allData in memory only; the database copy stays
                        // as it was after the last first-page load.
                        allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AlertBean.class);
                        adapter.setData(allData);
                        page = 1;
                    } else {
                        Toast.makeText(AlertsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These run after the try block, so the pull-down animation stops even on an error
                // code or bad JSON.
                show_Data.stopXListView();
                onLoad();
                break;
            case PAGE_YM_DATA_LIST:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<AlertBean> zanData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AlertBean.class);
                        // An empty page turns load-more off and leaves page unchanged.
                        if (zanData != null && zanData.size() > 0) {
                            page++;
                            allData.addAll(zanData);
                            adapter.setData(allData);
                        } else {
                            show_Data.setPullLoadEnable(false);
                        }
                    } else {
                        Toast.makeText(AlertsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                show_Data.stopXListView();
                // Clears the guard set in onLoadMore so the next pull-up can send a request.
                isLoadding = false;
                onLoad();
                break;
            case DELETE_YM_MESSAGE:
                try {
                    // The row was already removed locally before this request was sent. A failure
                    // only shows the server's message, and the row is not put back.
                    if (jsonObject.getInt("errcode") != HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Toast.makeText(AlertsActivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MARKER_YM_MESSAGE:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The count is lowered by one for the message just marked read. For
                        // example, 101 becomes 100 and the badge reads "99+", while 5 becomes 4
                        // and the badge reads "4".
                        int promprNumber = GlobalConstants.int_number - 1;

                        if (promprNumber > 0) {
                            GlobalConstants.int_number = promprNumber;
                            if (GlobalConstants.tv_number != null) {
                                GlobalConstants.tv_number.setVisibility(View.VISIBLE);
                                if (promprNumber > 99) {
                                    GlobalConstants.tv_number.setText("99+");
                                } else {
                                    GlobalConstants.tv_number.setText(promprNumber + "");
                                }
                            }
                            GlobalConstants.isShowPrompr = true;
                            for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                                GlobalConstants.ALLPrompt.get(i).setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Reached when the count was 1 or less, for example 1 becomes 0. The
                            // count is clamped to 0 and the badge and every prompt view are
                            // hidden.
                            GlobalConstants.int_number = 0;
                            if (GlobalConstants.tv_number != null) {
                                GlobalConstants.tv_number.setVisibility(View.GONE);
                            }
                            GlobalConstants.isShowPrompr = false;
                            for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                                GlobalConstants.ALLPrompt.get(i).setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case IGNORE_ALL_YM_MESSAGE:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        //判断当前界面是否已销毁
                        boolean isDes = actIsDestory(this);
                        //当前界面还在活动
                        if (!isDes) {
                            // onDestroy itself sends ignore-all, so this response can arrive after
                            // the screen is gone. The adapter and button are touched only while
                            // the activity is alive, but the global badge state is always reset.
                            adapter.allIgnore();
                            btn_ignoreAll.setVisibility(View.GONE);
                        }
                        GlobalConstants.int_number = 0;
                        if (GlobalConstants.tv_number != null) {
                            GlobalConstants.tv_number.setVisibility(View.GONE);
                        }
                        GlobalConstants.isShowPrompr = false;
                        for (int i = 0; i < GlobalConstants.ALLPrompt.size(); i++) {
                            GlobalConstants.ALLPrompt.get(i).setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case USER_INFO_YM_MESSAGE: //用户跳转聊天界面
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The chat opens only when data.im.im_user_id is present; otherwise the
                        // response is dropped with no message.
                        UserInformationBean bean = JSON.parseObject(jsonObject
                                .getJSONObject("data").toString(), UserInformationBean.class);

                        if (jsonObject.getJSONObject("data").has("im")) {
                            if (jsonObject.getJSONObject("data").getJSONObject("im")
                                    .has("im_user_id")) {
                                // The chat partner id comes from this response, not from the
                                // im_user_id argument given to goChart.
                                String im_user_id = bean.getIm().getIm_user_id();
                                String user_name = bean.getName();
                                String user_avatar = bean.getAvatar();

                                // Stores the partner's name and avatar under the IM id before the
                                // chat screen opens.
                                SqlDBChatUserInfoJSON.Save(user_name, user_avatar, im_user_id);

                                Intent i = new Intent();
                                i.putExtra("userId",
                                        im_user_id);
                                i.setClass(AlertsActivity.this, ChatActivity.class);
                                startActivity(i);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so network-change events reach onNetChange only
        // while this screen is resumed.
        TPBroadcastReceiver.mListeners.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TPBroadcastReceiver.mListeners.remove(this);
    }

    @Override
    public void onNetChange() {

        int state = NetUtil.getNetworkState(this);
        // 有网络时重新加载
        if (state != 0) {
            initDataByHttp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ignore-all request is sent every time the activity is destroyed, including a plain
        // back press. Its response is handled by the IGNORE_ALL_YM_MESSAGE branch.
        ignoreAll();
    }

    /**
     * Set by onLoadMore. It is cleared by the page branch of ParsingJSON, or by the error listener
     * in getDataPost after any failed request, whatever its tag.
     */
    boolean isLoadding = false;// 加载标记

    /**
     * 监听
     */
    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            // Refresh skips the isLoadding guard and the loading overlay. It uses the
            // DOWN_YM_DATA_LIST tag, so its result replaces allData without touching the database.
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Util.updateToken(AlertsActivity.this);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("per_page", "10");
                        obj.put("page_no", "0");
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_3/message/get"), obj, DOWN_YM_DATA_LIST);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
            th.start();
        }

        @Override
        public void onLoadMore() {

            // A pull-up made while a page request is still in flight is ignored.
            if (!isLoadding) {
                isLoadding = true;
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Util.updateToken(AlertsActivity.this);
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("per_page", "10");
                            obj.put("page_no", page + "");
                            // Unlike the other requests, this one builds its URL with
                            // getUploadTokenURL2 and the saved status_time.
                            getDataPost(Util.getUploadTokenURL2(obj, "/api/v2_3/message/get", status_time), obj, PAGE_YM_DATA_LIST);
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
     * 结束刷新和加载
     */
    private void onLoad() {
        // Sets the list's last-refresh label and stops both the pull-down and pull-up animations.
        show_Data.setRefreshTime(RefreshTime.getRefreshTime(getApplicationContext()));
        show_Data.stopRefresh();
        show_Data.stopLoadMore();
    }

    /**
     * 忽略全部
     */
    private void ignoreAll() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(AlertsActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    // Uses the same ignore endpoint as cancelFocus, but with message_id "0"; the
                    // response is handled as ignore-all.
                    obj.put("message_id", "0");
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/message/ignore"), obj, IGNORE_ALL_YM_MESSAGE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * 获取对方用户信息，成功后进入聊天界面
     *
     * @param user_id
     * @param im_user_id
     */
    public void goChart(String user_id, String im_user_id) {
        // If either id fails Util.isNotNull, nothing is sent and no chat opens.
        if (Util.isNotNull(user_id) && Util.isNotNull(im_user_id)) {
            this.user_id = user_id;
            this.im_user_id = im_user_id;
            Thread th = new Thread(new Runnable() {
                public void run() {
                    Util.updateToken(AlertsActivity.this);
                    try {
                        JSONObject obj2 = new JSONObject();
                        // user_id here is the method parameter, which hides the field of the same
                        // name.
                        obj2.put("user_id", user_id + "");
                        getDataPost(Util.getUploadTokenURL(obj2, "/api/v2_2/user/info"), obj2, USER_INFO_YM_MESSAGE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            th.start();

        }
    }

    /**
     * 删除itme
     *
     * @param position
     */
    public void deleteItem(final int position) {
        // Nothing is removed unless the user presses the dialog's confirm button.
        YmatouDialog gpsDialog = new YmatouDialog(this);
        gpsDialog.setCancelName("取消");
        gpsDialog.setSubmitName("确认");
        gpsDialog.setTitle("确认删除？");
        gpsDialog.setOnClickListener(new YmatouDialog.OnClickButtonListener() {
            @Override
            public void onClick(View v, YmatouDialog.ClickType type) {
                if (type == YmatouDialog.ClickType.CONFIRM) {
                    position_id = position;
                    // The message id is read before the row leaves the adapter (and allData).
                    final String messageId = allData.get(position).getMessage_id();
                    // The adapter removes the row at once and the server delete follows. The
                    // DELETE_YM_MESSAGE branch only reports a failure.
                    adapter.clearItem(position_id);
                    Thread th = new Thread(new Runnable() {
                        public void run() {
                            Util.updateToken(AlertsActivity.this);
                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("message_id", "" + messageId);
                                getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/message/del"), obj, DELETE_YM_MESSAGE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    th.start();
                }
            }
        });
        gpsDialog.show();
    }

    private void getDataPost(String url, JSONObject obj, final int tag) {

        // On success the overlay is hidden and the response is passed on with the tag captured
        // from this call. That tag is how one listener serves every kind of request.
        JsonObjectRequest objRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                loadingLayout.setVisibility(View.GONE);
                ParsingJSON(jsonObject, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any failure hides the overlay and clears the load-more guard, whichever request
                // failed.
                showError(volleyError);
                isLoadding = false;
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares that the body is JSON in UTF-8 and that a JSON reply is expected.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The request is queued through mainapplication, and its result comes back to the
        // listeners above.
        mainapplication.addToRequestQueue(objRequest);
    }
}
