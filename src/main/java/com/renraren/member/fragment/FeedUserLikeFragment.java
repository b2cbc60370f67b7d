/*
 * Shows the signed-in user's liked items in a pull-to-refresh list and lets the user like or
 * unlike an entry. Each request is set up on a short worker thread that updates the token, then
 * queued on the application's Volley queue. The reply reaches getDataPost's listeners on the main
 * thread, which pass it to ParsingJSON keyed by request type: 1 first page, 2 next page, 3 like, 6
 * unlike. The fields list, page, status_time and isLoadding are shared by these paths: a refresh
 * replaces list and resets page, load-more appends and advances page, and an unlike removes the
 * stored zanId from the adapter.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.adapter.FeedUserLikeAdapter;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.callback.CommentAble;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedUserLikeFragment extends BaseFragment implements CommentAble {
    /**
     * Also the lock object in getDataPost; as a string literal it is the same instance for every
     * instance of this class.
     */
    private final String TAG = "NewsVoteLikeFragment";
    private View loadingLayout;
    private XListView show_data;
    private FeedUserLikeAdapter adapter;
    /**
     * Rows last given to the adapter; zan looks up the tapped entry here by its position.
     */
    private List<AlertBean> list = new ArrayList<>();
    private MyApplication mainapplication = MyApplication.getInstance();
    /**
     * True from the start of a next-page request until its reply or error arrives, so scroll and
     * pull events cannot start a second one meanwhile.
     */
    boolean isLoadding = false;
    /**
     * Index of the last page appended, 0 after a refresh; the next load-more asks for page + 1.
     */
    int page = 0;
    /**
     * The status_time of the last successful first-page reply, passed to getUploadTokenURL2 when
     * later pages are requested.
     */
    private String status_time = "0";

    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, and initView runs only on the
        // first inflate, so listeners and the adapter are set up once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xlist_layout, null);
            initView();
        }

        //缓存的rootView需要判断是否已经被加过parent，
        //如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Runs on every onCreateView, including when the cached view is reused, so each return to
        // this fragment reloads the first page.
        initDataByHttp();
        return rootView;
    }

    /**
     * Footer row that is shown only when a reply holds no items.
     */
    View no_more;

    /**
     * Does nothing until initView has found the list.
     */
    public void listViewAutoRefresh() {
        if (show_data != null)
            show_data.startAutoRefresh();
    }

    @Override
    public void initDataByHttp() {
        super.initDataByHttp();
        initData();
    }

    private void initData() {

        // The full-screen loading view appears only when nothing is shown yet; a pull-to-refresh
        // over existing rows keeps them visible. A type-1 reply or any failed request hides it.
        if (list == null || list.size() <= 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        // A new thread is started for each call; only the Volley reply comes back on the main
        // thread.
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    // The first page is always page 0, sent as a string, while load-more sends a
                    // number.
                    jObj.put("page_no", "0");
                    String url = Util.getUploadTokenURL(jObj, "/api/v2_2/user/like");
                    getDataPost(url, jObj, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        th.start();
    }

    @Override
    public void initView() {
        // Inflated without a parent, added as a list footer before setAdapter, then hidden until a
        // reply holds no items.
        no_more = LayoutInflater.from(getActivity()).inflate(R.layout.no_more_data, null);
        BaseActivity.tranGroupAndChild(no_more);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        show_data = (XListView) rootView.findViewById(R.id.show_data);
        show_data.setPullRefreshEnable(true);
        show_data.setPullLoadEnable(true);
        // Pulls go through listener; the scroll listener can also start load-more near the end of
        // the list.
        show_data.setXListViewListener(listener);
        show_data.setOnScrollListener(new MyOnScrollListener());
        show_data.addFooterView(no_more);
        no_more.setVisibility(View.GONE);
        adapter = new FeedUserLikeAdapter(getActivity(), this);
        show_data.setAdapter(adapter);
    }

    /**
     * page itself moves only when a reply adds rows, so after a failed or empty request the next
     * call asks for the same page again.
     */
    private void getMoreLike() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    jObj.put("page_no", page + 1);
                    String url = Util.getUploadTokenURL2(jObj, "/api/v2_2/user/like", status_time);
                    getDataPost(url, jObj, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        th.start();
    }

    @Override
    public void zan(String id, String type, int position) {
        if (BaseActivity.needLogin()) {
            Intent in = new Intent();
            in.setClass(getActivity(), LoginActivity.class);
            startActivity(in);
        } else {
            zanId = id;
            int likeType = 0;
            if (type.equals("0")) {
                likeType = 1;
            } else {
                likeType = 0;
            }
            final int finalLikeType = likeType;
            if (finalLikeType == 1) {
                loadTitleDialog = new LoadingTitleDialog(getActivity(), "点赞中...");
                dialogShow(loadTitleDialog, getActivity());
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            // The like branch checks position against list and just closes the
                            // dialog when it is out of range; the unlike branch leaves that case
                            // to its catch, which also closes the dialog.
                            if (list != null && list.size() > position) {
                                AlertBean item = list.get(position);
                                JSONObject jObj = new JSONObject();
                                jObj.put("res_name", item.getExtend().getRes_name());
                                jObj.put("res_id", item.getExtend().getRes_id() + "");
                                String url = Util.getUploadTokenURL(jObj, "/api/v2_2/like/add");
                                // Type 3 has no case in ParsingJSON, so a like reply only closes
                                // the dialog and leaves the list as it is.
                                getDataPost(url, jObj, 3);
                            } else {
                                dismissDialogOnUi();
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            dismissDialogOnUi();
                        }

                    }
                });
                th.start();
            } else {
                loadTitleDialog = new LoadingTitleDialog(getActivity(), "取消赞...");
                dialogShow(loadTitleDialog, getActivity());
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jObj = new JSONObject();
                            AlertBean item = list.get(position);
                            jObj.put("res_name", item.getExtend().getRes_name());
                            jObj.put("res_id", item.getExtend().getRes_id() + "");
                            String url = Util.getUploadTokenURL(jObj, "/api/v2_2/like/del");
                            // A successful type-6 reply removes the entry with id zanId from the
                            // adapter.
                            getDataPost(url, jObj, 6);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissDialogOnUi();
                        }

                    }
                });
                th.start();
            }
        }
    }

    @Override
    public void addComment(String id, int position) {

    }

    @Override
    public void deleteComment(String id, int position) {

    }

    private String zanId;

    /**
     * Worker threads cannot touch the dialog, so the dismiss is posted to the UI thread; when
     * getActivity() is null the dialog is left as is.
     */
    private void dismissDialogOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    dialogDismiss(loadTitleDialog);
                }
            });
        }
    }

    /**
     * Called on the main thread with a reply CheckResponse has passed on. A reply whose errcode is
     * not success leaves list and adapter unchanged.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1: {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Stored before the list is parsed, so later load-more calls use the new
                        // value even when the list is empty.
                        status_time = jsonObject.getString("status_time");
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray array = data.getJSONArray("list");
                        List<AlertBean> temp = JSON.parseArray(array.toString(), AlertBean.class);
                        if (temp != null && temp.size() > 0) {
                            // Replaces rather than merges and resets page. Example: after two
                            // load-mores page is 2; a refresh sets it to 0 and the next load-more
                            // asks for page_no 1.
                            list = temp;
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            no_more.setVisibility(View.GONE);
                            page = 0;
                        } else {
                            // An empty first page swaps in a new empty list, so onLoadMore stops
                            // at once until a refresh brings rows.
                            list = new ArrayList<>();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ends the pull-to-refresh animation whether the reply succeeded, failed or did
                // not parse.
                show_data.stopXListView();
                break;
            }
            case 2: {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        JSONObject dataj = jsonObject.getJSONObject("data");
                        JSONArray array = dataj.getJSONArray("list");
                        List<AlertBean> temp = JSON.parseArray(array.toString(), AlertBean.class);
                        if (temp != null && temp.size() > 0) {
                            // Appends to the same list zan indexes into, so its positions match
                            // the data handed to the adapter.
                            list.addAll(temp);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            // Advances only on a non-empty page; an empty page shows the footer
                            // and keeps page as it is.
                            page++;
                        } else {
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
            case 6: {
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Needs both a success errcode and a "status" of "success"; the "user"
                        // check does not change the outcome.
                        if (jsonObject.getString("status").equals("success")) {
                            if (jsonObject.has("user")) {

                            } else {
                            }
                            adapter.deleteZan(zanId);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * type picks both the ParsingJSON case and the cleanup after the reply or error. The body is
     * sent as JSON with JSON accept and content headers.
     */
    private void getDataPost(String url, JSONObject param, final int type) {
        // Serializes request setup among worker threads that call in together, such as a refresh
        // and a like started at once.
        synchronized (TAG) {
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, param,
                    new CheckResponse<JSONObject>(getActivity()) {
                        @Override
                        public void onResponseData(JSONObject jsonObject) {
                            ParsingJSON(jsonObject, type);
                            // Runs after ParsingJSON, so the loading view hides once the rows are
                            // set.
                            if (type == 1) {
                                loadingLayout.setVisibility(View.GONE);
                            }
                            if (type == 2) {
                                isLoadding = false;
                            } else if (type == 6 || type == 3) {
                                dialogDismiss(loadTitleDialog);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Any failed request hides the loading view; only a type-1 failure
                            // also ends the pull-to-refresh animation, and only type 2 clears
                            // isLoadding.
                            loadingLayout.setVisibility(View.GONE);
                            Log.i("aaa", "error");
                            if (type == 1) {
                                loadingLayout.setVisibility(View.GONE);
                                show_data.stopXListView();
                            } else if (type == 2) {
                                isLoadding = false;

                            } else if (type == 6 || type == 3) {
                                dialogDismiss(loadTitleDialog);
                            }

                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Accept", "application/json");
                    headers.put("Content-Type", "application/json; charset=UTF-8");
                    return headers;
                }

            };
            mainapplication.addToRequestQueue(jsObjRequest);
        }
    }

    /**
     * onRefresh reloads page 0 through initDataByHttp.
     */
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            initDataByHttp();
        }

        @Override
        public void onLoadMore() {
            // With no rows yet there is nothing to continue from, so only the footer spinner is
            // stopped.
            if (list == null || list.size() == 0) {
                show_data.stopLoadMore();
                return;
            }
            if (!isLoadding) {
                isLoadding = true;
                getMoreLike();
                // The spinner stops right away; isLoadding, not the spinner, marks the request as
                // running.
                show_data.stopLoadMore();
            }
        }
    };

    private final class MyOnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Records whether the first row is at the top of the list.
            isChildOnTop = firstVisibleItem == 0;
            // Fires at or past five rows before the end. Example: totalItemCount 20,
            // firstVisibleItem 5, visibleItemCount 10 gives 15 <= 15. A fling that skips that
            // position still triggers it.
            if (firstVisibleItem > 0 && totalItemCount - 5 <= firstVisibleItem + visibleItemCount) {
                // Goes through the same isLoadding guard as a pull, so scrolling while a load-more
                // runs starts nothing new.
                listener.onLoadMore();
            }
        }
    }
}
