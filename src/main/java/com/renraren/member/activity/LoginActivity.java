/*
 * Logs the user in and hands the session to the rest of the app. The phone/password form posts
 * user/login as request type 1. The QQ button uses the QQ client SDK when the client is installed
 * and ThirdSignIn otherwise, while WeChat and Weibo always use ThirdSignIn; every third-party path
 * ends in getThirdInfo posting third/login as type 3. ParsingJSON handles types 1 and 3 alike: it
 * stores the token and user id, saves the user, binds the push device (type 6, reply ignored),
 * routes on to profile or team setup and finishes with result 3. third_site_id must be set by the
 * tapped button before getThirdInfo runs.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.AndroidConfig;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.ThirdSignIn;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 * Phone + password login, or QQ / WeChat / Weibo sign-in. A successful login saves the session and
 * ends this screen with result code 3, the code the callers' onActivityResult reload on.
 * The "type" extra names the screen that sent the user here (BeforeGame, InGame, news).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** The open login screen (RegisterActivity and the team/password screens finish it). */
	public static Activity activity;
	/** True after a server-side QQ login; the next QQ login logs out first. */
	public static boolean isServerSideLogin = false;
	/** QQ sign-in client, shared with RegisterActivity. */
	public static Tencent mTencent;

	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String SCOPE = "all";
	/** Result handed back after a successful login. */
	private static final int LOGIN_OK = 3;

	private EditText phone, password;
	private ImageView close;
	private LinearLayout rounded_corners_login, btn_register, sina_btn, wechat_btn, qq_btn;
	/**
	 * Holds the "type" extra. It may be null, which matches none of the screen names checked after
	 * login.
	 */
	private String loginType = "";
	private String third_site_id;// 第三方登录 1 QQ 2微信 3微博

	/**
	 * Shared by the Weibo, WeChat and fallback QQ paths; on success the platform account goes
	 * straight to getThirdInfo.
	 */
	private final ThirdSignIn thirdSignIn = new ThirdSignIn(this) {
		@Override
		protected void done(PlatformDb user) {
			Toast.makeText(LoginActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			getThirdInfo(user.getUserId(), user.getUserName(), user.getUserIcon(), user.getUserGender());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Published for other screens; onDestroy clears it only while it still points here.
		activity = this;
		loginType = getIntent().getStringExtra("type");
		// Created once per process and reused by later login screens.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		}
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.phone);
		password = (EditText) findViewById(R.id.password);
		close = (ImageView) findViewById(R.id.close);
		rounded_corners_login = (LinearLayout) findViewById(R.id.rounded_corners_login);
		btn_register = (LinearLayout) findViewById(R.id.btn_register);
		sina_btn = (LinearLayout) findViewById(R.id.sina_btn);
		wechat_btn = (LinearLayout) findViewById(R.id.wechat_btn);
		qq_btn = (LinearLayout) findViewById(R.id.qq_btn);
		close.setOnClickListener(this);
		rounded_corners_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		sina_btn.setOnClickListener(this);
		wechat_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		findViewById(R.id.forgot_password).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer LoginActivity may already have replaced the static reference, and clearing it in
		// that case would drop the open screen.
		if (activity == this) {
			activity = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent in = new Intent();
		switch (v.getId()) {
		case R.id.close:
			finish();
			break;
		case R.id.rounded_corners_login:// 登录
			// Only the phone is trimmed; the password is sent exactly as typed, spaces included.
			String str_phone = phone.getText().toString().trim();
			String str_password = password.getText().toString();
			if ("".equals(str_phone)) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(str_password)) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject obj = new JSONObject();
					obj.put("phone", str_phone);
					obj.put("password", str_password);
					// Built and queued straight from the main thread with no token refresh, unlike
					// SaveConfigPush.
					getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/login"), obj, 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.btn_register:// 注册
			in.setClass(this, RegisterActivity.class);
			startActivity(in);
			break;
		case R.id.forgot_password:// 忘记密码
			in.setClass(this, UpdatePasswordOneActivity.class);
			startActivity(in);
			break;
		case R.id.sina_btn:// 新浪微博登录
			third_site_id = "3";
			thirdSignIn.start(SinaWeibo.NAME, false);
			break;
		case R.id.wechat_btn:// 微信登录
			third_site_id = "2";
			thirdSignIn.start(Wechat.NAME, true);
			break;
		case R.id.qq_btn:// QQ登录
			third_site_id = "1";
			// With the QQ client installed, the Tencent SDK logs in; otherwise the generic sign-in
			// runs with QQ.NAME.
			if (RegisterActivity.isQQClientAvailable(this)) {
				qqLogin();
			} else {
				thirdSignIn.start(QQ.NAME, true);
			}
			break;
		default:
			break;
		}
	}

	/** QQ 登录: through the QQ client, then its user info goes to the third-party login. */
	private void qqLogin() {
		// A session from an earlier client login is reused without asking again.
		if (mTencent.isSessionValid() && !isServerSideLogin) {
			getQQUserInfo();
			return;
		}
		if (mTencent.isSessionValid()) {// Server-Side 模式的登录, 先退出，再进行SSO登录
			mTencent.logout(this);
		}
		// isServerSideLogin is cleared right after the login starts, so the next call takes the
		// reuse branch if the session is valid.
		mTencent.login(this, SCOPE, qqLoginListener);
		isServerSideLogin = false;
	}

	private IUiListener qqLoginListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			// A null or empty reply counts as failure. Otherwise the openid and token are stored
			// before user info is fetched with them.
			if (response == null || ((JSONObject) response).length() == 0) {
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				return;
			}
			RegisterActivity.initOpenidAndToken((JSONObject) response);
			getQQUserInfo();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(LoginActivity.this, "" + e.errorDetail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			isServerSideLogin = false;
		}
	};

	private void getQQUserInfo() {
		if (!mTencent.isSessionValid()) {
			return;
		}
		// Only a reply with a nickname starts the login. The QQ openid serves as the third-party
		// user id and figureurl_qq_2 as the avatar.
		new UserInfo(this, mTencent.getQQToken()).getUserInfo(new IUiListener() {
			@Override
			public void onComplete(Object response) {
				JSONObject json = (JSONObject) response;
				if (json != null && json.has("nickname")) {
					getThirdInfo(mTencent.getOpenId(), json.optString("nickname"),
							json.optString("figureurl_qq_2"), json.optString("gender"));
				}
			}

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with these two request codes are handed to the Tencent SDK, which reports them
		// through qqLoginListener. Every result, these included, still reaches the base class.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 第三方登录接口 */
	private void getThirdInfo(String user_id, String user_name, String avatar, String sex) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("third_user_id", user_id);
			// Holds whatever the last tapped third-party button set: 1 QQ, 2 WeChat, 3 Weibo.
			obj.put("third_site_id", third_site_id);
			obj.put("third_name", user_name);
			obj.put("third_avatar", avatar);
			obj.put("third_sex", sex);
			AndroidConfig acBean = new PhoneInfo(this).getPhoneInfo();
			obj.put("android_id", "" + acBean.getAndroid_id());
			obj.put("need_source", "" + MyApplication.str_channel);
			getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/third/login"), obj, 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void ParsingJSON(JSONObject jsonObject, int type) {
		try {
			switch (type) {
			case 1:// 登录
			case 3:// 第三方登录
				// Login and third-party login share this path; a failure shows the server message
				// and leaves the screen open.
				if (jsonObject.getInt("errcode") != HttpConstans.RESPONSE_STATUS_SUCESS) {
					Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					return;
				}
				JSONObject data = jsonObject.getJSONObject("data");
				GlobalConstants.TOKEN = data.getString("token");
				GlobalConstants.USER_ID = data.optString("user_id");
				// Login time in whole seconds, so 1234567 ms gives "1234".
				GlobalConstants.STATUS_TIME = "" + System.currentTimeMillis() / 1000;
				Util.saveUser(this, jsonObject);
				SaveConfigPush();
				if ("BeforeGame".equals(loginType)) {
					GlobalConstants.isRefreshBeforeGame = true;
				}
				if ("InGame".equals(loginType)) {
					GlobalConstants.isRefreshInGame = true;
				}
				// A third-party login that created the account, marked by type register or an
				// empty user_id, goes to ConfirmDataActivity and skips the home-team step.
				if (type == 3 && ("register".equals(data.optString("type")) || "".equals(data.optString("user_id")))) {
					// a new account made by the third-party login: complete the profile first
					Intent intent = new Intent();
					intent.setClass(this, ConfirmDataActivity.class);
					startActivity(intent);
				} else if (!"news".equals(loginType)) {
					// Null, empty or "0" means no home team yet, so the selection screen opens.
					// MainActivity's selectHomeTeam is still called either way whenever that
					// screen is open.
					if (GlobalConstants.HOME_TEAM_ID == null || GlobalConstants.HOME_TEAM_ID.isEmpty() || GlobalConstants.HOME_TEAM_ID.equals("0")) {
						// 没有关注球队，先选择一支
						Intent in = new Intent();
						in.setClass(this, SelectHomeTeamActivity.class);
						in.putExtra("type", "team");
						startActivity(in);
					}
					if (MainActivity.activity != null) {
						((MainActivity) MainActivity.activity).selectHomeTeam();
					}
				}
				// Every successful login, whichever screen it opened, ends here with result 3 so
				// the caller reloads.
				setResult(LOGIN_OK, new Intent());
				finish();
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 登录后绑定推送设备 */
	private void SaveConfigPush() {
		// Without a push device id there is nothing to bind, so no request is made.
		if (GlobalConstants.GETDEVICEID == null || "".equals(GlobalConstants.GETDEVICEID))
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread, and Util.updateToken completes before the signed URL is
				// built.
				Util.updateToken(LoginActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("type", "1");
					jObj.put("device_id", "" + GlobalConstants.GETDEVICEID);
					jObj.put("app_id", "android_id");
					// Type 6 has no case in ParsingJSON, so its reply is ignored, and getDataPost
					// shows no network toast for it.
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v3/config/user"), jObj, 6);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getDataPost(String url, JSONObject obj, final int type) {
		JsonObjectRequest mRequest = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject jsonObject) {
						ParsingJSON(jsonObject, type);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i("aaa", "error");
						// Only user-facing requests show 网络异常; the push binding fails without a
						// message.
						if (type != 6) {
							Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(mRequest);
	}
}
