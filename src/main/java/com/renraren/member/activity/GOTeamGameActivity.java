/*
 * Looks up a match and shows the screen for its current state as the single tab of this
 * TabActivity. onCreate reads the match id, type and optional action pair from the launching
 * intent, shows the loading overlay and calls initData, which posts the match id for its info from
 * a worker thread. ParsingJSON picks the before, in-progress or after activity from data.status,
 * forwards the intent values plus league and team ids, and replaces the tab host's contents with
 * that one tab.
 */
package com.renraren.member.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.game.AfterGameActivity;
import com.renraren.member.activity.game.BeforeGameActivity;
import com.renraren.member.activity.game.InGameActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GOTeamGameActivity extends TabActivity {
    private TabHost mth;
    private static final String TAB_AFTER = "比赛";
    private String matchType;
    private String matchId;
    //action 事件，actionValue 事件 Value
    private String action = "";
    private String actionValue ="";
    //加载中
    public FrameLayout loadingLayout;
    /**
     * The application instance whose request queue getDataPost uses.
     */
    public static MyApplication mainapplication = MyApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_team);
        // Any of these extras is null when the launching intent does not set it.
        matchId = getIntent().getStringExtra("matchId");
        matchType = getIntent().getStringExtra("matchType");
        action = getIntent().getStringExtra("action");
        actionValue = getIntent().getStringExtra("actionValue");
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
        initData();
    }

    //加载比赛基本信息
    private void initData() {
        // The loading overlay is hidden once the tab has been added or loading fails.
        loadingLayout.setVisibility(View.VISIBLE);
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(GOTeamGameActivity.this);
                try {
                    JSONObject obj = new JSONObject();
                    // The match id is sent as text in the body; viewId 1 routes the reply to
                    // ParsingJSON's only branch.
                    obj.put("match_id", matchId + "");
                    getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/data/match/info"), obj, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
        th.start();
    }


    /**
     * Holds the intent of the screen chosen for the match's status; it becomes the tab's content.
     */
    Intent intent = null;

    private void ParsingJSON(JSONObject jsonObject, int viewId) {
        switch (viewId) {
            case 1:
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        // Status is compared as text: "1" opens the before-game screen, "2" the
                        // in-game screen, "3" the after-game screen and logs a click event.
                        if ("1".equalsIgnoreCase(jsonObject.getJSONObject("data").getString("status"))) {
                            intent = new Intent(this, BeforeGameActivity.class);
                        } else if ("2".equalsIgnoreCase(jsonObject.getJSONObject("data").getString("status"))) {
                            intent = new Intent(this, InGameActivity.class);
                        } else if ("3".equalsIgnoreCase(jsonObject.getJSONObject("data").getString("status"))) {
                            ClickEvent.add(this, "newsContentOpenMatchScore");
                            intent = new Intent(this, AfterGameActivity.class);
                        } else {
                            // Any other status hides the overlay and returns without adding a tab.
                            loadingLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The action pair is forwarded only when the caller supplied an action;
                        // actionValue goes with it unchanged.
                        if (action != null) {
                            intent.putExtra("action", action);
                            intent.putExtra("actionValue", actionValue);
                        }
                        intent.putExtra("matchType", matchType + "");
                        // The forwarded match id comes from the reply data, not from the launch
                        // extra.
                        intent.putExtra("matchId", jsonObject.getJSONObject("data").getString("match_id"));
                        intent.putExtra("league_id", jsonObject.getJSONObject("data").getString("league_id") + "");
                        //客队
                        intent.putExtra("awayTeamId", jsonObject.getJSONObject("data").getString("away_team_id"));
                        //主队
                        intent.putExtra("homeTeamId", jsonObject.getJSONObject("data").getString("home_team_id"));

                        mth = getTabHost();
                        // Clearing first leaves the host holding only the new tab.
                        mth.clearAllTabs();
                        TabHost.TabSpec ts0 = mth.newTabSpec("比赛").setIndicator("比赛");
                        // The chosen activity is embedded as the tab's content.
                        ts0.setContent(intent);
                        mth.addTab(ts0);
                        loadingLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Posts obj as the JSON body to Url through the application's request queue; CheckResponse
     * passes successful bodies to ParsingJSON with viewId.
     */
    private void getDataPost(String Url, JSONObject obj, final int viewId) {

        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.POST, Url, obj,
                new CheckResponse<JSONObject>(this) {
                    @Override
                    public void onResponseData(JSONObject jsonObject) {
                        ParsingJSON(jsonObject, viewId);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are logged, the overlay is hidden and the user is told.
                Log.i("aaa", "error");
                loadingLayout.setVisibility(View.GONE);
                Toast.makeText(GOTeamGameActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added to the request.
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };

        mainapplication.addToRequestQueue(jsonRequest);
    }
}
