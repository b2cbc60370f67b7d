/*
 * Shows the signed-in user's comments in a pull-to-refresh list that fetches pages of ten rows
 * from the server and lets the user reply to or delete a row. Each request starts on a new thread,
 * which updates the token and builds a JSON body, and is then queued by getDataPost. Its response
 * listener passes the body to ParsingJSON with a type code: 1 for a first-page reload, 2 for the
 * next page and 3 for a delete. The list, the page counter, status_time and isLoadding are shared
 * by these paths. A reload resets page to 0 and stores status_time, and each next-page request
 * sends page + 1 together with that status_time. Scrolling near the end and the list's load-more
 * gesture both go through the same listener, so isLoadding holds off a second next-page request
 * while one is pending.
 */
package com.renraren.member.fragment;

import android.annotation.SuppressLint;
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

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.adapter.FeedUserCommentAdapter;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.callback.CommentAble;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;
import com.renraren.member.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedUserCommentFragment extends BaseFragment implements CommentAble {
    private final String TAG = "FeedUserCommentFragment";
    private XListView show_data;
    private View loadingLayout;
    /**
     * Rows given to the adapter. A reload replaces this reference and a next page appends to it,
     * and addComment reads rows from it by position.
     */
    private List<AlertBean> list = new ArrayList<AlertBean>();
    private FeedUserCommentAdapter adapter;
    private MyApplication mainapplication = MyApplication.getInstance();
    private int total;
    View no_more;
    /**
     * Set before a next-page request is started and cleared when that request's response or error
     * arrives; while it is set, onLoadMore starts nothing.
     */
    boolean isLoadding = false;
    /**
     * Index of the last page appended; it is 0 after a reload, so the next request asks for page
     * 1.
     */
    int page = 0;
    /**
     * Value taken from the last successful reload's response and sent with each next-page request;
     * it keeps its initial value until a reload succeeds.
     */
    private String status_time = "0";
    /**
     * Id of the comment being deleted, kept so the type 3 response can tell the adapter which row
     * to remove.
     */
    String commentId;
    private int addPosition;

    /**
     * Receives the list's pull-down and load-more gestures; MyOnScrollListener also calls
     * onLoadMore directly.
     */
    private XListView.IXListViewListener listener = new XListView.IXListViewListener() {

        @Override
        public void onRefresh() {
            initDataByHttp();

        }

        @Override
        public void onLoadMore() {

            // An empty list has no page to continue from, so the footer spinner is only stopped,
            // and a pull-down reload has to fill the first page.
            if (list != null && list.size() != 0) {
                if (!isLoadding) {
                    isLoadding = true;
                    getMoreComment();
                    // The spinner stops as soon as the request thread is started, while isLoadding
                    // keeps blocking repeats until the answer comes back.
                    show_data.stopLoadMore();
                }

            } else {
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
                    // This fires at or past that position. For example, 15 rows with
                    // firstVisibleItem 4 and visibleItemCount 6 gives 15 - 5 <= 10. A fling that
                    // skips that position still loads, and isLoadding stops repeats.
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
        // The token update and the request setup run on a new thread; the body is also passed to
        // Util.getUploadTokenURL to build the URL.
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    // The first page is requested as page 0, which matches page = 0 set when its
                    // response arrives.
                    jObj.put("page_no", "0");
                    getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/user/comment"), jObj, 1);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    @Override
    public void initView() {
        // The no-more footer is added once here, and ParsingJSON only toggles it between visible
        // and gone.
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
        // This fragment is passed as the CommentAble callback, so row actions reach addComment and
        // deleteComment.
        adapter = new FeedUserCommentAdapter(getActivity(), this);
        show_data.setAdapter(adapter);
    }

    private void getMoreComment() {
        Thread th = new Thread(new Runnable() {
            public void run() {
                Util.updateToken(getActivity());
                try {
                    JSONObject jObj = new JSONObject();
                    jObj.put("per_page", "10");
                    // Asks for the page after the last one appended, e.g. page 2 when page is 1,
                    // and passes status_time to Util.getUploadTokenURL2 for the URL.
                    jObj.put("page_no", page + 1);
                    getDataPost(Util.getUploadTokenURL2(jObj, "/api/v2_2/user/comment", status_time), jObj, 2);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * The type code picks how the body is used. For types 1 and 2, an errcode other than the
     * success constant leaves the list unchanged, and any exception is only printed.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // status_time is stored before the rows are parsed, so it is updated even
                        // when the first page is empty.
                        status_time = jsonObject.getString("status_time");
                        List<AlertBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AlertBean.class);
                        if (temp != null && temp.size() > 0) {
                            // The parsed rows replace the old list, dropping pages appended
                            // earlier, and page goes back to 0.
                            list = temp;
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            page = 0;
                            no_more.setVisibility(View.GONE);
                        } else {
                            // An empty first page clears the rows and shows the footer, so rows
                            // from before the reload are not left on screen.
                            list = new ArrayList<AlertBean>();
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the list's refresh and load states stop even
                // when parsing threw.
                show_data.stopXListView();
                break;
            case 2:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        List<AlertBean> temp = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), AlertBean.class);
                        if (temp != null && temp.size() > 0) {
                            // Rows are appended to the list the adapter was given. page advances
                            // only here, so after an empty or failed page the same page number is
                            // requested again.
                            list.addAll(temp);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                            page += 1;
                        } else {
                            no_more.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The row is removed through the adapter using the id that deleteComment
                        // saved.
                        if (list != null) {
                            adapter.deleteComment(commentId);
                        }
                    } else {
                        // When a delete fails, the server's message is shown as a toast.
                        PLToast.showShort(getActivity(),jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Queues one POST carrying the JSON body. The response listener hands the body to ParsingJSON
     * and then clears what its type set up: the loading overlay for 1, isLoadding for 2 and the
     * progress dialog for 3.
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

                            } else if (type == 2) {
                                isLoadding = false;
                            } else if (type == 3) {
                                dialogDismiss(dialogLoading);
                            }

                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The overlay is hidden for every type of failed request; for type 1 the
                    // list's refresh state also stops.
                    loadingLayout.setVisibility(View.GONE);
                    Log.i("aaa", "error");
                    if (type == 1) {
                        loadingLayout.setVisibility(View.GONE);
                        show_data.stopXListView();

                    } else if (type == 2) {
                        isLoadding = false;
                    } else if (type == 3) {
                        dialogDismiss(dialogLoading);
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

    @Override
    public void zan(String id, String type, int position) {

    }

    @Override
    public void addComment(String id, int position) {
        // The position is stored before the login check, so it is recorded even when the user is
        // sent to log in.
        addPosition = position;
        // A signed-out user is sent to LoginActivity, and no reply screen opens.
        if (BaseActivity.needLogin()) {
            Intent in = new Intent();
            in.setClass(getActivity(), LoginActivity.class);
            startActivity(in);
        } else {
            if (list != null) {
                // A position past the end does nothing; e.g. with 10 rows, position 10 fails 10 >
                // 10.
                if (list.size() > addPosition) {
                    final AlertBean item = list.get(addPosition);
                    Intent in = new Intent();
                    in.setClass(getActivity(), InputActivity.class);
                    in.putExtra("res_name", item.getExtend().getRes_name());
                    in.putExtra("res_id", "" + item.getExtend().getRes_id());
                    in.putExtra("reply_id", "" + item.getComment_id());
                    // Request code 1 is matched in onActivityResult, which reloads the first page
                    // when InputActivity returns result code 1.
                    startActivityForResult(in, 1);
                }
            }

        }
    }

    @Override
    public void deleteComment(final String select_commentId, int position) {
        // The id is saved before the user confirms, so the type 3 response knows which row to
        // remove.
        commentId = "" + select_commentId;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确认删除该评论吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The progress dialog shown here is dismissed by getDataPost on either a response
                // or an error.
                dialogShow(dialogLoading,getActivity());
                Thread th = new Thread(new Runnable() {
                    public void run() {
                        Util.updateToken(getActivity());
                        try {
                            JSONObject jObj = new JSONObject();
                            jObj.put("comment_id", "" + select_commentId);
                            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/comment/del"), jObj, 3);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                th.start();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (1):
                // Any other result code leaves the list as it is.
                if (1 == resultCode) {
                    initDataByHttp();
                }
                break;

        }
    }
}
