/*
 * Second step of the password reset. It takes phone and code from the first screen's intent,
 * checks that both password fields are filled and match, and then posts phone, new password and
 * code to the reset endpoint on a worker thread. On success it finishes both the first screen
 * (through its static field) and itself. Error codes 2005 to 2007 show the server's message and
 * close only this screen; any other error shows the message and keeps the user here.
 */
package com.renraren.member.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout btn_commit;
	private EditText new_password;
	private EditText again_password;
	private String str_new;
	private String str_agin;
	private TextView show_prompt;
	private String phone;
	private String code;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password_two_layout);
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
		type = getIntent().getStringExtra("activityType");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	private void initView() {
		new_password = (EditText) findViewById(R.id.new_password);
		again_password = (EditText) findViewById(R.id.again_password);
		show_prompt = (TextView) findViewById(R.id.show_prompt);
		btn_commit = (LinearLayout) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 用户再次提交按钮
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			str_new = new_password.getText().toString();
			str_agin = again_password.getText().toString();
			// Either field empty stops the flow before the two are compared.
			if (TextUtils.isEmpty(str_new) || TextUtils.isEmpty(str_agin)) {
				Toast.makeText(UpdatePasswordTwoActivity.this, "填写不能为空", 2000)
						.show();
				return;
			}
			// A mismatch only shows show_prompt; nothing is sent until the two entries match.
			if (!str_new.equals(str_agin)) {
				show_prompt.setVisibility(View.VISIBLE);
			} else {
				show_prompt.setVisibility(View.INVISIBLE);
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						// As in the first screen, the token is refreshed on the worker thread
						// before the URL is built from objLogin.
						Util.updateToken(UpdatePasswordTwoActivity.this);
						try {
							JSONObject objLogin = new JSONObject();
							objLogin.put("phone", "" + phone);
							objLogin.put("password", "" + str_new);
							objLogin.put("code", "" + code);
							// Tag 1 is the only case ParsingJSON handles.
							getDataPost(Util.getUploadTokenURL(objLogin,
									"/api/v2_2/user/resetpwd"),
									objLogin, 1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
			break;
		default:
			break;
		}
	}

	// 数据返回
	private void ParsingJSON(JSONObject jsonObject, int type) {
		switch (type) {
		case 1:
			try {
				// The static field points to whichever UpdatePasswordOneActivity last ran
				// onCreate, and that screen is finished before this one.
				if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
					Toast.makeText(UpdatePasswordTwoActivity.this, "操作成功", 200)
							.show();

					UpdatePasswordOneActivity.updatePasswordOneActivity
							.finish();

					finish();

				} else if (jsonObject.getInt("errcode") == 2007
						|| jsonObject.getInt("errcode") == 2005
						|| jsonObject.getInt("errcode") == 2006) {
					Toast.makeText(UpdatePasswordTwoActivity.this,
							"" + jsonObject.getString("message"),
							2).show();
					finish();

				} else {
					Toast.makeText(UpdatePasswordTwoActivity.this,
							"" + jsonObject.getString("message"),
							2).show();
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
	 * Same request shape as the first screen: JSON headers and the application queue, with the
	 * reply passed to ParsingJSON by tag and errors only logged.
	 */
	private void getDataPost(final String url, JSONObject obj, final int type) {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				url, obj, new CheckResponse<JSONObject>(this) {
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
			@SuppressWarnings("rawtypes")
			@Override
			public Map getHeaders() throws AuthFailureError {
				Map headers = new HashMap();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		mainapplication.addToRequestQueue(jsonObjectRequest);
	}

}
