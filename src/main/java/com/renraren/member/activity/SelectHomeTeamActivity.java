/*
 * Lets the user pick a home team from a league list and sends the choice to the server. The list
 * is first drawn from a local cache keyed by is_team, then refreshed by a POST whose successful
 * response replaces that cache and redraws the list from it. The choice is read from the static
 * Team_id, Team_name and Team_logo fields, which this class never assigns. On OK a worker thread
 * posts the team id; on success the skin template and team are saved to preferences and
 * GlobalConstants, and what happens next depends on the "type" extra. The static activity and
 * btn_OK references expose the running instance and are cleared in onDestroy.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.adapter.SelectHomeTeamAdapter;
import com.renraren.member.bean.SelectHomeTeamListBean;
import com.renraren.member.bean.db.impl.SqlDBSelectHomeTeamLiatBeanJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectHomeTeamActivity extends BaseActivity implements View.OnClickListener {
	public static String Team_id;
	public static String Team_name;
	public static String Team_logo;

	/**
	 * Sent as is_team in the league request and also used as the cache key.
	 */
	public String is_team = "1";

	private ListView showData;

	/**
	 * The "type" extra: "team", "main" or anything else chooses the follow-up after a successful
	 * team change; it must be present, since ParsingJSON calls equals on it.
	 */
	private String activityType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_home_team_layout);
		ClickEvent.add(this, "changeHomeTeam");
		activityType = getIntent().getStringExtra("type");
		GlobalConstants.checkContent = MainActivity.activity;
		// Static handle to this instance; onDestroy clears it only while it still points here, so
		// a newer instance keeps its handle.
		activity = this;
		initView();
		// Cache first so the list appears immediately, then the network refresh.
		initDataByDB();
		initDataByHttp();
	}

	private void initView() {
		showData = (ListView) findViewById(R.id.showData);
		btn_OK = (LinearLayout) findViewById(R.id.btn_OK);
		btn_OK.setOnClickListener(this);
		adapter = new SelectHomeTeamAdapter(this);
		adapter.setData(new ArrayList<SelectHomeTeamListBean>());
		showData.setAdapter(adapter);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void initDataByDB() {
		super.initDataByDB();
		nowData = SqlDBSelectHomeTeamLiatBeanJSON.findSelectHomeTeamListBeanList(is_team);
		// A null cache leaves the list as it is; an empty cache empties it.
		if(nowData!=null){
			updateDataView();
		}
	}

	@Override
	public void updateDataView() {
		super.updateDataView();
		data.clear();
		for (int i = 0; i < nowData.size(); i++) {
			if(nowData.get(i).getTeam().size()>0){
				data.add(nowData.get(i));
			}
		}
		adapter.setData(data);
	}


	@Override
	public void initDataByHttp() {
		super.initDataByHttp();
		initData();
	}

	private List<SelectHomeTeamListBean> data = new ArrayList<SelectHomeTeamListBean>();
	List<SelectHomeTeamListBean> nowData;

	/**
	 * Posts the league request as type 1 on the calling thread; unlike the OK path it does not
	 * call updateToken first.
	 */
	private void initData() {
		try {
			JSONObject obj = new JSONObject();
			obj.put("is_team", "" + is_team);
			getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/data/league/get"), obj, 1);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	SelectHomeTeamAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.btn_OK:
                // Sends only when Team_id is non-null and non-empty; otherwise the tap does
                // nothing.
                if ((!(Team_id == null)) && (!Team_id.equals(""))) {
                    Thread th = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Util.updateToken(SelectHomeTeamActivity.this);

                            try {
                                JSONObject obj = new JSONObject();
                                obj.put("team_id",
                                        "" + Team_id);
                                getDataPost(Util.getUploadTokenURL(obj,
                                        "/api/v2_2/user/upteam"), obj, 2);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                        }
                    });
                    th.start();
                }
                break;
        }
	}

	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
            case 1:

                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // The raw response string replaces the cache for is_team and the list is
                        // redrawn by reading the cache back, not from the response directly.
                        SqlDBSelectHomeTeamLiatBeanJSON.saveAndDelete(is_team, jsonObject.toString());
                        initDataByDB();
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:

                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {

                        try {
                            // Stores the team's template JSON as the skin; if any lookup here
                            // throws, the skin is reset with an empty string, and when "data" has
                            // no "team" the skin is left unchanged.
                            if (jsonObject.getJSONObject("data").has("team")) {
                                String skin_str = jsonObject.getJSONObject("data").getJSONObject("team").getJSONObject("template").toString();
                                Util.setSkinTemplateBean(this, skin_str);
                            }
                        } catch (Exception e) {
                            Util.setSkinTemplateBean(this, "");
                        }
                        saveUser();
                        // The preference key is USER_ID followed by the suffix
                        // "first_show_skin_off".
                        PreferenceUtils.setPrefBoolean(SelectHomeTeamActivity.this, GlobalConstants.USER_ID + "first_show_skin_off", true);
                        // "team" asks MainActivity to apply the new team and closes this screen;
                        // "main" also saves the user from the response, finishes the running
                        // MainActivity and starts a new one with isShowHomeTeam "1"; any other
                        // type finishes whichever of the register, login and confirm-data screens
                        // are still alive.
                        if (activityType.equals("team")) {
                            ((MainActivity) MainActivity.activity).selectHomeTeam();
                            ToastUtil.shortNormal(SelectHomeTeamActivity.this, "修改成功");
                            finish();
                        } else if (activityType.equals("main")) {
                            Util.saveUser(this, jsonObject);

                            ToastUtil.shortNormal(SelectHomeTeamActivity.this, "修改成功");
                            ((MainActivity) MainActivity.activity).finish();
                            Intent in = new Intent();
                            in.putExtra("isShowHomeTeam", "1");
                            in.setClass(this, MainActivity.class);
                            startActivity(in);
                            finish();

                        } else {
                            if (RegisterActivity.activity != null) {
                                RegisterActivity.activity.finish();
                            }
                            if (LoginActivity.activity != null) {
                                LoginActivity.activity.finish();
                            }
                            if (ConfirmDataActivity.activity != null) {
                                ConfirmDataActivity.activity.finish();
                            }
                            finish();

                        }
                    } else {
                        Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
	}


	public static LinearLayout btn_OK;

	public static Activity activity;

	/**
	 * Queues a Volley JSON POST and hands the response to ParsingJSON with type; errors are only
	 * logged, with no user feedback or loading state to reset.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url,
				obj, new CheckResponse<JSONObject>(SelectHomeTeamActivity.this) {

					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa", "error");
					}
				}) {

			/**
			 * Passing some request headers
			 * */
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

		};

		// Adding request to request queue
		mainapplication.addToRequestQueue(request);
	}

	/**
	 * Writes the chosen team to preferences under team_name, team_logo and team_id and copies it
	 * into the GlobalConstants home-team fields.
	 */
	private void saveUser() {
		PreferenceUtils.setPrefString(this,"team_name", Team_name);
		PreferenceUtils.setPrefString(this,"team_logo", Team_logo);
		PreferenceUtils.setPrefString(this,"team_id", Team_id);
		GlobalConstants.HOME_TEAM_ID = Team_id;
		GlobalConstants.HOME_TEAM_LOGO = Team_logo;
		GlobalConstants.HOME_TEAM_NAME = Team_name;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, so the top bar's background is refreshed whenever the screen
		// returns to the foreground.
		UiTool.setBackgroundColor(this,findViewById(R.id.linear_top));
	}

	@Override
	protected void onDestroy() {
		// Clears the static handles only if they belong to this instance, leaving those of a newer
		// one in place.
		if (activity == this) {
			activity = null;
			btn_OK = null;
		}
		super.onDestroy();
	}
}
