/*
 * Pages through hot pictures in a ViewPager, fetching PER_PAGE of them per request. The inherited
 * pageMore holds the next page number: it is reset to 0 on first inflation and advanced after each
 * successful response. isLoading keeps a single request out at a time, and hasMore stops requests
 * once a page comes back short. Selecting a page within two of the end calls initDataByHttp again,
 * and each new batch is handed to the adapter through add.
 */
package com.renraren.member.fragment.girlfriend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.R;
import com.renraren.member.adapter.girlfriend.GFHotPicViewPagerAdapter;
import com.renraren.member.bean.GirlFriendHotPictureBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.fragment.BaseFragment;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热图: the hot pictures of players' partners (/api/v2_2/data/gf/hot/pic), one HotImageFragment a
 * page in a ViewPager that takes the swipes (GirlFriendActivity stops its own pager on this tab).
 * The next page of pictures is loaded when the user nears the end.
 */
public class GirlFriendHotPictureFragment extends BaseFragment {
	private static final int PER_PAGE = 10;

	private ViewPager viewPager;
	private GFHotPicViewPagerAdapter adapter;
	private List<GirlFriendHotPictureBean> allData = new ArrayList<GirlFriendHotPictureBean>();
	private boolean isLoading;
	private boolean hasMore = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_girlfriend_hot_pictrue, null);
			initView();
			// Paging starts at 0 only the first time the view is built; later onCreateView calls
			// keep the position already reached.
			pageMore = 0;
			initDataByHttp();
		}
		return rootView;
	}

	@Override
	public void initView() {
		viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
		// the support library here has no child fragment manager: the pages live in the activity's
		adapter = new GFHotPicViewPagerAdapter(getFragmentManager(), allData);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With 10 pictures loaded, selecting position 8 or 9 asks for the next page;
				// initDataByHttp drops the call if a load is running or the last page was short.
				if (position >= allData.size() - 2) {
					initDataByHttp();
				}
			}
		});
	}

	/** Loads the next page of pictures (page_no counts from 0). */
	@Override
	public void initDataByHttp() {
		final Activity activity = getActivity();
		// isLoading rejects overlapping loads; hasMore turns false once a page returns fewer than
		// PER_PAGE items.
		if (activity == null || isLoading || !hasMore) {
			return;
		}
		isLoading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(activity);
				try {
					JSONObject jObj = new JSONObject();
					// Both paging values are sent as strings.
					jObj.put("page_no", "" + pageMore);
					jObj.put("per_page", "" + PER_PAGE);
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/data/gf/hot/pic"), jObj);
				} catch (JSONException e) {
					// The request never went out, so the flag is cleared here; otherwise no later
					// page could ever load.
					isLoading = false;
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void ParsingJSON(JSONObject jsonObject) {
		try {
			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
				List<GirlFriendHotPictureBean> list = JSON.parseArray(
						jsonObject.getJSONObject("data").getJSONArray("list").toString(), GirlFriendHotPictureBean.class);
				// A full page of 10 means more may follow; 7 items, or none, ends paging for the
				// life of the fragment.
				hasMore = list.size() >= PER_PAGE;
				// Advanced even for an empty page, so page_no always counts the pages already
				// received.
				pageMore++;
				if (!list.isEmpty()) {
					adapter.add(list);
				} else if (getActivity() != null && !allData.isEmpty()) {
					// The "no more" toast appears only when pictures are already shown; an empty
					// first page stays silent.
					PLToast.showShort(getActivity(), "没有更多了");
				}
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
						// Cleared before parsing, so an error code in the response still lets the
						// next near-end selection retry.
						isLoading = false;
						ParsingJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed page leaves pageMore and hasMore unchanged, so the same page is
						// requested again on the next near-end selection.
						isLoading = false;
						Log.i("aaa", "error");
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
