/*
 * Shows the signed-in user's debates in a pull-to-refresh list that fetches pages of ten rows from
 * the server. Each request starts on a new thread, which updates the token and builds a JSON body,
 * and is then queued by getDataPost. Its response listener passes the body to ParsingJSON with
 * type 1 for a first-page reload or type 2 for the next page. A reload stores status_time, resets
 * page to 0 and gives the adapter both the parsed data object and its rows. Next pages send page +
 * 1 with that status_time and append their rows. Scrolling and the load-more gesture share
 * onLoadMore, where isLoadding holds off a second next-page request while one is pending.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.adapter.FeedUserDebateAdapter;
import com.renraren.member.bean.UserDebateBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUserDebateFragment extends BaseFragment {
    private final String TAG = "NewsVoteCommentFragment";
    private XListView show_data;
    private View loadingLayout;
    /**
     * Rows given to the adapter. A reload replaces this reference with the parsed bean's list, and
     * a next page appends to it.
     */
    private List<UserDebateBean.UserDebateItem> list = new ArrayList<UserDebateBean.UserDebateItem>();
    private FeedUserDebateAdapter adapter;
    private MyApplication mainapplication = MyApplication.getInstance();
    private int total;
    View no_more;
    /**
     * Set before a next-page request is started and cleared when that request's response or error
     * arrives.
     */
    boolean isLoadding = false;
    /**
     * Index of the last page appended; it is 0 after a reload, so the next request asks for page
     * 1.
     */
    int page = 0;
    /**
     * Value taken from the last successful reload's response and passed to Util.getUploadTokenURL2
     * for each next-page request.
     */
    private String status_time = "0";
    /**
     * Set from each successful reload's data object, even one with no rows, but given to the
     * adapter only when it has rows.
     */
    UserDebateBean userVoteBean;

    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            initDataByHttp();

        }

        @Override
        public void onLoadMore() {

            // Load-more with no rows yet reloads the first page instead of asking for page 1.
            if (list != null && list.size() != 0) {
                if (!isLoadding) {
                    isLoadding = true;
                    getMoreComment();
                    // The spinner stops as soon as the request thread is started, while isLoadding
                    // keeps blocking repeats until the answer comes back.
                    show_data.stopLoadMore();
                }

            } else {
                initDataByHttp();
                show_data.stopLoadMore();
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once and is reused each time the fragment's view is
        // created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xlist_layout, null);
            initView();
        }
        // 防止多次添加所操作的容器
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Every view creation reloads the first page, even when the reused view already holds
        // rows.
        initDataByHttp();
        return rootView;
    }

    /**
     * Starts the list's own auto-refresh; it does nothing before initView has assigned show_data.
     */
    public void listViewAutoRefresh() {
        if (show_data != null) {
            show_data.startAutoRefresh();
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // isChildOnTop belongs to the base class; it is true only while the first row is the
            // first visible one.
            isChildOnTop = (firstVisibleItem == 0);

            // Nothing loads while the first row is still visible, so a list short enough to fit on
            // screen never pages from scrolling.
            if (firstVisibleItem > 0) {
                // Load the next page when the visible range is five items away from the end
                if (totalItemCount - 5 <= firstVisibleItem + visibleItemCount) {
                    // For example, 17 rows with firstVisibleItem 5 and visibleItemCount 7 gives 17
                    // - 5 <= 12 and loads. Skipped positions still load, and isLoadding stops
                    // repeats.
                    listener.onLoadMore();
                }
            }
        }
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        initData();
    }

    private void initData() {

        // The loading overlay appears only when no rows are shown, so a refresh over existing rows
        // keeps them visible.
        if (list == null || list.size() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // The token update and the request setup run on a new thread, off the caller's thread.
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    // The first page is requested as page 0, which matches page = 0 set when its
                    // response arrives.
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/user/debate"), jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void initView() {
        no_more = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data, null);
        BaseActivity.tranGroupAndChild(no_more);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        show_data = (XListView) rootView.findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        show_data.setXListViewListener(listener);
        show_data.setOnScrollListener(new MyOnScrollListener());
        // The footer is added once here, and ParsingJSON only toggles it between visible and gone.
        show_data.addFooterView(no_more);
        no_more.setVisibility(View.GONE);
        // No callback is passed to this adapter, unlike the comment list's adapter.
        adapter = new FeedUserDebateAdapter(getActivity());
        show_data.setAdapter(adapter);
    }

    private void getMoreComment() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    // Asks for the page after the last one appended, e.g. page 3 when page is 2.
                    jObj.put("page_no", page + 1);
                    getDataPost(Util.getUploadTokenURL2(jObj, "/api/v2_2/user/debate", status_time), jObj, 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * For either type, an errcode other than the success constant leaves the list unchanged, and
     * only a JSONException is caught here.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        status_time = jsonObject.getString("status_time");
                        // The whole data object is parsed rather than just its list, so
                        // setUserDebateBean can give the adapter the surrounding fields as well.
                        userVoteBean = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserDebateBean.class);
                        if (userVoteBean != null && userVoteBean.getList() != null && userVoteBean.getList().size() > 0) {
                            adapter.setUserDebateBean(userVoteBean);
                            // The bean's own list becomes the shown list, so later pages are
                            // appended into the bean from this reload.
                            list = userVoteBean.getList();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            page = 0;
                            no_more.setVisibility(View.GONE);
                        } else {
                            // An empty first page clears the rows and shows the footer, so rows
                            // from before the reload are not left on screen.
                            list = new ArrayList<UserDebateBean.UserDebateItem>();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the list's refresh state stops even when a
                // JSONException was caught.
                show_data.stopXListView();
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        UserDebateBean temp = JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserDebateBean.class);
                        if (temp != null && temp.getList() != null && temp.getList().size() > 0) {
                            // Only the new page's rows are kept; its other fields are dropped, so
                            // the adapter keeps the bean from the last reload.
                            list.addAll(temp.getList());

                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            // page advances only when rows arrive, so after an empty page the same
                            // page number is requested again.
                            page += 1;
                        } else {
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Queues one POST carrying the JSON body; after ParsingJSON runs, the listener hides the
     * overlay for type 1 and clears isLoadding for type 2.
     */
    private void getDataPost(String url, JSONObject obj, final int type) {
        synchronized (TAG) {

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                    new CheckResponse<JSONObject>(getActivity()) {
                        @Override
                        public void onResponseData(JSONObject jsonObject) {
                            ParsingJSON(jsonObject, type);
                            if (type == 1) {
                                loadingLayout.setVisibility(View.GONE);

                            }
                            if (type == 2) {
                                isLoadding = false;
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The overlay is hidden for both types of failed request; for type 1 the
                    // list's refresh state also stops.
                    loadingLayout.setVisibility(View.GONE);
                    Log.i("aaa", "error");
                    if (type == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        show_data.stopXListView();

                    } else if (type == 2) {
                        isLoadding = false;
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
}
