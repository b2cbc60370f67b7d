package com.renraren.member.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUserBean;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.easeui.utils.EaseAlertRefreshCallBack;
import com.hyphenate.easeui.utils.EaseUtils;
import com.hyphenate.easeui.utils.MessageCallBack;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.bean.db.impl.SqlDBChatUserInfoJSON;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 聊天列表 */
public class ChatAletTwoActivity extends FragmentActivity {

	/**
	 * Hosts the conversation list and shows a placeholder when there are no conversations.
	 */
	public static MyApplication mainapplication = MyApplication.getInstance();
	private EaseConversationListFragment conversationListFragment;
	private LinearLayout isNullData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_alerts_two_layout);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes the empty placeholder every time the list comes forward.
		handlerGetAllMessage.sendEmptyMessage(0);
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	/** 获取未读消息 */
	Handler handlerGetAllMessage = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
					if (conversations != null && conversations.size() > 0) {
						isNullData.setVisibility(View.GONE);
					} else {
						isNullData.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					// The badge is capped, so 150 unread shows "99+" and 7 shows "7". The badge
					// belongs to another screen and may be null, so both branches check it.
					int number = EMClient.getInstance().chatManager().getUnreadMsgsCount();
					if (number > 0 && GlobalConstants.tv_im_number != null) {
						GlobalConstants.tv_im_number.setVisibility(View.VISIBLE);
						if (number > 99) {
							GlobalConstants.tv_im_number.setText("99+");
						} else {
							GlobalConstants.tv_im_number.setText("" + number);
						}
					} else if (GlobalConstants.tv_im_number != null) {
						GlobalConstants.tv_im_number.setVisibility(View.GONE);
					}
					break;
			}
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
		// Updates the shared unread badge when leaving, so it reflects whatever was read here.
		handlerGetAllMessage.sendEmptyMessage(1);
	}

	EMMessageListener msgListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {

			// Only new messages refresh the list; every other event is ignored.
			conversationListFragment.refresh();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	private void initData() {
		// 注册消息监听
		EMClient.getInstance().chatManager().addMessageListener(msgListener);

		conversationListFragment = new EaseConversationListFragment();
		conversationListFragment.setConversationListItemClickListener(new EaseConversationListFragment.EaseConversationListItemClickListener() {
			@Override
			public void onListItemClicked(EMConversation conversation) {
				// The same conversation user name is sent as both userId and to_id.
				startActivity(new Intent(ChatAletTwoActivity.this, ChatActivity.class).putExtra("userId", conversation.getUserName()).putExtra("to_id", conversation.getUserName()));
			}
		});
		getSupportFragmentManager().beginTransaction().add(R.id.container, conversationListFragment).commit();
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		isNullData = (LinearLayout) findViewById(R.id.isNullData);
		BaseActivity.tranGroupAndChild(isNullData);
		EaseUtils easeUtils = new EaseUtils();
		easeUtils.startChild(new MessageCallBack() {
			@Override
			public EaseUserBean setMessageID(final String id) {
				EaseUserBean user = null;
				user = SqlDBChatUserInfoJSON.findItemName(id);
				if (user == null) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							Util.updateToken(ChatAletTwoActivity.this);
							try {
								if (GlobalConstants.USER_ID != null) {
									JSONObject obj = new JSONObject();
									obj.put("user_id", "" + id);
									getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 1, id);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					th.start();
				}
				return user;
			}
		});
		findViewById(R.id.goto_homeTeam).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing while no home team is set, whether the id is null or empty.
				if (null != GlobalConstants.HOME_TEAM_ID && !"".equals(GlobalConstants.HOME_TEAM_ID)) {
					Intent in = new Intent();
					in.setClass(ChatAletTwoActivity.this, HomeTeamActivity.class);
					in.putExtra("type", "1");
					in.putExtra("ID", "" + GlobalConstants.HOME_TEAM_ID);
					startActivity(in);
				}
			}
		});
		EaseUtils.setEaseAlertRefreshCallBack(new EaseAlertRefreshCallBack() {
			@Override
			public void setAlertRefresh() {
				// Lets the list ask this screen to recheck the empty placeholder.
				handlerGetAllMessage.sendEmptyMessage(0);
			}
		});
	}

	private void ParsingJSON(JSONObject jsonObject, int type, String id) {
		switch (type) {
			case 1:
				try {
					int errcode = jsonObject.getInt("errcode");
					if (errcode == HttpConstans.RESPONSE_STATUS_SUCESS) {
						// A missing name or avatar is saved as an empty string, so the cache still
						// gets a row for this id.
						String name = "", avatar = "";
						if (jsonObject.getJSONObject("data").has("name")) {
							name = jsonObject.getJSONObject("data").getString("name");
						}
						if (jsonObject.getJSONObject("data").has("avatar")) {
							avatar = jsonObject.getJSONObject("data").getString("avatar");
						}
						SqlDBChatUserInfoJSON.Save(name, avatar, id);
						EaseUtils.updateCall.UpdataMessageUIBack(id);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	/**
	 * The id is passed through so the response can be cached under the user it was requested for.
	 */
	private void getDataPost(String url, JSONObject obj, final int type, final String id) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj, new CheckResponse<JSONObject>(this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
				ParsingJSON(jsonObject, type, id);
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

}
