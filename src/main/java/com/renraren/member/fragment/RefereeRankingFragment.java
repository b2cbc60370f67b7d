/*
 * Shows a referee ranking list that is fetched with a single POST. The view is inflated once and
 * kept in rootView. lazy() sends the first request only when onCreateView has marked the fragment
 * prepared and setUserVisibleHint has reported it visible; isInit stops it from being sent again.
 * The request starts on a worker thread, which refreshes the token and builds the URL before
 * queuing a Volley request. A success replaces allData and posts UPDATE_DATA_VIEW to mHandler,
 * while a network error clears isInit so the next visibility change tries again.
 */
package com.renraren.member.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.RefereeRankingAdapter;
import com.renraren.member.bean.RefereeRankingBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.constant.What;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 裁判排行榜: the referees ranked by their average score (/api/v2_2/rank/referee). Loads the first
 * time the page is shown; INIT_DATA_BY_DB on mHandler (RefereeActivity after a login) shows the list held
 * and reloads it.
 */
public class RefereeRankingFragment extends BaseFragment {
	private RefereeRankingAdapter adapter;
	private List<RefereeRankingBean> allData = new ArrayList<RefereeRankingBean>();
	private boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView outlives the view being torn down, so inflation, setup and the lazy check
		// happen only the first time; later calls return the same view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_referee_ranking, null);
			BaseActivity.tranGroupAndChild(rootView);
			initView();
			// isPrepared has to be set before lazy() runs: if the page was already visible when
			// its view was created, this call is the only one that starts the load.
			isPrepared = true;
			lazy();
		}
		return rootView;
	}

	@Override
	public void initView() {
		ListView show_data = (ListView) rootView.findViewById(R.id.show_data);
		adapter = new RefereeRankingAdapter(getActivity());
		show_data.setAdapter(adapter);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		// setUserVisibleHint can arrive before onCreateView; lazy() then does nothing until
		// isPrepared becomes true.
		lazy();
	}

	/** The first load waits until the view exists and the page is shown. */
	private void lazy() {
		if (isPrepared && isVisible && !isInit) {
			// Set before the request goes out, so a second visibility change while it is pending
			// sends nothing.
			isInit = true;
			initDataByHttp();
		}
	}

	@Override
	public void initDataByDB() {
		// Shows the list already held first, then fetches a fresh one whatever isInit says.
		updateDataView();
		initDataByHttp();
	}

	@Override
	public void updateDataView() {
		// adapter stays null until initView has run, for example when the handler message arrives
		// before the view exists.
		if (adapter != null) {
			adapter.setData(allData);
		}
	}

	@Override
	public void initDataByHttp() {
		final Activity activity = getActivity();
		// A detached fragment has no context for the token or the dialog, so nothing is requested.
		if (activity == null) {
			return;
		}
		dialogShow(dialogLoading, activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The token refresh and URL building run off the main thread; the body is an empty
				// JSON object.
				Util.updateToken(activity);
				JSONObject jObj = new JSONObject();
				getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/rank/referee"), jObj);
			}
		}).start();
	}

	private void ParsingJSON(JSONObject jsonObject) {
		try {
			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
				// The whole list is replaced rather than appended, because the endpoint returns it
				// in one response.
				allData = JSON.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(),
						RefereeRankingBean.class);
				// The adapter is updated through the handler message, not here.
				mHandler.sendEmptyMessage(What.UPDATE_DATA_VIEW);
			} else if (getActivity() != null) {
				Toast.makeText(getActivity(), "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDataPost(String url, JSONObject obj) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(getActivity()) {
					@Override
					public void onResponseData(JSONObject response) {
						dialogDismiss(dialogLoading);
						ParsingJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialogDismiss(dialogLoading);
						Log.i("aaa", "error");
						// Clearing isInit lets the next time the page becomes visible retry the
						// first load.
						isInit = false;
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("Accept", "application/json");
				map.put("Content-Type", "application/json; charset=UTF-8");
				return map;
			}
		};
		mainapplication.addToRequestQueue(request);
	}
}
