/*
 * First step of a phone verification flow. The user enters an 11-digit phone number and requests a
 * code by POST, and a 120-second countdown then blocks repeat requests. After that, "next" either
 * posts a phone change directly (type "2") or passes phone, code and type to
 * UpdatePasswordTwoActivity. Every request goes through getDataPost, whose reply reaches
 * ParsingJSON with an int tag: 1 for the send-code reply and 2 for the phone-change reply.
 * btn_next gets its listener only after a send-code success, so "next" does nothing before a code
 * has been sent.
 */
package com.renraren.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.xzh.gpuimage_master.view.YmatouDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 修改密码界面1
 * 
 */
public class UpdatePasswordOneActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set to each new instance in onCreate, so UpdatePasswordTwoActivity can finish this screen
	 * after a successful reset.
	 */
	public static UpdatePasswordOneActivity updatePasswordOneActivity;

	private EditText phone;
	private EditText yanzheng;
	private RelativeLayout get_yanzheng;
	private LinearLayout btn_next;
	private TextView daojishi;
	private String str_phone;
	private String str_yanzheng;
	private MyCountDownTimer mc;
	private TextView get_yanzheng_text;
	private String type;
	/**
	 * Copied from GlobalConstants.code_type in initView and sent as the "type" field of the
	 * send-code request.
	 */
	private String code_type = "";
	private TextView title_name;
	private String str_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_password_one_layout);
		ClickEvent.add(this, "changePassword");
		updatePasswordOneActivity = this;
		type = getIntent().getStringExtra("type");
		// Read from the "needLogin" extra; when true, initView replaces whatever title the type
		// chose.
		isLogin = getIntent().getBooleanExtra("needLogin", false);
		str_password = getIntent().getStringExtra("password");
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	@Override
	protected void onDestroy() {
		// mc is created in initView, which onCreate always calls, so it is set by the time
		// onDestroy runs.
		mc.cancel();
		super.onDestroy();
	}

	boolean isLogin = false;

	private void initView() {
		title_name = (TextView) findViewById(R.id.title_name);
		phone = (EditText) findViewById(R.id.phone);
		yanzheng = (EditText) findViewById(R.id.yanzheng);
		get_yanzheng = (RelativeLayout) findViewById(R.id.get_yanzheng);
		btn_next = (LinearLayout) findViewById(R.id.btn_next);
		daojishi = (TextView) findViewById(R.id.daojishi);
		get_yanzheng_text = (TextView) findViewById(R.id.get_yanzheng_text);
		if ("1".equals(type)) {
			title_name.setText("绑定手机");
		} else if ("2".equals(type)) {
			title_name.setText("绑定新手机号");
		}

		if (isLogin) {
			title_name.setText("修改密码");
		}

		get_yanzheng_text = (TextView) findViewById(R.id.get_yanzheng_text);
		// Both branches copy code_type the same way; only the button label differs, and "call"
		// selects the voice-code label.
		if (GlobalConstants.code_type != null
				&& "call".equals(GlobalConstants.code_type)) {
			get_yanzheng_text.setText("获取语音验证码");
			code_type = GlobalConstants.code_type;
		} else {
			get_yanzheng_text.setText("获取验证码");
			code_type = GlobalConstants.code_type;
		}
		// 120000 ms total with 1000 ms ticks, so the visible countdown runs from about 120 down to
		// 1 seconds.
		mc = new MyCountDownTimer(120000, 1000);
		// Only the code button is wired here; btn_next is wired in ParsingJSON after the server
		// accepts a send-code request.
		get_yanzheng.setOnClickListener(this);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 获取验证码
		case R.id.get_yanzheng:
			str_phone = phone.getText().toString();
			if (str_phone == null) {
				Toast.makeText(UpdatePasswordOneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The length must be exactly 11: for example, a 10-character entry is rejected and no
			// request is sent.
			if (str_phone.length() != 11) {
				Toast.makeText(UpdatePasswordOneActivity.this, "手机号输入错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// The notice appears only when GlobalConstants.code_call_text is non-empty; the
			// request is sent either way.
			ShowDialog();
			Thread th = new Thread(new Runnable() {
				@Override
				public void run() {
					// The token is refreshed on the worker thread before Util.getUploadTokenURL
					// builds the request URL from obj.
					Util.updateToken(UpdatePasswordOneActivity.this);
					try {
						JSONObject obj = new JSONObject();
						obj.put("phone", "" + str_phone);
						// The source is "5" when binding a new phone (type "2") and "2" for every
						// other type.
						if ("2".equals(type)) {
							obj.put("source", "5");
						} else {
							obj.put("source", "2");
						}
						obj.put("type", "" + code_type);
						// Tag 1 routes the reply to the send-code branch of ParsingJSON.
						getDataPost(
								Util.getUploadTokenURL(obj,
										"/api/v2_2/validate_code/send"), obj, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
			break;

		// 下一步
		case R.id.btn_next:
			str_phone = phone.getText().toString();
			if (str_phone == null) {
				Toast.makeText(UpdatePasswordOneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			if (str_phone.length() != 11) {
				Toast.makeText(UpdatePasswordOneActivity.this, "手机号输入有误", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			str_yanzheng = yanzheng.getText().toString();
			if (str_yanzheng == null) {
				Toast.makeText(UpdatePasswordOneActivity.this, "请获取验证码", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Codes need at least 4 characters; there is no upper limit here.
			if (str_yanzheng.length() < 4) {
				Toast.makeText(UpdatePasswordOneActivity.this, "验证码输入错误", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			// Type "2" submits the phone change here, using the password extra from the intent,
			// with tag 2. All other types hand phone and code to the second screen, which collects
			// the new password.
			if ("2".equals(type)) {
				try {
					JSONObject obj = new JSONObject();
					obj.put("password", "" + str_password);
					obj.put("phone", "" + str_phone);
					obj.put("code", "" + str_yanzheng);
					getDataPost(Util.getUploadTokenURL(obj,
							"/api/v2_2/user/phone"), obj, 2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(UpdatePasswordOneActivity.this,
						UpdatePasswordTwoActivity.class);
				intent.putExtra("phone", "" + str_phone);
				intent.putExtra("code", "" + str_yanzheng);
				intent.putExtra("type", "" + type);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 数据返回
	private void ParsingJSON(JSONObject jsonObject, int type) {
		// This type is the request tag from getDataPost and hides the field of the same name.
		switch (type) {
		case 1:
			try {
				// On success the countdown replaces the label and starts. The code button loses
				// its listener until MyCountDownTimer.onFinish restores it, and btn_next is
				// enabled.
				if (HttpConstans.RESPONSE_STATUS_SUCESS == jsonObject
						.getInt("errcode")) {
					get_yanzheng_text.setVisibility(View.INVISIBLE);
					daojishi.setVisibility(View.VISIBLE);
					mc.start();
					get_yanzheng.setOnClickListener(null);
					btn_next.setOnClickListener(this);
				} else if (1005 == jsonObject.getInt("errcode")
						&& !BaseActivity.needLogin()) {
					dialog();
				} else if (1002 == jsonObject.getInt("errcode")) {
					dialog2();
				} else {
					Toast.makeText(UpdatePasswordOneActivity.this,
							"" + jsonObject.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				if (HttpConstans.RESPONSE_STATUS_SUCESS == jsonObject
						.getInt("errcode")) {

					// On a successful phone change, the dialog's button closes this screen.
					YmatouDialog gpsDialog = new YmatouDialog(this);
					gpsDialog.setDialogStyle(1);
					gpsDialog.setSubmitName("完成");
					gpsDialog.setTitle("手机号更换完成");
					gpsDialog
							.setOnClickListener(new com.xzh.gpuimage_master.view.YmatouDialog.OnClickButtonListener() {

								@Override
								public void onClick(
										View view,
										com.xzh.gpuimage_master.view.YmatouDialog.ClickType clickType) {
									finish();
								}
							});
					gpsDialog.show();
				} else {
					// Only 1025 gets a specific message; every other failure shows a generic
					// network toast instead of the server message.
					if (jsonObject.getInt("errcode") == 1025) {
						Toast.makeText(UpdatePasswordOneActivity.this,
								"手机号已绑定过", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(UpdatePasswordOneActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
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
	 * Posts obj as JSON with JSON Accept and Content-Type headers on the application's request
	 * queue. CheckResponse passes the reply to ParsingJSON with the same tag; transport errors are
	 * only logged, so the UI stays as it was.
	 */
	private void getDataPost(String url, JSONObject obj, final int type) {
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

	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请更换手机号");
		builder.setTitle("手机号已注册");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	protected void dialog2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("手机未注册，是否去注册");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The login screen is finished through its static reference before
				// RegisterActivity opens with the typed phone; this screen then finishes too.
				LoginActivity.activity.finish();
				Intent in = new Intent();
				in.putExtra("phone", phone.getText().toString());
				in.setClass(UpdatePasswordOneActivity.this,
						RegisterActivity.class);
				startActivity(in);
				finish();
			}
		});
		builder.create().show();
	}

	/**
	 * onTick shows the whole seconds left; onFinish hides the countdown, shows the label again and
	 * re-attaches the click listener. btn_next stays enabled after the timer ends.
	 */
	class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			daojishi.setVisibility(View.INVISIBLE);
			get_yanzheng_text.setVisibility(View.VISIBLE);
			get_yanzheng.setOnClickListener(UpdatePasswordOneActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 119500 ms shows "119".
			daojishi.setText("" + millisUntilFinished / 1000);
		}
	}

	protected void ShowDialog() {
		// Shows the notice only when the text is non-null and non-empty.
		if ((GlobalConstants.code_call_text != null)
				&& !"".equals(GlobalConstants.code_call_text)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("" + GlobalConstants.code_call_text);
			builder.setPositiveButton("我知道了",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
}
