/*
 * Hosts an EaseChatFragment for one peer, whose id comes from the "userId" intent extra, under a
 * title bar with the peer's name and a do-not-disturb icon. On creation, and when the fragment's
 * push callback fires, it posts JSON to server endpoints on background threads through Volley.
 * ParsingJSON then routes each response by a type code: 1 for push, 2 for the message check and 3
 * for message add. A type-2 reply stores a per-peer status in default SharedPreferences and asks
 * the fragment to revalidate, and a successful type-3 reply reruns the check.
 */
package com.renraren.member.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hyphenate.easeui.domain.EaseUserBean;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EasePushCallBack;
import com.hyphenate.easeui.utils.EaseUtils;
import com.hyphenate.easeui.utils.MessageOnclickCallBack;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.db.impl.SqlDBChatUserInfoJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends EaseBaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, but only while it still points at that same
	 * screen.
	 */
	public static ChatActivity activityInstance;
	public static MyApplication mainapplication = MyApplication.getInstance();
	private EaseChatFragment chatFragment;
	/**
	 * Peer id, used as the preference key suffix and in every request body.
	 */
	String toChatUsername;
	private ImageView chat_disturb;
	private TextView user_title;
	private String from_avatar, to_name, to_avatar;
	/**
	 * Assigned before initData runs, because the type-2 response branch writes "im_status" keys
	 * through it.
	 */
	SharedPreferences settings;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		// get user id or group id
		toChatUsername = getIntent().getExtras().getString("userId");
		// use EaseChatFragment
		chatFragment = new EaseChatFragment();
		// pass parameters to chat fragment
		chatFragment.setArguments(getIntent().getExtras());
		from_avatar = GlobalConstants.USER_AVATAR;
		// the user's info may not be cached locally yet
		EaseUserBean toUser = SqlDBChatUserInfoJSON.findItemName(toChatUsername);
		// Falls back to the raw peer id, which initView then shows as the title.
		to_name = toUser != null ? toUser.getName() : toChatUsername;
		to_avatar = SqlDBChatUserInfoJSON.findItemAvatar(toChatUsername);
		chatFragment.setNameAndAvatar(from_avatar, to_name, to_avatar);
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		initData();
		// initView must run before onResume, because isDisturb dereferences chat_disturb, which
		// initView assigns.
		initView();
		new EaseUtils();
		// Tapping a message opens PersonalActivity for the peer; note its extra key is "user_id",
		// not "userId".
		EaseUtils.setMessageOnclickCallBack(new MessageOnclickCallBack() {

			@Override
			public void onclickCallBack() {
				Intent intent = new Intent();
				intent.putExtra("user_id", toChatUsername);
				intent.setClass(ChatActivity.this, PersonalActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the flag on every resume, so a value stored while another screen was on top
		// shows on return.
		isDisturb();
		// 换肤颜色
		UiTool.setBackgroundColor(this, findViewById(R.id.title_bar));
	}

	/** 访问接口 */
	private void initData() {
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Refreshes the token before building the request URL from the JSON body; the
				// network work stays off the main thread.
				Util.updateToken(ChatActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("to", toChatUsername);
					// Type 2 routes the reply to the branch that caches the peer's status.
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/im/messages/check"), jObj, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// make sure only one chat activity is opened
		String username = intent.getStringExtra("userId");
		// A null extra makes equals return false, so the screen is finished and restarted with the
		// new intent.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// Back handling is left entirely to the fragment; super is not called here.
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	private void ParsingJSON(JSONObject jsonObject, int type) {
		// Codes match the callers: 1 for push, 2 for check and 3 for add; any other value falls
		// through and nothing happens.
		switch (type) {
			case 1:
				try {
					// A missing errcode only prints a stack trace.
					jsonObject.getInt("errcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				try {
					int errcode = jsonObject.getInt("errcode");
					if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// A missing "data" object throws and is only logged. The status is stored
						// as a string per peer, so for peer 42 the key is "im_status42".
						if (jsonObject.getJSONObject("data").has("status")) {
							Log.i("aaa", "" + jsonObject.getJSONObject("data").getString("status"));
							settings.edit().putString("im_status" + toChatUsername, "" + jsonObject.getJSONObject("data").getString("status")).commit();
							chatFragment.validationStatus();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				try {
					int errcode = jsonObject.getInt("errcode");
					if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// After a message is added, initData reruns the type-2 check, which
						// refreshes the stored status.
						initData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	private void getDataPost(String url, JSONObject obj, final int type) {
		// The type is captured as final so the asynchronous success handler can pass it on to
		// ParsingJSON. Errors are only logged, with no retry.
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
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
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};

		mainapplication.addToRequestQueue(request);
	}

	/** 消息免打扰 */
	public void isDisturb() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// The key is "disturb" plus the peer id and defaults to false, so the icon stays hidden
		// until the flag is set.
		boolean disturb = settings.getBoolean("disturb" + toChatUsername, false);
		if (disturb) {
			chat_disturb.setVisibility(View.VISIBLE);
		} else {
			chat_disturb.setVisibility(View.GONE);
		}
	}

	private void initView() {
		chat_disturb = (ImageView) findViewById(R.id.chat_disturb);
		user_title = (TextView) findViewById(R.id.user_title);
		// The empty-string prefix turns a null name into the text "null" rather than throwing.
		user_title.setText("" + to_name);
		findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title-bar back arrow goes through the fragment, just as the hardware back
				// key does.
				chatFragment.onBackPressed();
			}
		});
		findViewById(R.id.ease_char_setting_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				// Passed under "userId", the same key this activity reads for its peer.
				in.putExtra("userId", toChatUsername);
				in.setClass(ChatActivity.this, ChatSettingActivity.class);
				startActivity(in);
			}
		});

		new EaseUtils();
		EaseUtils.setEasePushCallBack(new EasePushCallBack() {

			@Override
			public void setSendPush(String type) {
				// Push types "0", "1" and "2" map to the push, check and add endpoints, with
				// response types 1, 2 and 3; any other string sends nothing.
				if (type.equals("0")) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(ChatActivity.this);
							try {
								JSONObject obj = new JSONObject();
								// The push body names the peer under "user_id", while the check
								// and add bodies use "to".
								obj.put("user_id", "" + toChatUsername);
								getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/push"), obj, 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					th.start();
				} else if (type.equals("1")) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(ChatActivity.this);
							try {
								JSONObject obj = new JSONObject();
								obj.put("to", "" + toChatUsername);
								getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/messages/check"), obj, 2);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					th.start();
				} else if (type.equals("2")) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(ChatActivity.this);
							try {
								JSONObject obj = new JSONObject();
								obj.put("to", "" + toChatUsername);
								// Response type 3 makes a successful add trigger a fresh status
								// check.
								getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/im/message/add"), obj, 3);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					th.start();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If this is the latest chat screen, clears the static handle and its push callback, so
		// neither keeps a destroyed screen alive.
		if (activityInstance == this) {
			EaseUtils.setEasePushCallBack(null);
			activityInstance = null;
		}
	}

}
