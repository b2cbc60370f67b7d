/*
 * Lets the user choose one report reason from a server-supplied list and submit it for a resource
 * whose ID and name come in through the Intent. On start, ReportAdapter is bound to an empty list
 * and a type 2 request fetches the reasons. Its reply replaces dataList, refreshes the grid and
 * shows the commit button. Tapping a row's radio button stores its index in the static
 * clickPosition, and commitReport reads dataList at that index to send a type 1 report. Both
 * requests go through getDataPost, and ParsingJSON branches on their type.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.ReportBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any one activity; onCreate resets it to 0, which makes the first
     * reason the default choice.
     */
    public static int clickPosition = 0;
    GridView gv_hall;
    LinearLayout reportCommit;
    ReportAdapter adapter;
    List<ReportBean> dataList = new ArrayList<ReportBean>();

    String res_id; // 资源ID
    String res_name; // 资源名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_layout);
        clickPosition = 0;
        Intent intent = getIntent();
        res_name = intent.getStringExtra("res_name");
        res_id = intent.getStringExtra("res_id");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
    }

    private void initData() {
        adapter = new ReportAdapter(dataList);
        gv_hall.setAdapter(adapter);
        // No JSON body is sent; null goes to both the URL builder and the request.
        getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/report/get"), null, 2);
    }

    /**
     * Reports the reason at clickPosition along with the resource ID and name. The commit button
     * is made visible only by a type 2 reply holding at least one reason, so the index points into
     * that list.
     */
    private void commitReport() {
        try {
            ReportBean rb = dataList.get(clickPosition);
            JSONObject jObj = new JSONObject();
            jObj.put("res_name", res_name);
            jObj.put("res_id", res_id);
            jObj.put("report_id", rb.getId() + "");

            getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/report/add"), jObj, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void getDataPost(String url, JSONObject obj, final int type) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, url,
                obj, new CheckResponse<JSONObject>(this) {

            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response, type);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every network failure, for either request type, shows the same retry toast and
                // leaves the screen open.
                Log.i("aaa", "error");
                ToastUtil.shortAtCenter(ReportActivity.this, "网络不稳定，请稍后再试");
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
        mainapplication.addToRequestQueue(req);
    }

    /**
     * Type 1 finishes the activity only when errcode equals the success constant and status is
     * "success". A success errcode with any other status shows the retry toast, and any other
     * errcode shows nothing.
     */
    private void ParsingJSON(JSONObject o, int type) {
        switch (type) {
            case 1:
                try {
                    if (o.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        if ("success".equals(o.getString("status"))) {
                            ToastUtil.shortAtCenter(this, "举报成功");
                            finish();
                        } else {
                            ToastUtil.shortAtCenter(this, "网络不稳定，请稍后再试");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (o.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The parsed list becomes dataList and is also passed to the adapter, so
                        // both hold the same list and clickPosition picks the same row in each.
                        dataList = JSON.parseArray(o.getJSONArray("data").toString(), ReportBean.class);
                        if (dataList != null && dataList.size() > 0) {
                            adapter.setData(dataList);
                            reportCommit.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initView() {
        findViewById(R.id.close).setOnClickListener(this);
        reportCommit = (LinearLayout) findViewById(R.id.reportCommit);
        reportCommit.setOnClickListener(this);
        gv_hall = (GridView) findViewById(R.id.gv_hall);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.reportCommit:
                commitReport();
                break;
        }
    }

    /**
     * Single-choice grid of radio buttons. The checked row is whichever position equals the static
     * clickPosition, and a click updates that index and redraws every row.
     */
    public class ReportAdapter extends BaseAdapter {


        List<ReportBean> list = new ArrayList<ReportBean>();
        Holder holder;

        public ReportAdapter(List<ReportBean> dataList2) {
            list = dataList2;
        }

        public void setData(List<ReportBean> dataList2) {
            list = dataList2;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Returns the position itself, not the ReportBean.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReportBean mi = list.get(position);
            // A new Holder is made on each call, but a recycled view's tagged Holder replaces it.
            holder = new Holder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.report_item_view, null);
                holder.rdo = (RadioButton) convertView.findViewById(R.id.rdo_1);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.rdo.setText(mi.getName());
            holder.rdo.setTag(mi.getId() + "");
            // The listener is reset on every call because a recycled view may now show a different
            // position.
            holder.rdo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPosition = position;
                    notifyDataSetChanged();
                }
            });
            // Both branches set the checked state, so a recycled button never keeps a stale check
            // from its earlier row.
            if (position == clickPosition) {
                holder.rdo.setChecked(true);
            } else {
                holder.rdo.setChecked(false);
            }
            return convertView;
        }

        public class Holder {
            public RadioButton rdo;
        }
    }
}
