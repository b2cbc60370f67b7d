/*
 * A knockout bracket for one league. Slots for the final, semi-finals, quarter-finals and round of
 * 16 are found once and kept in maps under the round sizes "1", "2", "4" and "8". init stores the
 * league id and starts a thread that refreshes a token, builds the URL and queues a Volley POST.
 * On success the raw response is saved to the local database, and on success or error initDataByDB
 * reloads list and logo from it. updateDataView then fills each round's slots from its matches and
 * fires the callback, or hides the whole layout when there is no data.
 */
package com.renraren.member.ji.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.KnockoutBean;
import com.renraren.member.bean.KnockoutMatchBean;
import com.renraren.member.bean.db.impl.SqlDBKnockoutBeanJSON;
import com.renraren.member.callback.callback;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class KnockoutView extends FrameLayout {
	private static final String TAG = "KnockoutView";
	Context context;
	private static final int FILL_PARENT = -1;
	private static final int MATCH_PARENT = -1;
	private static final int WRAP_CONTENT = -2;
	View view;

	List<KnockoutBean> list = new ArrayList<KnockoutBean>();
	/**
	 * Fired once per update that has data, before the slots are filled.
	 */
	callback call;

	public void setCallBack(callback call) {
		this.call = call;
	}

	public List<KnockoutBean> getList() {
		return list;
	}
	
	

	List<FrameLayout> game_1;
	List<FrameLayout> game_2;
	List<FrameLayout> game_4;
	List<FrameLayout> game_8;

	/**
	 * Keys must equal KnockoutBean.getKey(); rounds with any other key are skipped in
	 * updateDataView.
	 */
	Map<String, List<FrameLayout>> maps = new HashMap<String, List<FrameLayout>>();

	ImageView iv_logo;
	LinearLayout main_layout;
	ImageView juesai_icon;
	TextView tv_title;

	public KnockoutView(Context context) {
		this(context, null);
	}

	public KnockoutView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	String league_id;

	String logo = "";
	
	
	
	/**
	 * league_id must be set before either load, because both the request body and the database
	 * lookups use it.
	 */
	public void init(String league_id) {
		this.league_id = league_id;
		this.initDataByHttp();
	}

	/**
	 * 此处 context 不能为getApplication
	 */
	public KnockoutView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.initView();

	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.view_knockout_layout, this, true);
		main_layout = (LinearLayout) view.findViewById(R.id.main_layout);
		juesai_icon = (ImageView) view.findViewById(R.id.juesai_icon);
		iv_logo = (ImageView) view.findViewById(R.id.iv_logo);

		// 决赛
		game_1 = new ArrayList<FrameLayout>();
		// Each list follows the slot order in the layout, so match j of a round is drawn into slot
		// j.
		game_1.add((FrameLayout) this.findViewById(R.id.game_1_1));
		// 半决赛
		game_2 = new ArrayList<FrameLayout>();
		game_2.add((FrameLayout) this.findViewById(R.id.game_2_1));
		game_2.add((FrameLayout) this.findViewById(R.id.game_2_2));
		// 1／4
		game_4 = new ArrayList<FrameLayout>();
		game_4.add((FrameLayout) this.findViewById(R.id.game_4_1));
		game_4.add((FrameLayout) this.findViewById(R.id.game_4_2));
		game_4.add((FrameLayout) this.findViewById(R.id.game_4_3));
		game_4.add((FrameLayout) this.findViewById(R.id.game_4_4));
		// 1/8
		game_8 = new ArrayList<FrameLayout>();
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_1));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_2));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_3));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_4));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_5));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_6));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_7));
		game_8.add((FrameLayout) this.findViewById(R.id.game_8_8));

		maps.put("1", game_1);
		maps.put("2", game_2);
		maps.put("4", game_4);
		maps.put("8", game_8);

		tv_title= (TextView) this.findViewById(R.id.tv_title);
		BaseActivity.setParamsByWidth(tv_title, WRAP_CONTENT, 38, 36, 18, 0, 18);
		
		// Hidden until a load brings at least one round.
		main_layout.setVisibility(View.GONE);
	}

	public void initDataByDB() {
		
		// The list may be null; updateDataView treats null like an empty list.
		list= SqlDBKnockoutBeanJSON.findKnockoutBeanList(league_id);
		logo= SqlDBKnockoutBeanJSON.findKnockoutLogo(league_id);

		this.updateDataView();

	}

	public void initDataByHttp() {

		// Token refresh, URL building and request queueing run on a new thread rather than the
		// caller's.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(context);
				try {
					JSONObject jsonObject= new JSONObject();
					JsonUtil.put(jsonObject, "league_id", league_id);			

					String url = Util.getUploadTokenURL(jsonObject, "/api/v2_2/data/match/knockout");

					getKnockout(url, jsonObject);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		th.start();

	}

	public void updateDataView() {
		
		if(list != null && list.size() > 0){
			
			if(this.call != null){
				this.call.back();
			}
			
			main_layout.setVisibility(View.VISIBLE);
			
			// Loaded through the application context; if loading fails, the knockout_game_last
			// drawable is shown instead.
			Glide.with(context.getApplicationContext()).load(logo).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.knockout_game_last).into(iv_logo);

			for (int i = 0; i < list.size(); i++) {
	
				KnockoutBean kkb = list.get(i);
				List<KnockoutMatchBean> match = kkb.getMatch();
				if (match != null) {
					List<FrameLayout> tempLayout = maps.get(kkb.getKey());
					
				
					
					if (tempLayout != null) {
						// One params object is shared by every slot in the round.
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
						// Bounded by both sizes: with 4 slots and 3 matches, slots 0..2 are filled
						// and slot 3 is left alone; matches beyond the slot count are ignored.
						for (int j = 0; j < tempLayout.size() && j < match.size(); j++) {
							int state= match.get(j).getStatus();
							// A status-0 match leaves its slot untouched, so anything drawn there
							// earlier stays.
							if(state != 0 ){
								tempLayout.get(j).removeAllViews();
								tempLayout.get(j).addView(getXiaoZuView(match.get(j),kkb.getKey()), params);
							}
							
						}
					}
	
					
				}
				
			}
			
			this.invalidate();
		}else{
			main_layout.setVisibility(View.GONE);
		}	
		
		
	}
	

	/**
	 * Builds one match cell; the final (group "1") uses knockout_match_item2 in place of the
	 * default item. Status 1 shows "vs" in dark grey, and statuses 2 and 3 show "home : away"
	 * goals in red. Status 1 or 3 in the final also shows juesai_icon, which nothing here hides
	 * again. Any other status leaves game_num as the layout defines it.
	 */
	public View getXiaoZuView(KnockoutMatchBean kmb, String group) {

		View layout = LayoutInflater.from(context).inflate(R.layout.knockout_match_item, null);

		if (group.equals("1")) {
			layout = LayoutInflater.from(context).inflate(R.layout.knockout_match_item2, null);
		}
		FrameLayout layout1 = (FrameLayout) layout.findViewById(R.id.match_item);

		TextView home_team_name = (TextView) layout.findViewById(R.id.home_team_name);
		TextView away_team_name = (TextView) layout.findViewById(R.id.away_team_name);
		TextView game_num = (TextView) layout.findViewById(R.id.game_num);

		home_team_name.setText(kmb.getHome_team_name());
		away_team_name.setText(kmb.getAway_team_name());

		if (1 == kmb.getStatus()) {
			game_num.setText("vs");
			game_num.setTextColor(Color.parseColor("#272727"));
			if (group.equals("1")) {
				juesai_icon.setVisibility(View.VISIBLE);
			}

		} else if (2 == kmb.getStatus()) {
			game_num.setText(kmb.getHome_goal() + " : " + kmb.getAway_goal());
			game_num.setTextColor(Color.parseColor("#DC0C24"));

		} else if (3 == kmb.getStatus()) {
			game_num.setText(kmb.getHome_goal() + " : " + kmb.getAway_goal());
			game_num.setTextColor(Color.parseColor("#DC0C24"));
			if (group.equals("1")) {
				juesai_icon.setVisibility(View.VISIBLE);
			}
		}

		return layout;

	}

	private void getKnockout(String url, JSONObject obj) {

		JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.POST, url, obj,

		new CheckResponse<JSONObject>(context) {

			@Override
			public void onResponseData(JSONObject jsonObject) {
				
				Log.i(TAG,"getKnockout:"+ jsonObject.toString());
				
				// The cache is written first and the view then reads it back, so the network path
				// and the offline path share one parse in initDataByDB.
				SqlDBKnockoutBeanJSON.saveAndDelete(league_id, jsonObject.toString());
				KnockoutView.this.initDataByDB();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.i(TAG,"getKnockout error");
				
				// On a network error the view falls back to whatever the database holds for this
				// league.
				KnockoutView.this.initDataByDB();
				
			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Replaces any default headers with a JSON Accept header and a UTF-8 JSON
				// Content-Type header.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};

		BaseActivity.mainapplication.addToRequestQueue(req);

	}

}
