/*
 * Shows this week's task list and lets the user claim a task's reward. Loading starts lazily, once
 * the view exists and the page is visible, and again on pull-to-refresh and on every onResume.
 * initDataByHttp and receiveTask each start a thread that updates the token and calls getDataPost,
 * which queues a Volley POST tagged GET_DATA or REV. The response goes to ParsingJSON, which picks
 * the branch by that tag. After a claim it reloads the list and asks the host activity to refresh
 * user info. IsReceiveTask and clickBean hold the state of the one claim allowed in flight.
 */
package com.renraren.member.fragment.weekly;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.adapter.WeeklyTaskAdapter;
import com.renraren.member.bean.TaskBean;
import com.renraren.member.callback.ClickCallback;
import com.renraren.member.callback.UpdateUserInfoCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.NetUtil;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;
import com.renraren.member.view.WeeklyTaskDialog;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本周任务页面
 */
public class WeeklyTaskFragment extends BaseFragment implements ClickCallback {
    /**
     * Rebuilt on the claim thread for each receive request, then used both to sign the URL and as
     * the POST body.
     */
    private MyApplication mainapplication = MyApplication.getInstance();
    private JSONObject jObj;

    private WeeklyTaskAdapter adapter;
    private List<TaskBean> dataList;
    private XListView xListView;
    private View loadingLayout;
    private View head_title_info;
    private View no_data;
    private TextView tv_reminder;

    /**
     * Request tags passed through getDataPost into ParsingJSON to choose the branch, and checked
     * in the error listener so that only a failed claim shows a toast.
     */
    private final static int REV=2;//领取任务
    private final static int GET_DATA=1;//获取任务信息

    /**
     * Set to true in receiveTask and cleared by a failed claim request, by the finally block of
     * the REV branch, or by an exception while starting the thread; while it is true, further taps
     * are ignored.
     */
    private boolean IsReceiveTask = false;//防止重复点击设置开关
    /**
     * The task being claimed; the claim thread reads its id, and the REV branch reads its score
     * and experience for the dialog.
     */
    TaskBean clickBean;

    private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            ClickEvent.add(getActivity(), "refreshLeagueMarket");
            initDataByHttp();
        }

        @Override
        public void onLoadMore() {
            // Load-more is disabled in initView and no paging request exists, so this only resets
            // the footer.
            xListView.stopLoadMore();
        }
    };

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility in the inherited flag that lazy() checks; lazy also needs the view to
        // be prepared, so a hint that arrives before onCreateView loads nothing yet.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazy();
        } else {
            isVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; later calls return the cached rootView, so initView and
        // lazy run only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_weekly_task, null);
            initView();
            isPrepared = true;
            // Covers the case where the page was already visible before its view was created.
            lazy();
        }
        return rootView;
    }

    @Override
    public void initView() {
        //换皮肤
        View main = rootView.findViewById(R.id.main);
        BaseActivity.tranGroupAndChild(main);
        no_data = rootView.findViewById(R.id.no_data_img);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        tv_reminder = (TextView) rootView.findViewById(R.id.tv_reminder);
        head_title_info = rootView.findViewById(R.id.head_title_info);
        xListView = (XListView) rootView.findViewById(R.id.show_data);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(xListViewListener);
        adapter =  new WeeklyTaskAdapter(getActivity());
        // Taps in the adapter come back through back(), which starts receiveTask.
        adapter.setClickCallback(this);
        xListView.setAdapter(adapter);
    }

    public void lazy() {
        // Runs at most once: isInit is set even when getNetworkState returns 0 and nothing is
        // requested, so later loads come only from refresh or onResume.
        if (!isPrepared || !isVisible || isInit)
            return;
        if (NetUtil.getNetworkState(getActivity()) != 0) {
            initDataByHttp();
        }
        isInit = true;

    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        // The spinner appears only when no tasks are shown yet, so a refresh over an existing list
        // does not cover it.
        if (dataList == null || dataList.size() <= 0) {
            if (loadingLayout != null){
                loadingLayout.setVisibility(View.VISIBLE);
            }
        }
        try {
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    Util.updateToken(getActivity());
                    // The list request has no body, so null is passed both to the URL builder and
                    // as the POST body.
                    getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/task/get"), null,GET_DATA);
                }
            });
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 领取任务
     */
    public void receiveTask(TaskBean bean) {
        try {
            if (!IsReceiveTask) {
                clickBean = bean;
                ClickEvent.add(getActivity(),"getTheRewardForCompletingTheTask","taskId",bean.getId()+"");
                IsReceiveTask = true;
                // Unlike a list refresh, a claim always shows the loading view, even over a filled
                // list.
                loadingLayout.setVisibility(View.VISIBLE);
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            jObj = new JSONObject();
                            jObj.put("id", clickBean.getId()+"");
                            jObj.put("push_id", GlobalConstants.GETDEVICEID+"");
                            jObj.put("code_push_id", Util.getMd5CodePushId()+"");
                            // The same object is passed to the URL builder and used as the request
                            // body.
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/task/receive"),jObj,REV);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                th.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the lock here keeps a failure to start the thread from blocking every later
            // claim.
            IsReceiveTask = false;
        }


    }



    /**
     * post请求任务
     *
     * @param obj
     */
    private void getDataPost(String url, JSONObject obj,final int type) {
        // For GET_DATA obj is null, so the POST is sent with no JSON body; successful replies
        // reach onResponseData through the CheckResponse wrapper.
        JsonObjectRequest myJsonRequest = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(getActivity()) {
            @Override
            public void onResponseData(JSONObject jsonObject) {
                xListView.stopRefresh();
                loadingLayout.setVisibility(View.GONE);
                ParsingJSON(jsonObject, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.i("aaa", "error" + volleyError);
                xListView.stopRefresh();
                // Both request types stop the refresh header and hide the spinner, so a failure
                // never leaves the list stuck loading.
                loadingLayout.setVisibility(View.GONE);
                if (type == REV){
                    IsReceiveTask = false;
                    PLToast.showShort(getActivity(), Util.getStringForXml(R.string.internet_error));
                }
                // After any network error the page falls back to initDataByDB, whatever the
                // request type was.
                initDataByDB();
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
        mainapplication.addToRequestQueue(myJsonRequest);
    }

    /**
     * 解析数据
     *
     * @param jsonObject
     */
    private void ParsingJSON(JSONObject jsonObject, int requestType) {
        switch (requestType) {
            case GET_DATA:
                try {
                    // Any other errcode leaves the list, reminder and empty image as they were.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getJSONObject("data").has("reminder")){
                            String reminder = jsonObject.getJSONObject("data").getString("reminder");
                            tv_reminder.setText(reminder);
                            // An empty reminder hides the header even though its text was just
                            // set.
                            if ("".equals(reminder)){
                                head_title_info.setVisibility(View.GONE);
                            }else {
                                head_title_info.setVisibility(View.VISIBLE);
                            }
                        }else {
                            head_title_info.setVisibility(View.GONE);
                        }

                        // With no "list" key the empty image shows and the adapter is given an
                        // empty list.
                        if (jsonObject.getJSONObject("data").has("list")){
                            no_data.setVisibility(View.GONE);
                            // The "list" array is turned back into a string so fastjson can map
                            // each element to a TaskBean.
                            dataList = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), TaskBean.class);
                        }else {
                            no_data.setVisibility(View.VISIBLE);
                            dataList = new ArrayList<TaskBean>();
                        }
                        adapter.setData(dataList);
                        // The adapter gets the new list before updateDataView runs.
                        updateDataView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case REV:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (clickBean != null){
                            // Score and experience come from the tapped bean, not from the
                            // response.
                            WeeklyTaskDialog weeklyTaskDialog = new WeeklyTaskDialog(getActivity(),clickBean.getScore(),clickBean.getExperience());
                            weeklyTaskDialog.show();
                        }
                    } else {
                        // On an error code, the server's "message" is shown as-is.
                        PLToast.showShort(getActivity(), jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //解锁
                    initDataByHttp();
                    // The finally block runs after success, an error code or a parse exception: it
                    // reloads the list, then clears the lock, then asks the host activity to
                    // refresh user info if it implements UpdateUserInfoCallBack.
                    IsReceiveTask = false;
                    if (getActivity() instanceof UpdateUserInfoCallBack){
                        ((UpdateUserInfoCallBack)getActivity()).updateUserInfo();
                    }
                }
                break;
        }

    }

    @Override
    public void back(int position, Object obj) {
        // The adapter hands back the tapped item, which is cast to TaskBean; position is not used.
        receiveTask((TaskBean) obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume without checking visibility, besides the single lazy load.
        initDataByHttp();
    }
}
