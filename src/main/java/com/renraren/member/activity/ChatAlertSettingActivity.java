/*
 * Lets the user switch seven kinds of push notification on or off, keeping each switch in step
 * with the server. On open, a background thread refreshes the token and POSTs a read of the
 * current settings. The response is handled as type 1, which sets every switch. Toggling a switch
 * POSTs one parameter/value pair from a new thread. That response is handled as type 2: on success
 * it shows a toast and sets that switch to the value sent. Both requests go through getDataPost,
 * whose type argument picks the branch in ParsingJSON.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.ChatAlertSettingBean;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;
import com.renraren.member.view.SwitchView;
import com.renraren.member.view.SwitchView.OnStateChangedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAlertSettingActivity extends BaseActivity {
	/**
	 * Server keys per switch: chat_notice "im", reply_notice "comment", zan_notice "like",
	 * showContext_notice "content", alert_voice "music", alert_vibration "vibrate", alert_disturb
	 * "night_free".
	 */
	private SwitchView chat_notice, reply_notice, zan_notice, showContext_notice, alert_voice, alert_vibration,
			alert_disturb;
	BasicCustomPushNotification pushNotification;
	CloudPushService pushService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_chatalert);
		pushService = PushServiceFactory.getCloudPushService();
		pushNotification = new BasicCustomPushNotification();
		initView();
		initData();
	}
	
	private void initData() {
		// Token refresh and URL signing run in order on the same new thread, so the read request
		// is built only after updateToken returns.
		Thread th=new Thread(new Runnable() {
			public void run(){
				Util.updateToken(ChatAlertSettingActivity.this);
				// The read sends no body, and its null parameter and value are ignored by the type
				// 1 branch.
				getDataPost(Util.getUploadTokenURL(null, "/api/v2_2/user/push"), null, 1, null, null);
			}
		});
		th.start();
	}
	
	private void initView(){
		chat_notice = (SwitchView) findViewById(R.id.chat_notice);
		reply_notice = (SwitchView) findViewById(R.id.reply_notice);
		zan_notice = (SwitchView) findViewById(R.id.zan_notice);
		showContext_notice = (SwitchView) findViewById(R.id.showContext_notice);
		alert_voice = (SwitchView) findViewById(R.id.alert_voice);
		alert_vibration = (SwitchView) findViewById(R.id.alert_vibration);
		alert_disturb = (SwitchView) findViewById(R.id.alert_disturb);
		
		tranGroupAndChild(chat_notice);
		tranGroupAndChild(reply_notice);
		tranGroupAndChild(zan_notice);
		tranGroupAndChild(showContext_notice);
		tranGroupAndChild(alert_voice);
		tranGroupAndChild(alert_vibration);
		tranGroupAndChild(alert_disturb);
		
		findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Each listener sends "1" for on and "0" for off; ParsingJSON sets the switch to the sent
		// value once the server reports success.
		chat_notice.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("im","1");
			}				

			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("im","0");
			}
		});
		
		reply_notice.setOnStateChangedListener(new OnStateChangedListener(){ 
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("comment","1");
			}

			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("comment","0");
			}
		});
		
		zan_notice.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("like","1");
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("like","0");
			}
		});
		
		showContext_notice.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("content","1");
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("content","0");
			}
		});
		
		alert_voice.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("music","1");
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("music","0");
			}
		});
		
		alert_vibration.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("vibrate","1");
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("vibrate","0");
			}
		});
		
		alert_disturb.setOnStateChangedListener(new OnStateChangedListener() {
			
			@Override
			public void toggleToOn(SwitchView v) {
				alertSetting("night_free","1");
			}
			
			@Override
			public void toggleToOff(SwitchView v) {
				alertSetting("night_free","0");
			}
		});
	}
	
	/**
	 * type 1 applies the full settings read, type 2 the result of one change; parameter and value
	 * are used only by type 2.
	 */
	private void ParsingJSON(JSONObject jsonObject, int type, String parameter, String value) {
		switch (type) {
		case 1:
			try {
				// A non-success errcode leaves every switch as it was; a missing errcode or data
				// key throws and is only printed.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					ChatAlertSettingBean bean = JSON.parseObject(jsonObject.getJSONObject("data").toString(),ChatAlertSettingBean.class);
					String str_im = bean.getIm();
					String str_comment = bean.getComment();
					String str_like = bean.getLike();
					String str_content = bean.getContent();
					String str_music = bean.getMusic();
					String str_vibrate = bean.getVibrate();
					String str_night_free = bean.getNight_free();
					
					isOpen(str_im, chat_notice);
					isOpen(str_comment, reply_notice);
					isOpen(str_like, zan_notice);
					isOpen(str_content, showContext_notice);
					isOpen(str_music, alert_voice);
					isOpen(str_vibrate, alert_vibration);
					isOpen(str_night_free, alert_disturb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					Toast.makeText(ChatAlertSettingActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
					
					// Parameter is matched against each server key in turn; only the switch whose
					// key was sent is set.
					if (parameter.equals("im")) {
						swIsOpen(value, chat_notice);
					}
					
					if (parameter.equals("comment")) {
						swIsOpen(value, reply_notice);
					}
					
					if (parameter.equals("like")) {
						swIsOpen(value, zan_notice);
					}

					if (parameter.equals("content")) {
						swIsOpen(value, showContext_notice);
					}

					if (parameter.equals("music")) {
						swIsOpen(value, alert_voice);
					}

					if (parameter.equals("vibrate")) {
						swIsOpen(value, alert_vibration);
					}

					if (parameter.equals("night_free")) {
						swIsOpen(value, alert_disturb);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
	}
		
	}
	
	/**
	 * Only the exact string "1" opens the switch; any other value closes it.
	 */
	private void swIsOpen(String value, SwitchView openSV) {
		if (value.equals("1")) {
			openSV.setOpened(true);
		}else{
			openSV.setOpened(false);
		}
	}

	/**
	 * Null, empty or any value other than "1" shows the switch as off; for example "0" turns it
	 * off and "1" turns it on.
	 */
	private void isOpen(String openType, SwitchView openSV) {
		if (null == openType || "".equals(openType)) {
			openSV.setOpened(false);
		}else{
			if ("1".equals(openType)) {
				openSV.setOpened(true);
			}else{
				openSV.setOpened(false);
			}
		}
	}

	/**
	 * Builds a body such as {"parameter": "like", "value": "1"} and passes it both to the URL
	 * signer and as the POST body.
	 */
	private void alertSetting(String parameter, String value) {
		Thread th=new Thread(new Runnable() {
			public void run(){
				Util.updateToken(ChatAlertSettingActivity.this);
				try {
					JSONObject jObj=new JSONObject();
					jObj.put("parameter", ""+parameter);
					jObj.put("value", ""+value);
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v3/config/push"), jObj, 2, parameter, value);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	/**
	 * Shared request path: type, parameter and value are final so the anonymous response handler
	 * can pass them on to ParsingJSON unchanged. A failed request is only logged.
	 */
	private void getDataPost(String url, JSONObject obj, final int type, final String parameter, final String value) {
		JsonObjectRequest request = new JsonObjectRequest(Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type, parameter, value);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("aaa","error");
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		mainapplication.addToRequestQueue(request);
	}
}
