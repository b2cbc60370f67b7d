/*
 * Shows one match's result card and its list of statistics. The card is built from the JSON string
 * passed in the intent, and the statistics come from a POST request made when the screen opens.
 * onCreate reads the "match_id" and "str_jsonObject" extras first, because both later steps depend
 * on them. initView then fills the card and creates the adapter. initData queues the request. Its
 * MyResponse handler parses the returned "data" array into beans, hands them to that adapter and
 * attaches the adapter to the list, below the card.
 */
package com.renraren.member.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.AllMatchDataAdapter;
import com.renraren.member.bean.AfterMatchDataBean;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.JsonUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllMatchDataActivity extends BaseActivity implements OnClickListener{
	/**
	 * Read from the intent in onCreate; it is both logged with the click event and sent as the
	 * request's "match_id".
	 */
	private String match_id;
	/**
	 * Raw JSON text whose "data" object supplies every value shown on the header card.
	 */
	private String str_jsonObject;
	/**
	 * Created in initView but only attached to the list once the statistics response arrives.
	 */
	private AllMatchDataAdapter adapter;
	private LinearLayout back;
	private ListView show_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allmatch_data_layout);
		match_id = getIntent().getStringExtra("match_id");
		ClickEvent.add(this,"statisticDetailClick","match_id",""+match_id);
		str_jsonObject = getIntent().getStringExtra("str_jsonObject");
		initView();
		// initView runs first so that adapter and show_data are already set when MyResponse uses
		// them.
		initData();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}
	private void initData() {
		//获取比赛数据
		JSONObject jsonObjectMatchData = new JSONObject();
		// Request body is {"match_id": <id>, "type": "0"}; the same object is also handed to
		// getUploadTokenURL when the URL is built.
		JsonUtil.put(jsonObjectMatchData, "match_id", match_id);
		JsonUtil.put(jsonObjectMatchData, "type", "0");
		String urlMatchData = Util.getUploadTokenURL(jsonObjectMatchData, "/api/v2_2/data/match/data");

		JsonObjectRequest requestMatchData = new JsonObjectRequest(Method.POST, urlMatchData,jsonObjectMatchData,new MyResponse(1,this),new MyErrorListener()){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(requestMatchData);
	}
	
	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		show_data = (ListView) findViewById(R.id.show_data);
		View HeadView = LayoutInflater.from(this).inflate(R.layout.item_fragment_game_item, null);
		JSONObject jsonObject;
		JSONObject jsonObject_data = null;
		try {
			// On malformed JSON the exception is only printed and jsonObject_data stays null, and
			// that null is what every later lookup in this method receives.
			jsonObject = new JSONObject(str_jsonObject);
			jsonObject_data = JsonUtil.getJsonObject(jsonObject, "data");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		ImageView item_Game_Logo = (ImageView) HeadView.findViewById(R.id.item_Game_Logo);//比赛联赛图标
		ImageView iv_left = (ImageView) HeadView.findViewById(R.id.iv_left);//主队图标
		TextView tv_left_name = (TextView) HeadView.findViewById(R.id.tv_left_name);//主队名字
		TextView lun = (TextView) HeadView.findViewById(R.id.lun);//第几轮
		LinearLayout show = (LinearLayout) HeadView.findViewById(R.id.show);
		TextView tv_left_goal = (TextView) HeadView.findViewById(R.id.tv_left_goal);
		TextView tv_right_goal = (TextView) HeadView.findViewById(R.id.tv_right_goal);
		ImageView iv_right = (ImageView) HeadView.findViewById(R.id.iv_right);
		TextView tv_right_name = (TextView) HeadView.findViewById(R.id.tv_right_name);//客队名字
		
		int league_id = -1;
		try {
			// A missing or non-numeric league_id makes parseInt throw NumberFormatException, which
			// leaves -1 and so selects the default branch.
			league_id = Integer.parseInt(JsonUtil.getString(jsonObject_data, "league_id"));
		} catch (NumberFormatException e) {
		}
		// Known league ids use a bundled drawable: for example "2" shows chinese_super_league,
		// while "4" is not listed and falls to the remote logo.
		switch (league_id) {
			case 1:
				item_Game_Logo.setImageResource(R.drawable.afc_logo);
				break;
			case 2:
				item_Game_Logo.setImageResource(R.drawable.chinese_super_league);
				break;
			case 3:
				item_Game_Logo.setImageResource(R.drawable.one_logo);
				break;
			case 5:
				item_Game_Logo.setImageResource(R.drawable.three_logo);
				break;
			case 6:
				item_Game_Logo.setImageResource(R.drawable.two_logo);
				break;
			case 7:
				item_Game_Logo.setImageResource(R.drawable.afc_logo);
				break;
			case 9:
				item_Game_Logo.setImageResource(R.drawable.euro_logo);
				break;
	
			default:
				String league_logo = JsonUtil.getString(jsonObject_data, "league_logo");
	
				// A null or empty league_logo removes the icon with GONE, so it takes no space in
				// the card.
				if (null == league_logo || "".equals(league_logo)) {
					item_Game_Logo.setVisibility(View.GONE);
				} else {
					Glide.with(this).load(league_logo)
							.diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.logo_empty)
							.error(R.drawable.logo_empty)
							.into(item_Game_Logo);
				}
				break;
		}
		
		// Concatenating with "" turns a null lookup result into the text "null" rather than
		// throwing.
		tv_left_name.setText(""+JsonUtil.getString(jsonObject_data, "home_team_name"));
		// For league_name "中超" and round "5" this shows "中超 - 第5轮".
		lun.setText(JsonUtil.getString(jsonObject_data, "league_name")+" - 第"+JsonUtil.getString(jsonObject_data, "round")+"轮");

		// INVISIBLE hides this block but keeps its space in the card layout.
		show.setVisibility(View.INVISIBLE);
		tv_right_name.setText(""+JsonUtil.getString(jsonObject_data, "away_team_name"));
		tv_left_goal.setText(""+JsonUtil.getString(jsonObject_data, "home_goal"));
		tv_right_goal.setText(""+JsonUtil.getString(jsonObject_data, "away_goal"));
		Glide.with(this).load(JsonUtil.getString(jsonObject_data, "home_team_logo"))
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.placeholder(R.drawable.logo_empty)
		.error(R.drawable.logo_empty)
		.into(iv_left);
		Glide.with(this).load(JsonUtil.getString(jsonObject_data, "away_team_logo"))
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.placeholder(R.drawable.logo_empty)
		.error(R.drawable.logo_empty)
		.into(iv_right);
		// The card is added as a list header before any adapter is set, so it scrolls with the
		// statistics rows.
		show_data.addHeaderView(HeadView);
		adapter = new AllMatchDataAdapter(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
	
			default:
				break;
		}
	}
	
	private final class MyResponse extends CheckResponse<JSONObject>{
		private int typeID;

		public MyResponse(int typeID,Context mContext) {
			super(mContext);
			this.typeID=typeID;
		}

		@Override
		public void onResponseData(JSONObject jsonObject) {
			try {
				// If "data" is missing or not an array, getJSONArray throws, the exception is
				// printed and no adapter is attached.
				List<AfterMatchDataBean> matchData = JSON.parseArray(jsonObject.getJSONArray("data").toString(), AfterMatchDataBean.class);
				adapter.setData(matchData);
				// The adapter is attached only after setData, so the list first renders with the
				// parsed rows.
				show_data.setAdapter(adapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
	
	private final class MyErrorListener implements Response.ErrorListener{
		@Override
		public void onErrorResponse(VolleyError error) {
		}
	}
}
