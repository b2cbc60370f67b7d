/*
 * Shows and changes which login methods the account has. onResume starts a background fetch of
 * user/info (request type 1), and its reply fills phone and bound[] and repaints the four rows.
 * Each tap then reads that state to choose between UpdataPhoneActivity, UpdatePasswordOneActivity
 * or a platform sign-in. A finished sign-in goes through thirdSignIn.done into relation (request
 * type 2), whose success fetches the state again. Both requests share getDataPost and ParsingJSON,
 * which branch on the type tag.
 */
package com.renraren.member.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.ThirdSignIn;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号绑定: the phone and the QQ / WeChat / Weibo accounts of the user (user/info phone and
 * thread{qq,wechat,weibo}, "0" = not bound). The phone row changes or binds the phone; a bound
 * account row unbinds it (password check in UpdataPhoneActivity); an unbound one signs in to the
 * platform and binds the account through /api/v2_2/third/relation.
 */
public class BindShareActivity extends BaseActivity implements View.OnClickListener {
	/** Platforms in third_site_id order: 1 QQ, 2 微信, 3 微博. */
	private static final String[] SITE_NAMES = { "", "QQ", "微信", "微博" };

	private ImageView setting_btn_grey_phone, setting_btn_grey_qq, setting_btn_grey_wechat, setting_btn_grey_sina;
	private TextView phone_text, qq_text, wechat_text, sina_text;
	/**
	 * Phone number from the last user/info reply. It starts as "0", so a tap on the phone row
	 * before the first reply treats the account as having no phone and opens the bind screen.
	 */
	private String phone = "0";
	/** Bound state by third_site_id. */
	private boolean[] bound = new boolean[4];
	/**
	 * Set by the last tapped platform row and read later, both when relation builds its request
	 * and when the bind reply picks a name for the toast.
	 */
	private String third_site_id;

	/**
	 * Runs after the platform sign-in succeeds; the platform's user id, name and icon become the
	 * bind request.
	 */
	private final ThirdSignIn thirdSignIn = new ThirdSignIn(this) {
		@Override
		protected void done(PlatformDb user) {
			relation(user.getUserId(), user.getUserName(), user.getUserIcon());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_share);
		((TextView) findViewById(R.id.title_name)).setText("账号绑定");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_phone).setOnClickListener(this);
		findViewById(R.id.btn_qq).setOnClickListener(this);
		findViewById(R.id.btn_wechat).setOnClickListener(this);
		findViewById(R.id.btn_sina).setOnClickListener(this);
		setting_btn_grey_phone = (ImageView) findViewById(R.id.setting_btn_grey_phone);
		setting_btn_grey_qq = (ImageView) findViewById(R.id.setting_btn_grey_qq);
		setting_btn_grey_wechat = (ImageView) findViewById(R.id.setting_btn_grey_wechat);
		setting_btn_grey_sina = (ImageView) findViewById(R.id.setting_btn_grey_sina);
		phone_text = (TextView) findViewById(R.id.phone_text);
		qq_text = (TextView) findViewById(R.id.qq_text);
		wechat_text = (TextView) findViewById(R.id.wechat_text);
		sina_text = (TextView) findViewById(R.id.sina_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
		// the state changes on the phone / unbind screens, so it is read again on every return
		initDataByHttp();
	}

	@Override
	public void initDataByHttp() {
		// Util.updateToken runs on a worker thread before the signed URL is built from obj; only
		// the queued request's reply reaches ParsingJSON.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(BindShareActivity.this);
				try {
					JSONObject obj = new JSONObject();
					obj.put("user_id", GlobalConstants.USER_ID + "");
					getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			finish();
			return;
		case R.id.btn_phone:
			if (isBound(phone)) {// 更换手机号
				intent.putExtra("type", "0");
				intent.setClass(this, UpdataPhoneActivity.class);
			} else {// 绑定手机
				intent.putExtra("type", "1");
				intent.setClass(this, UpdatePasswordOneActivity.class);
			}
			startActivity(intent);
			return;
		case R.id.btn_qq:
			third_site_id = "1";
			break;
		case R.id.btn_wechat:
			third_site_id = "2";
			break;
		case R.id.btn_sina:
			third_site_id = "3";
			break;
		default:
			return;
		}
		// Only the three platform cases reach this point, so site is 1, 2 or 3 and always indexes
		// bound within its four slots.
		int site = Integer.parseInt(third_site_id);
		if (bound[site]) {// 解除绑定: the password is checked there
			intent.putExtra("type", "1");
			intent.putExtra("third_site_id", third_site_id);
			intent.setClass(this, UpdataPhoneActivity.class);
			startActivity(intent);
		} else {
			// An unbound platform signs in. The second argument is true for QQ and WeChat and
			// false for Weibo, the same values LoginActivity passes for each platform.
			thirdSignIn.start(site == 1 ? QQ.NAME : site == 2 ? Wechat.NAME : SinaWeibo.NAME, site != 3);
		}
	}

	/** 绑定第三方账号 */
	private void relation(final String user_id, final String name, final String avatar) {
		// Like initDataByHttp, this refreshes the token on a worker thread. third_site_id is read
		// when the thread runs, not when the sign-in started.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(BindShareActivity.this);
				try {
					JSONObject obj = new JSONObject();
					obj.put("third_user_id", "" + user_id);
					obj.put("third_site_id", "" + third_site_id);
					obj.put("third_name", "" + name);
					obj.put("third_avatar", "" + avatar);
					getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/third/relation"), obj, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Treats null, "", "0" and the text "null" as not bound; any other value, such as "abc",
	 * counts as bound.
	 */
	private static boolean isBound(String value) {
		return value != null && !"".equals(value) && !"0".equals(value) && !"null".equals(value);
	}

	private void ParsingJSON(JSONObject jsonObject, int type) {
		try {
			// A non-success errcode shows the server message and stops for both request types, so
			// the rows keep their last state.
			if (jsonObject.getInt("errcode") != HttpConstans.RESPONSE_STATUS_SUCESS) {
				Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				return;
			}
			switch (type) {
			case 1:// 用户信息
				JSONObject data = jsonObject.getJSONObject("data");
				// A missing phone falls back to "0", which isBound reads as no phone.
				phone = data.optString("phone", "0");
				JSONObject thread = data.optJSONObject("thread");
				// Without a thread object every platform reads as unbound, because optString on
				// the empty object gives "".
				if (thread == null) {
					thread = new JSONObject();
				}
				bound[1] = isBound(thread.optString("qq"));
				bound[2] = isBound(thread.optString("wechat"));
				bound[3] = isBound(thread.optString("weibo"));
				boolean hasPhone = isBound(phone);
				setting_btn_grey_phone.setImageResource(hasPhone ? R.drawable.setting_btn_phone : R.drawable.setting_btn_grey_phone);
				phone_text.setText(hasPhone ? phone : "未绑定");
				setting_btn_grey_qq.setImageResource(bound[1] ? R.drawable.setting_btn_qq : R.drawable.setting_btn_grey_qq);
				qq_text.setText(bound[1] ? "已绑定" : "未绑定");
				setting_btn_grey_wechat.setImageResource(bound[2] ? R.drawable.setting_btn_wechat : R.drawable.setting_btn_grey_wechat);
				wechat_text.setText(bound[2] ? "已绑定" : "未绑定");
				setting_btn_grey_sina.setImageResource(bound[3] ? R.drawable.setting_btn_sina : R.drawable.setting_btn_grey_sina);
				sina_text.setText(bound[3] ? "已绑定" : "未绑定");
				break;
			case 2:// 绑定
				// third_site_id indexes SITE_NAMES, so "3" gives 微博. The state is then fetched
				// again so the row turns to 已绑定.
				Toast.makeText(this, SITE_NAMES[Integer.parseInt(third_site_id)] + "绑定成功", Toast.LENGTH_SHORT).show();
				initDataByHttp();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * type tags the reply for ParsingJSON: 1 is user info and 2 is bind. Network errors are only
	 * logged, and the screen stays as it was.
	 */
	private void getDataPost(String url, JSONObject json, final int type) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, json,
				new CheckResponse<JSONObject>(BindShareActivity.this) {
					@Override
					public void onResponseData(JSONObject response) {
						ParsingJSON(response, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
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
