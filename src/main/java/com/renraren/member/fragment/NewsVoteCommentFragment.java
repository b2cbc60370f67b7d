/*
 * Shows a vote item's details and its comment list, loaded through a chain of JSON POST requests.
 * Each request is built on a new background thread after Util.updateToken runs, and is sent
 * through getDataPost with an integer type. ParsingJSON uses that type to update the host
 * NewsVoteActivity, the shared allReplyData list and the adapter. Loading the content (type 1)
 * leads to the hot comments (type 3), which always chain to the first page of newest comments
 * (type 11), so the list shows hot comments followed by newest ones. Later pages (type 2) come
 * from pulling or scrolling, and like, unlike and delete use types 5, 6 and 7.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.util.LogUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.adapter.NewsVoteAdapter;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.callback.OnFragmentSelectedListener;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsVoteCommentFragment extends BaseFragment {
    private NewsVoteActivity newsVoteActivity;
    private XListView show_data;
    private NewsVoteAdapter adapter;
    private String content_id;
    private final String TAG = "NewsVoteCommentFragment";
    private MyApplication mainapplication;
    private int page = 0;
    private int total;
    /**
     * Set when a next-page request starts and cleared by its type 2 response or error, so
     * onLoadMore keeps at most one page request in flight.
     */
    boolean isLoadding = false;
    /**
     * Id picked in dialog, read later by the type 7 response to remove that comment from the
     * adapter.
     */
    private String deleteId;
    private int zanPosition;
    /**
     * Id of the comment being liked or unliked; zan sets it, and the type 5 or 6 response sets it
     * again from the request's res_id before the adapter is told.
     */
    private String zanId;
    /**
     * Highest page of newest comments already merged; getMoreComment asks for commentIndex + 1,
     * and every reload of page 0 resets it to 0.
     */
    int commentIndex = 0;
    /**
     * Taken from the last successful type 11 or 12 response and passed to getUploadTokenURL2 for
     * later pages; stays "0" until such a response arrives.
     */
    private String status_time = "0";
    /**
     * Backing list handed to the adapter with setData: type 3 replaces it, types 11, 12 and 2
     * append to it, and checkComment reads its size.
     */
    private List<NewsReplyBean> allReplyData = new ArrayList<NewsReplyBean>();
    private View no_data_img;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a NewsVoteActivity, or this cast throws ClassCastException; content_id
        // is read here, so it must be set on the activity before attachment.
        newsVoteActivity = (NewsVoteActivity) activity;
        content_id = newsVoteActivity.content_id;
    }

    public NewsVoteCommentFragment() {
        mainapplication = MyApplication.getInstance();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once and reused whenever onCreateView runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.news_vote_layout, null);
            initView();
        }
        // A reused rootView may still belong to the previous container, and returning a view that
        // already has a parent makes the add fail with IllegalStateException, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Both loads run on every onCreateView, including when the cached view is reused.
        initDataByDB();
        initDataByHttp();


        return rootView;
    }

    /**
     * Does nothing when called before initView has created the list.
     */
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
        // The full-screen loading overlay appears only when no comments are shown yet, so a reload
        // keeps the current list visible.
        if (allReplyData == null || allReplyData.size() <= 0) {
            newsVoteActivity.loadingLayout.setVisibility(View.VISIBLE);
        }
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("content_id", content_id + "");
                    // Type 1: on success ParsingJSON updates the vote view and starts the comment
                    // chain; on error the activity's retry view is shown.
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/content/info"), jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();

    }

    @Override
    public void initDataByDB() {
        super.initDataByDB();
    }

    @Override
    public void initView() {
        no_data_img = rootView.findViewById(R.id.no_data_img);
        show_data = (XListView) rootView.findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        show_data.setXListViewListener(listener);
        show_data.setOnScrollListener(new MyOnScrollListener());

        adapter = new NewsVoteAdapter(getActivity(), this);
        show_data.setAdapter(adapter);
    }

    /**
     * Fetches page 0 of the newest comments, 10 per page. The shown callers pass 11, and that
     * response is appended after any hot comments already in the list.
     */
    private void reLoadComment(final int typeID) {
        // Reset before the request is sent, so paging restarts from page 1 even if this reload
        // fails.
        commentIndex = 0;
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name", "vote");
                    jObj.put("res_id", content_id + "");
                    jObj.put("order", "new");
                    jObj.put("type", "now");
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/get"), jObj, typeID);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Toggles the empty-list image from allReplyData's size; it must run on the main thread
     * because it changes a view.
     */
    public void checkComment() {
        if (allReplyData != null && allReplyData.size() > 0) {
            no_data_img.setVisibility(View.GONE);
        } else {
            no_data_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Type 3 request for hot comments. It is called after the content loads, on pull-to-refresh,
     * and when load-more fires on an empty list; its result replaces the whole list.
     */
    public void getHotComment() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name", "vote");
                    jObj.put("res_id", content_id + "");
                    jObj.put("order", "new");
                    jObj.put("type", "hot");
                    jObj.put("per_page", "10");
                    jObj.put("page_no", "0");

                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/get"), jObj, 3);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Requests the next page of newest comments as type 2. For example, right after a reload
     * commentIndex is 0, so page_no 1 is sent; a non-empty answer raises commentIndex to 1 and the
     * next call sends 2.
     */
    private void getMoreComment() {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("res_name", "vote");
                    jObj.put("order", "new");
                    jObj.put("type", "now");
                    jObj.put("res_id", content_id + "");
                    jObj.put("per_page", "10");
                    jObj.put("page_no", commentIndex + 1);
                    LogUtils.i("test comm getMoreComment num " + (commentIndex + 1));
                    // Unlike the other requests, this URL is built with status_time from the last
                    // page-0 response.
                    getDataPost(Util.getUploadTokenURL2(jObj, "/api/v2_2/comment/get", status_time), jObj, 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            getHotComment();
        }

        @Override
        public void onLoadMore() {
            // With nothing loaded there is nothing to page after, so load-more acts as a full
            // refresh.
            if (allReplyData == null || allReplyData.size() == 0) {
                getHotComment();
                show_data.stopLoadMore();
                return;
            }
            if (!isLoadding) {
                isLoadding = true;
                getMoreComment();
                // The footer is reset right away, without waiting for the response; isLoadding is
                // what blocks repeat requests until the response or error arrives.
                show_data.stopLoadMore();
            }
        }

    };

    /**
     * Asks for confirmation, then deletes the comment on the server; the row is removed only after
     * a successful type 7 response.
     */
    public void dialog(final String select_commentId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认删除该评论吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog is shown on the main thread before the worker starts, and
                // case 7 or the error listener dismisses it.
                dialogShow(dialogLoading, getActivity());
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            deleteId = select_commentId;
                            JSONObject jObj = new JSONObject();
                            jObj.put("comment_id", select_commentId + "");
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/del"), jObj, 7);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Routes a response by the request type given to getDataPost. A JSON parse error in any case
     * is only printed, except that case 3 still chains to the newest-comment load and cases 11 and
     * 12 still refresh the empty-list image.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        newsVoteActivity.updateVoteView(jsonObject);
                        // The comment chain begins only after the content loads successfully; a
                        // non-success errcode stops it here.
                        getHotComment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The data.list array is re-serialized and parsed by fastjson into
                        // NewsReplyBean objects.
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list")
                                .toString(), NewsReplyBean.class);
                        if (temp != null && temp.size() > 0) {
                            allReplyData.addAll(temp);
                            adapter.setData(allReplyData);
                            adapter.notifyDataSetChanged();
                            // The page counter advances only when the page had rows, so an empty
                            // page makes the next load-more ask for the same page again.
                            commentIndex++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list")
                                .toString(), NewsReplyBean.class);
                        LogUtils.i("test comm 解析 " + type + "temp " + temp.size());

                        if (temp != null && temp.size() > 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                // Each hot comment is flagged with isHot 1 before being merged.
                                temp.get(i).setIsHot(1);
                            }
                            allReplyData.clear();
                            allReplyData.addAll(temp);
                            adapter.setData(allReplyData);
                            adapter.notifyDataSetChanged();
                            commentIndex = 0;
                        } else {
                            // No hot comments: both the field and the adapter get new empty lists,
                            // and the following type 11 response gives the adapter allReplyData
                            // again.
                            allReplyData = new ArrayList<NewsReplyBean>();
                            adapter.setData(new ArrayList<NewsReplyBean>());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        allReplyData = new ArrayList<NewsReplyBean>();
                        adapter.setData(allReplyData);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    allReplyData = new ArrayList<NewsReplyBean>();
                } finally {
                    // Runs whether hot comments loaded, came back empty or failed to parse, so the
                    // newest comments are always requested after hot ones.
                    reLoadComment(11);
                }
                break;

            case 5:

                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getString("status").equals("success")) {
                            // The toast is skipped when the response carries a user key; the
                            // adapter is updated either way.
                            if (!jsonObject.has("user")) {
                                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                            }
                            adapter.addZan(zanId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:

                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getString("status").equals("success")) {
                            if (!jsonObject.has("user")) {
                                Toast.makeText(getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
                            }
                            adapter.deleteZan(zanId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The loading dialog opened in dialog() is dismissed here, once the server answers
            // the delete.
            case 7:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if (jsonObject.getString("status").equals("success")) {
                            adapter.deleteComment(deleteId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    dialogDismiss(dialogLoading);
                }
                break;
            case 11:
            case 12:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Read before the list is parsed, so a failure in parsing data.list still
                        // leaves the new status_time stored.
                        status_time = jsonObject.getString("status_time");
                        List<NewsReplyBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list")
                                .toString(), NewsReplyBean.class);
                        LogUtils.i("test comm 解析 " + type + "temp " + temp.size());

                        if (temp != null && temp.size() > 0) {
                            // Appended, not replaced, so the newest comments follow the hot
                            // comments placed by case 3.
                            allReplyData.addAll(temp);
                            adapter.setData(allReplyData);
                            adapter.notifyDataSetChanged();
                            commentIndex = 0;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    checkComment();
                }
                // Ends the list's refresh or load-more state once the page-0 response has been
                // handled.
                show_data.stopXListView();
                break;
            default:
                break;
        }
    }

    /**
     * Called from worker threads; builds a Volley POST with obj as the JSON body, and both
     * listeners dispatch on the type passed in.
     */
    private void getDataPost(String url, final JSONObject obj, final int type) {
        // The lock is the TAG string object, so concurrent workers build and enqueue their
        // requests one at a time.
        synchronized (TAG) {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
                    new CheckResponse<JSONObject>(getActivity()) {

                        @Override
                        public void onResponseData(final JSONObject jsonObject) {
                            // For like and unlike, zanId is taken from the request body sent, so
                            // the adapter updates the comment this request was about.
                            if (type == 5 || type == 6) {
                                zanId = obj.optString("res_id");
                            }
                            ParsingJSON(jsonObject, type);
                            // The loading overlay and retry view are hidden only after type 1 or
                            // 12 responses.
                            if (type == 12 ||
                                    type == 1) {
                                newsVoteActivity.loadingLayout.setVisibility(View.GONE);
                                newsVoteActivity.setAgainVisiable(View.GONE);
                            }
                            // Cleared after ParsingJSON has appended the page, allowing the next
                            // load-more.
                            if (type == 2) {
                                isLoadding = false;
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(final VolleyError volleyError) {
                    // Hidden first for every failed type, even ones that never showed it.
                    newsVoteActivity.loadingLayout.setVisibility(View.GONE);
                    Log.i("aaa", "error");
                    // A failed content request shows the activity's retry view. Other failures
                    // hide the loading overlay and end their own pending work.
                    if (type == 1) {
                        newsVoteActivity.setAgainVisiable(View.VISIBLE);
                    } else if (type == 2) {
                        isLoadding = false;
                    } else if (type == 3) {
                        // A failed hot-comment request empties the list, then still loads the
                        // newest comments, as the success path does.
                        allReplyData = new ArrayList<NewsReplyBean>();
                        adapter.setData(allReplyData);
                        adapter.notifyDataSetChanged();
                        reLoadComment(11);
                    } else if (type == 7) {
                        dialogDismiss(dialogLoading);
                    } else if (type == 11 || type == 12) {
                        show_data.stopXListView();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }
            };
            // Sends the request through the application's shared request queue.
            mainapplication.addToRequestQueue(request);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void initRefresh() {
    }

    private class myListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }

    private final class MyOnFragmentSelectedListener implements OnFragmentSelectedListener {

        @Override
        public void onFragmentSelected(int indexSelected) {
            // Stores the selected index into the inherited index field.
            index = indexSelected;
        }
    }

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // 列表是否已滚动到顶部；接近底部时自动加载更多
            isChildOnTop = firstVisibleItem == 0;
            // Fires only when exactly five rows lie below the visible area: with 30 rows, 10
            // visible and the first at 15, 30 - 5 equals 15 + 10. The first row must not be row 0,
            // and onLoadMore drops repeats while isLoadding is set.
            if (firstVisibleItem > 0 && (totalItemCount - 5) == (firstVisibleItem + visibleItemCount)) {
                listener.onLoadMore();
            }
        }
    }


    /**
     * A user who must log in is sent to LoginActivity with request code 1, and nothing is sent.
     * Otherwise a type "0" adds a like to comment id (type 5) and any other value removes it (type
     * 6).
     */
    public void zan(final String id, String type, int position) {
        if (BaseActivity.needLogin()) {
            Intent in = new Intent();
            in.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(in, 1);
        } else {
            zanPosition = position;
            zanId=id;
            if (type.equals("0")) {
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", id + "");
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/add"), jObj, 5);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            } else {
                Thread th = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("res_name", "comment");
                            jObj.put("res_id", id + "");
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/like/del"), jObj, 6);
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            }
        }
    }
}
