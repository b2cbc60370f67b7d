/*
 * Shows the chat settings for one conversation partner, whose id arrives as the "userId" intent
 * extra. onCreate builds the views and then starts a background profile request, whose JSON reply
 * fills in the name, the avatar and an optional team. Three switches act on that id: shielding
 * goes to the chat SDK black list, pin-to-top is kept only in local preferences under
 * "session_top" plus the id, and do-not-disturb posts to the server and stores the confirmed
 * result under "disturb" plus the id. Every server call goes through getDataPost, which tags the
 * request with an int so that ParsingJSON knows which reply it is handling.
 */
package com.renraren.member.chat;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.UserIconClickListener;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.ReportActivity;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.SwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatSettingActivity extends BaseActivity {

    /**
     * Set to the running instance in onCreate, so the most recently created settings screen can be
     * reached through the class.
     */
    public static ChatSettingActivity chatSettingActivity;
    private TextView chat_user_name, chat_user_team_name;
    private ImageView chat_user_head, chat_user_team_logo;
    private SwitchView sv_shielding, sv_top, sv_disturb;
    /**
     * Peer's chat id from the intent. It is the suffix of both preference keys and the user_id
     * sent in every request.
     */
    String toChatUsername;
    /**
     * Id taken from the profile reply and used as the click target for the profile row. It stays
     * null until a successful reply arrives.
     */
    String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        // Must be read before initView, which compares it with the black list and builds the
        // preference keys from it.
        toChatUsername = getIntent().getStringExtra("userId");
        chatSettingActivity = this;
        tranGroupAndChild(findViewById(R.id.main));
        // initView runs before initData so that the view fields exist before the profile reply
        // writes into them.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header colour is applied again on every resume, not only on creation.
        UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));

    }
    /**
     * 获取个人信息
     */
    private void initData() {
        // Token refresh and request setup run on a worker thread. Util.updateToken runs first so
        // that the signed URL uses the current token.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(ChatSettingActivity.this);
                JSONObject obj = null;
                try {
                    // Nothing is sent while GlobalConstants.USER_ID is null, so the profile views
                    // keep their layout defaults.
                    if (GlobalConstants.USER_ID != null) {
                        obj = new JSONObject();
                        obj.put("user_id", "" + toChatUsername);
                        // Tag 1 sends the reply to the profile branch of ParsingJSON.
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    private void initView() {
        chat_user_head = (ImageView) findViewById(R.id.chat_user_head);
        chat_user_team_logo = (ImageView) findViewById(R.id.chat_user_team_logo);
        chat_user_name = (TextView) findViewById(R.id.chat_user_name);
        chat_user_team_name = (TextView) findViewById(R.id.chat_user_team_name);
        sv_shielding = (SwitchView) findViewById(R.id.sv_shielding);
        sv_top = (SwitchView) findViewById(R.id.sv_top);
        sv_disturb = (SwitchView) findViewById(R.id.sv_disturb);
        //判断是否屏蔽
        List<String> blackListUsernames = EMClient.getInstance().contactManager().getBlackListUsernames();
        // The switch opens if the id appears anywhere in the SDK black list. Otherwise it keeps
        // its layout default, and duplicates in the list change nothing.
        for (int i = 0; i < blackListUsernames.size(); i++) {
            if (toChatUsername.equals(blackListUsernames.get(i))) {
                sv_shielding.setOpened(true);
            }
        }
        sv_shielding.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                setShielding(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setShielding(false);
            }
        });

        // Pin-to-top is purely local and defaults to false when no flag has been saved for this
        // peer.
        boolean isSession = PreferenceUtils.getPrefBoolean(this, "session_top" + toChatUsername, false);
        if (isSession) {
            sv_top.setOpened(true);
        } else {
            sv_top.setOpened(false);
        }
        sv_top.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                // The flag is saved before the switch is redrawn, so the stored state and the
                // display agree.
                PreferenceUtils.setPrefBoolean(ChatSettingActivity.this, "session_top" + toChatUsername, true);
                sv_top.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                PreferenceUtils.setPrefBoolean(ChatSettingActivity.this, "session_top" + toChatUsername, false);
                sv_top.setOpened(false);
            }
        });

        // The stored flag holds the last state the server confirmed, not the last tap.
        boolean disturb = PreferenceUtils.getPrefBoolean(this, "disturb" + toChatUsername, false);
        if (disturb) {
            sv_disturb.setOpened(true);
        } else {
            sv_disturb.setOpened(false);
        }

        sv_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

            @Override
            public void toggleToOn(SwitchView view) {
                // The switch moves at once, but the flag is written only when the server reports
                // success. After a failed call the next visit shows the old state again.
                setDisturb(0);
                sv_disturb.setOpened(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                setDisturb(1);
                sv_disturb.setOpened(false);
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When needLogin reports true, LoginActivity opens for a result with request code
                // 1, and nothing is blocked or reported.
                if (needLogin()) {
                    Intent in = new Intent();
                    in.setClass(ChatSettingActivity.this, LoginActivity.class);
                    startActivityForResult(in, 1);
                } else {
                    // The peer is blocked before the report screen opens, which receives "user" as
                    // the resource type and the peer id as the resource id.
                    setShielding(true);
                    Intent in = new Intent();
                    in.putExtra("res_name", "user");
                    in.putExtra("res_id", "" + toChatUsername);
                    in.setClass(ChatSettingActivity.this, ReportActivity.class);
                    startActivity(in);
                }
            }
        });

    }

    /** Puts the peer on the black list (on) or takes them off, then sets the switch to match. */
    private void setShielding(final boolean on) {
        // The SDK call waits for the chat server, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (on) {
                        EMClient.getInstance().contactManager().addUserToBlackList(toChatUsername, true);
                    } else {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(toChatUsername);
                    }
                    // setOpened runs only when the SDK call returns without an exception. On
                    // failure only the toast appears.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sv_shielding.setOpened(on);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ChatSettingActivity.this, "操作失败，请稍后重试。", 2000).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 免打扰
     *
     * @param type 0添加，1删除
     */
    private void setDisturb(final int type) {
        // Same thread-and-token pattern as initData, but without the USER_ID check.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                Util.updateToken(ChatSettingActivity.this);
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    obj.put("user_id", "" + toChatUsername);
                    // Type 0 posts to the shield endpoint with tag 2. Any other value posts to the
                    // delete endpoint with tag 3.
                    if (type == 0) { //免扰
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/shield"), obj, 2);
                    } else {
                        getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/shield/del"), obj, 3);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Dispatches on the tag given to getDataPost, and every branch compares errcode with the
     * success constant. A missing key throws JSONException, which is printed and ends that branch,
     * leaving any views not yet set unchanged.
     */
    private void ParsingJSON(JSONObject jsonObject, int type) {
        switch (type) {
            case 1://个人信息
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        user_id = jsonObject.getJSONObject("data").getString("user_id");
                        // The profile row becomes clickable only after a successful reply, using
                        // the id the server returned.
                        findViewById(R.id.goto_person).setOnClickListener(new UserIconClickListener(context, user_id, "chat"));
                        String str_name = jsonObject.getJSONObject("data").getString("name");
                        String str_avatar = jsonObject.getJSONObject("data").getString("avatar");
                        // The team logo and team name are set only when the reply contains "team".
                        // Otherwise those views keep their layout content.
                        if (jsonObject.getJSONObject("data").has("team")) {
                            String str_team_logo = jsonObject.getJSONObject("data").getJSONObject("team").getString("team_logo");
                            String str_team_name = jsonObject.getJSONObject("data").getJSONObject("team").getString("team_name");
                            Glide.with(getApplicationContext()).load(str_team_logo).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.picture_fang).
                                    error(R.drawable.picture_fang).transform(new GlideCircleTransform(getApplicationContext())).into(chat_user_team_logo);
                            chat_user_team_name.setText(str_team_name + "");
                        }
                        // The avatar is cropped to a circle, and the portrait drawable shows while
                        // loading and on error.
                        Glide.with(getApplicationContext()).load(str_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).
                                error(R.drawable.portrait_img).transform(new GlideCircleTransform(getApplicationContext())).into(chat_user_head);
                        chat_user_name.setText(str_name + "");
                    } else {
                        // A non-success errcode shows the server's own message instead of updating
                        // any view.
                        Toast.makeText(this, jsonObject.getString("message") + "", 2).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://免扰
                try {
                    // On a non-success errcode nothing is shown and the stored flag stays as it
                    // was.
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Toast.makeText(this, "操作成功", 2).show();
                        PreferenceUtils.setPrefBoolean(this, "disturb" + toChatUsername, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3://免扰删除
                try {
                    if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
                        Toast.makeText(this, "操作成功", 2).show();
                        PreferenceUtils.setPrefBoolean(this, "disturb" + toChatUsername, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    private void getDataPost(String url, JSONObject jsonObject, final int type) {
        // Sends a POST with the JSON body. The reply reaches ParsingJSON through onResponseData
        // with the tag it was sent with, while network errors are only logged.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new CheckResponse<JSONObject>(this) {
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
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers replace Volley's defaults and declare JSON for both the request
                // and the expected reply.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // The queue belongs to the base class. Volley delivers callbacks on the main thread, so
        // ParsingJSON can update views even though the request was queued from a worker thread.
        mainapplication.addToRequestQueue(jsonObjectRequest);
    }
}
