/*
 * Shows the user's vote entries in a paged XListView. Every call to onCreateView requests the
 * first page of ten rows from a worker thread; its response replaces the list and resets the page
 * counter. Load-more, started by the list or by scrolling near the end, asks for page + 1 along
 * with the status_time from the last first page, and appends the rows that come back. A generation
 * counter drops load-more results made stale by a newer first page, and isLoadding keeps at most
 * one load-more running.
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
import com.renraren.member.adapter.FeedNewsVoteAdapter;
import com.renraren.member.bean.UserVoteBean;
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

public class FeedNewsVoteFragment extends BaseFragment {
    private final String TAG = "NewsVoteCommentFragment";
    private XListView show_data;
    private FeedNewsVoteAdapter adapter;
    private List<UserVoteBean.UserVoteItem> list = new ArrayList<>();
    private MyApplication mainapplication = MyApplication.getInstance();
    private View loadingLayout;
    View no_more;
    /**
     * True from the moment a load-more starts until its response or error arrives; onLoadMore
     * returns early while it is set.
     */
    boolean isLoadding = false;
    /**
     * Starts as "0" and is replaced by each successful first-page response; every load-more
     * request carries it.
     */
    private String status_time = "0";
    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xlist_layout, null);
            initView();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The first page is requested on every view creation, not only the first, so coming back
        // to this fragment reloads it.
        initDataByHttp();
        return rootView;
    }

    public void listViewAutoRefresh() {
        if (show_data != null) {
            show_data.startAutoRefresh();
        }
    }
    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        initData();
    }
    private void initData() {
        // The loading view only appears when nothing is listed yet.
        if (list == null || list.size()<=0){
            loadingLayout.setVisibility(View.VISIBLE);
        }
        Thread th=new Thread(new Runnable() {
            @Override
            public void run() {
                // Token update and URL building run off the main thread before the request is
                // queued.
                Util.updateToken(getActivity());
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("per_page","10");
                    // page_no is fixed at 0 here, while load-more sends page + 1.
                    jobj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jobj, "/api/v2_2/user/vote"), jobj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();

    }
    @Override
    public void initView() {
        // The no_more footer is added hidden and shown only when a response brings no rows.
        no_more = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data, null);
        BaseActivity.tranGroupAndChild(no_more);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        show_data = (XListView) rootView.findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        show_data.setXListViewListener(listener);
        show_data.setOnScrollListener(new MyOnScrollListener());
        show_data.addFooterView(no_more);
        no_more.setVisibility(View.GONE);
        adapter = new FeedNewsVoteAdapter(getActivity());
        show_data.setAdapter(adapter);
    }
    private void getMoreComment(){
        // Snapshot of the generation; if a first page succeeds before this response returns,
        // ParsingJSON sees the mismatch and drops the page.
        moreGeneration = loadGeneration;
        Thread th=new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("per_page","10");
                    // Example: after a first-page load page is 0, so this asks for 1; each
                    // appended page adds one, so the next request asks for 2.
                    jobj.put("page_no", page + 1);
                    // Unlike the first load, the URL comes from getUploadTokenURL2 and includes
                    // the status_time of the last first page.
                    getDataPost(Util.getUploadTokenURL2(jobj, "/api/v2_2/user/vote", status_time), jobj, 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }
    UserVoteBean userVoteBean;
    /**
     * Index of the last page appended; reset to 0 only when a first page comes back with rows.
     */
    private int page=0;
    private int total;
    /**
     * Counts successful first-page responses; compared with moreGeneration to spot stale load-more
     * results.
     */
    private int loadGeneration;
    private int moreGeneration;
    /**
     * type 1 handles a first page and type 2 a load-more page; a response whose errcode isn't the
     * success code leaves the list unchanged.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    boolean success = jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS ? true : false;
                    if (success) {
                        status_time=jsonObject.getString("status_time");
                        // Raised before parsing, so any load-more started before this point is
                        // discarded when it returns.
                        loadGeneration++;
                        userVoteBean= JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserVoteBean.class);
                        if (userVoteBean != null&&userVoteBean.getList()!=null&& userVoteBean.getList().size() > 0) {
                            adapter.setUserVoteBean(userVoteBean);
                            list = userVoteBean.getList();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            page=0;
                            no_more.setVisibility(View.GONE);
                        } else {
                            list=new ArrayList<>();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ends the pull-refresh state after every first-page response, whatever the
                // errcode.
                show_data.stopXListView();
                break;
            case 2:
                // A first page arrived since this load-more started, so its rows belong to an
                // older list and would be appended out of place.
                if (moreGeneration != loadGeneration) {
                    break;
                }
                try {
                    boolean success = jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS ? true : false;
                    if (success) {
                        UserVoteBean temp= JSON.parseObject(jsonObject.getJSONObject("data").toString(), UserVoteBean.class);
                        if (temp != null&& temp.getList()!=null&&temp.getList().size() > 0) {
                            // Appends to the list the adapter already holds, then hands it over
                            // again before redrawing.
                            list.addAll(temp.getList());
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            page+=1;
                        }  else {
                            // An empty page marks the end; page isn't advanced, so a further
                            // load-more asks for the same page again.
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getDataPost(String url, JSONObject jobj, final int type) {
        // The lock covers only building and queueing the request; the callbacks run later, outside
        // it.
        synchronized (TAG) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    url,
                    jobj,
                    new CheckResponse<JSONObject>(getActivity()) {
                        @Override
                        public void onResponseData(JSONObject jsonObject) {
                            ParsingJSON(jsonObject, type);
                            // Cleared after ParsingJSON, so a load-more dropped by the generation
                            // check still frees the next one.
                            if (type == 1) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            if (type == 2) {
                                isLoadding = false;
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loadingLayout.setVisibility(View.GONE);
                            Log.i("aaa", "error");
                            // A failed first page ends the pull-refresh state; a failed load-more
                            // only clears the flag, so the same page can be asked for again.
                            if (type == 1) {
                                loadingLayout.setVisibility(View.GONE);
                                show_data.stopXListView();
                            } else if (type == 2) {
                                isLoadding = false;
                            }
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            mainapplication.addToRequestQueue(jsonObjectRequest);
        }
    }

    private final XListView.IXListViewListener listener = new XListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            initDataByHttp();
        }

        @Override
        public void onLoadMore() {
            // With nothing listed, load-more falls back to a first-page load.
            if (list == null || list.size() == 0) {
                initDataByHttp();
                show_data.stopLoadMore();
                return;
            }
            if (isLoadding) {
                return;
            }
            isLoadding = true;
            getMoreComment();
            // The footer's loading state stops right away; the response updates the list on its
            // own when it arrives.
            show_data.stopLoadMore();
        }
    };
    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            isChildOnTop = firstVisibleItem == 0 ? true : false;
            // totalItemCount counts the list's header and footer rows too. Example: with 30 rows
            // and 8 on screen, this fires once firstVisibleItem reaches 17, which leaves the last
            // visible row five rows from the end.
            if (firstVisibleItem > 0 && totalItemCount - 5 <= firstVisibleItem + visibleItemCount) {
                // onScroll fires repeatedly near the end; the isLoadding check in onLoadMore keeps
                // this to one request at a time.
                listener.onLoadMore();
            }
        }
    }
}
