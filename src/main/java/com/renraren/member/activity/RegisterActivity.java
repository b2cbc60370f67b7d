/*
 * Drives a phone-number registration screen and its third-party login alternatives. A valid number
 * enables the code button; a type 1 POST asks for an SMS or voice code, and on success a
 * 120-second countdown blocks the button until it ends. The register button checks the fields and
 * sends a type 2 POST. ShareSDK, the Tencent QQ SDK and the WeChat OAuth GET chain all end in
 * getThirdInfo, which sends a type 3 POST. ParsingJSON routes each response by that integer type,
 * stores the token and user id in GlobalConstants and opens the next screen, while static activity
 * fields let this screen and LoginActivity finish each other.
 */
package com.renraren.member.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.bean.AndroidConfig;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegisterActivity extends BaseActivity implements
		View.OnClickListener,PlatformActionListener,IWXAPIEventHandler   {
	private LinearLayout sina_btn,btn_login,wechat_btn,qq_btn,rounded_corners_login;
	private EditText phone,yanzheng,password;
	private ImageView close;
	private TextView daojishi,get_yanzheng_text;
	private RelativeLayout get_yanzheng;
	/**
	 * Built in onCreate with 120000 ms total and 1000 ms ticks, so the label counts down whole
	 * seconds for about two minutes before onFinish re-enables the code button.
	 */
	private MyCountDownTimer mc;//定义倒计时的对象
	public String  str_phone;//登录的手机号
	/**
	 * Copied from GlobalConstants.code_type in initView, and only the value "call" changes
	 * behaviour: it switches the button label, shows the call dialog and selects the voice type.
	 */
	private String code_type = "";//验证码类型 sms是短信验证码 call是语音验证码
	/**
	 * Set by the Weibo, WeChat or QQ click before authorization starts; getThirdInfo sends
	 * whatever value the last click left, and the WeChat GET chain does not set it.
	 */
	private String third_site_id;//第三方登录 1 QQ 2微信 3微博 
    /**
     * Static so the openid read from the type 4 token response is still available when the type 5
     * profile response arrives.
     */
    public static String WXopenid = "";
    /**
     * Message codes posted by the ShareSDK callbacks and consumed by thirdLoginHandler.
     */
    private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	String username;
	String activityName;
	private String LoginType = "";
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the destroyed instance,
	 * so a newer instance's reference survives an older one being destroyed.
	 */
	public static Activity activity;
	private UserInfo mInfo;
	
	  Bundle bundle;
    
    /**
     * Created by a field initializer on the activity's thread, so ShareSDK callbacks posted here
     * show toasts and call getThirdInfo on the UI thread.
     */
    private Handler thirdLoginHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case MSG_AUTH_CANCEL: {
					Toast.makeText(RegisterActivity.this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_ERROR: {
					Toast.makeText(RegisterActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
				}
				break;
				case MSG_AUTH_COMPLETE: {
					Toast.makeText(RegisterActivity.this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
					// The array is {platform name, result map}; only the name is used, and the
					// profile fields are read back from the platform's stored data instead of the
					// map.
					Object[] objs = (Object[]) msg.obj;
					String platName = (String) objs[0];
					Platform platform=ShareSDK.getPlatform(platName);
					String avatar=platform.getDb().getUserIcon();//获取用户头像
					String  userName=platform.getDb().getUserName();//获取用户名字
					String  userid=platform.getDb().getUserId();//获取用户ｉｄ
					String  sex=platform.getDb().getUserGender();//获取用户性别
					getThirdInfo(platName,userid, userName,avatar,sex);
				}
				break;
			}
		};
	};
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		// Created before initView because a prefilled phone number sends a code request at once,
		// and its success path calls mc.start().
		mc=new MyCountDownTimer(120000, 1000);
		str_phone=getIntent().getStringExtra("phone");
		
		//得到当前activity的实例
		activity=RegisterActivity.this;
		
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		sina_btn=(LinearLayout)findViewById(R.id.sina_btn);
		wechat_btn=(LinearLayout)findViewById(R.id.wechat_btn);
		qq_btn=(LinearLayout)findViewById(R.id.qq_btn);
		phone=(EditText)findViewById(R.id.phone);
		yanzheng=(EditText)findViewById(R.id.yanzheng);
		password=(EditText)findViewById(R.id.password);
		close=(ImageView)findViewById(R.id.close);
		btn_login=(LinearLayout)findViewById(R.id.btn_login);
		get_yanzheng_text=(TextView)findViewById(R.id.get_yanzheng_text);
		//获取短信验证码(语音验证码)
		if(GlobalConstants.code_type!=null&&("call").equals(GlobalConstants.code_type)){
			// Both branches copy the same global value; only the label text differs between voice
			// and SMS.
			get_yanzheng_text.setText("获取语音验证码");
			code_type=GlobalConstants.code_type;
		}else{
			get_yanzheng_text.setText("获取验证码");
			code_type=GlobalConstants.code_type;
		}
		daojishi=(TextView)findViewById(R.id.daojishi);//倒计时控件
		rounded_corners_login=(LinearLayout)findViewById(R.id.rounded_corners_login);//注册按钮
		get_yanzheng=(RelativeLayout)findViewById(R.id.get_yanzheng);//获取验证码按钮 
		
		btn_login.setOnClickListener(this);
		close.setOnClickListener(this);
		sina_btn.setOnClickListener(this);
		wechat_btn.setOnClickListener(this);
		qq_btn.setOnClickListener(this);
		rounded_corners_login.setOnClickListener(this);
		//判断手机号合法性
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The code button only gets a listener for exactly 11 characters starting with
				// "1"; for example "13800138000" enables it, while a 10-digit or "2"-prefixed
				// entry detaches the listener so taps do nothing.
				String str_phone=phone.getText().toString();
				if(str_phone.length()==11&&str_phone.substring(0,1).equals("1")){
					get_yanzheng.setOnClickListener(RegisterActivity.this);
				}else{
					get_yanzheng.setOnClickListener(null);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// A number passed in the intent fills the field and requests a code right away; the
		// literal string "null" is treated like a missing value.
		if(str_phone!=null&&!"".equals(str_phone)&&!"null".equals(str_phone)){
			phone.setText(""+str_phone);
			// In voice-code mode the explanatory dialog is shown before the request goes out.
			if("call".equals(code_type)){
				ShowDialog();
			}
			/******获取验证码***********/
			JSONObject obj = null;
			try {
				obj = new JSONObject();
				obj.put("phone", ""+str_phone);
				obj.put("source", "1");
				obj.put("type", ""+code_type);//ｓｍｓ是获取短信验证码　ｃａｌｌ是获取语音验证码
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The string built from obj and the path is used as the POST URL, while obj itself is
			// also sent as the JSON body.
			final String mRequestBody = Util.getUploadTokenURL(obj, "/api/v2_2/validate_code/send");
			// Type 1 makes the response go to the verification-code branch of ParsingJSON.
			getDataPost(mRequestBody, obj, 1);
		}
		findViewById(R.id.btn_agreement).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, InfoActivity.class);
				intent.putExtra("alias", "agreement");
				intent.putExtra("title", "用户协议");
				RegisterActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * 销毁activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops onTick and onFinish from touching this activity's views after it is
		// destroyed.
		mc.cancel();
		if(activity==this){
			activity=null;
		}
		// Records a close event each time this screen is destroyed, whatever the reason.
		ClickEvent.add(this, "closeRegister");
		
	}
	/**
	 * 设置点击事件
	 */
	@Override
	public void onClick(View v) {
		JSONObject obj;
		switch (v.getId()) {
		case R.id.close://关闭界面
			// Closing also finishes an open LoginActivity, so the user leaves both screens.
			if(LoginActivity.activity!=null){
				LoginActivity.activity.finish();
			}
				finish();
			break;
		case R.id.rounded_corners_login://注册接口
			// Checks run in the order phone, code, password, and the first failure shows a toast
			// and stops; a password of "12345" is rejected, "123456" passes.
			String str_phone=phone.getText().toString();
			if (str_phone == null||str_phone.equals("")) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				String str_yanzheng=yanzheng.getText().toString();
				if (str_yanzheng == null||str_yanzheng.equals("")) {
					Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					String str_password=password.getText().toString();
					if (str_password == null||str_password.equals("")||str_password.length()<6) {
						Toast.makeText(RegisterActivity.this, "密码不能为空，并且大于等于6位", Toast.LENGTH_SHORT).show();
					}else{
						/******注册接口***********/
						try {
							obj = new JSONObject();
							obj.put("phone", ""+str_phone);
							obj.put("password", ""+str_password);
							obj.put("code", ""+str_yanzheng);
							obj.put("need_source", ""+MyApplication.str_channel);
						// The inner catch covers only a JSONException while adding android_id, so
						// a failure there still lets the register request go out without that key.
						try {
							PhoneInfo info=new PhoneInfo(this);
							AndroidConfig acBean=info.getPhoneInfo();
							obj.put("android_id",""+acBean.getAndroid_id());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							final String mRequestBody = Util.getUploadTokenURL(obj, "/api/v2_2/user/register");
							// Type 2 routes the reply to the registration branch of ParsingJSON.
							getDataPost(mRequestBody, obj, 2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		case R.id.sina_btn://新浪微博登录
			third_site_id="3";
			Platform sina=ShareSDK.getPlatform(SinaWeibo.NAME);
			authorize(sina);
			// After authorize has already asked for user info with SSO on, this second handle
			// turns SSO off and calls showUser again, so the listener can be called back more than
			// once.
			Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);  
			weibo.setPlatformActionListener(this); 
			weibo.SSOSetting(false); 
			weibo.showUser(null);
			break;
		case R.id.wechat_btn://微信登录
			third_site_id="2";
			Platform wechat=ShareSDK.getPlatform(Wechat.NAME);
		    authorize(wechat);
			wechat.SSOSetting(true);
			break;
		case R.id.qq_btn://QQ登录
			third_site_id="1";
			// The Tencent SDK login is used when the package check succeeds; otherwise
			// authorization goes through ShareSDK's QQ platform.
			boolean isQQ=isQQClientAvailable(this);
			 if(isQQ){
				 onClickLogin();
			 }else{
				 Platform qzone = ShareSDK.getPlatform(QQ.NAME);
				 authorize(qzone);
			 }
			break;
		case R.id.btn_login://进入登录
			// When LoginActivity is already open, finishing returns to it instead of stacking a
			// new one.
			if(LoginActivity.activity!=null){
				finish();
			}else{
				Intent in=new Intent();
				in.setClass(this, LoginActivity.class);
				startActivity(in);
			}
			 break;

		case R.id.get_yanzheng://　获取验证码按钮
			/******获取验证码***********/
			String str_getPhone=phone.getText().toString();
			if (str_getPhone == null||str_getPhone.equals("")) {
				Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else {
				obj = null;
				try {
					obj = new JSONObject();
					obj.put("phone", ""+str_getPhone);
					obj.put("source", "1");
					// Any value other than "call", including null, is sent as "sms" here, whereas
					// the prefilled-number path in initView sends code_type unchanged.
					obj.put("type", "call".equals(code_type)?"call":"sms");//ｓｍｓ是获取短信验证码　ｃａｌｌ是获取语音验证码
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final String mRequestBody = Util.getUploadTokenURL(obj, "/api/v2_2/validate_code/send");
				getDataPost(mRequestBody, obj, 1);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 倒计时类
	 * 
	 */
	class MyCountDownTimer extends CountDownTimer{
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		//计时完毕时触发
				@Override
				public void onFinish() {
					// The listener is reattached even if the phone field no longer holds a valid
					// number; the next text change corrects it.
					get_yanzheng.setOnClickListener(RegisterActivity.this);
					daojishi.setVisibility(View.INVISIBLE);
					get_yanzheng_text.setVisibility(View.VISIBLE);
				}
				//计时过程显示
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division truncates, so 59999 ms remaining shows as 59.
					daojishi.setText(""+millisUntilFinished / 1000);
				}
		
	}
	/**
	 * 处理数据
	 */
	private void ParsingJSON(JSONObject jsonObject,int type) {
		// type comes from getDataPost or getDataGet: 1 code, 2 register, 3 third-party login, 4
		// WeChat token, 6 push config; type 5 falls to default and does nothing here.
		switch (type) {
		case 1://接口是获取验证码
			try {
				// On success the listener is removed before the timer starts, so no second code
				// can be requested until onFinish restores it.
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					get_yanzheng.setOnClickListener(null);
					get_yanzheng_text.setVisibility(View.INVISIBLE);
					daojishi.setVisibility(View.VISIBLE);
					mc.start();
				}else{
					
					// On failure the button becomes tappable again and the server message is
					// shown; the voice and SMS branches show the same toast.
					get_yanzheng.setOnClickListener(this);
					if("call".equals(code_type)){
						Toast.makeText(RegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(RegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2://接口是注册
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					// Stored as seconds since the epoch, for example 1700000000123 ms becomes
					// 1700000000.
					long newDate=System.currentTimeMillis()/1000;
					
					// TOKEN and USER_ID must be set before SaveConfigPush and Util.saveUser run,
					// since later requests read them from GlobalConstants.
					GlobalConstants.TOKEN=jsonObject.getJSONObject("data").getString("token");
					GlobalConstants.USER_ID=jsonObject.getJSONObject("data").getString("user_id");
					GlobalConstants.STATUS_TIME=""+newDate;
					
					// Returns at once when no device id is known, otherwise it posts the config on
					// a background thread.
					SaveConfigPush();//配置信息推送
					userRegister(jsonObject);
					//保存用户信息
					Util.saveUser(this,jsonObject);
					
					if("BeforeGame".equals(type)){
						GlobalConstants.isRefreshBeforeGame=true;
					}
					if("InGame".equals(type)){
						GlobalConstants.isRefreshInGame=true;
					}
					Intent intent=new Intent();
					intent.setClass(this, ConfirmDataActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(RegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3://接口是第三方登录
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					//得到用户信息
					GlobalConstants.TOKEN=jsonObject.getJSONObject("data").getString("token");
					//保存用户信息
					Util.saveUser(this,jsonObject);
					
					 SaveConfigPush();//配置信息推送
					 userRegister(jsonObject);
					
					// A data type of "register" or an empty user_id sends the user to
					// ConfirmDataActivity; an existing account instead closes the login screens.
					if("register".equals(jsonObject.getJSONObject("data").getString("type"))||(jsonObject.getJSONObject("data").getString("user_id")==null||jsonObject.getJSONObject("data").getString("user_id").equals(""))){
						Intent intent=new Intent();
						intent.setClass(this, ConfirmDataActivity.class);
						startActivity(intent);
					}else{
						// LoginType keeps its initial empty value in this class, so this block
						// runs on every existing-account login.
						if(!"news".equals(LoginType)){
							// Without a saved home team the user is sent to pick one and this
							// screen finishes, but the refresh call below still runs.
							if(GlobalConstants.HOME_TEAM_ID==null||GlobalConstants.HOME_TEAM_ID.equals("0")){
								//如果没有关注队伍，直接选择一支
								Intent in = new Intent();
								in.setClass(RegisterActivity.this, SelectHomeTeamActivity.class);
								in.putExtra("type", "team");
								startActivity(in);
								finish();
							}
							//刷新战局
							((MainActivity)MainActivity.activity).selectHomeTeam();
						}
						if(LoginActivity.activity!=null){
							LoginActivity.activity.finish();
						}
						finish();
					}
				}else{
					Toast.makeText(RegisterActivity.this, ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 4://接口是微信获取token
			try {
				// Only checks that errcode can be read; the WeChat token itself is handled in
				// getDataGet before this call, and a missing key is caught and printed.
				jsonObject.getInt("errcode");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 6://接口是配置推送
			try {
				if(jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS){
					Log.i("aaa","SaveConfigPush");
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
	 * 用户注册统计事件
	 * @param jsonObject
	 */
	private void userRegister(JSONObject jsonObject) {
		// Sends the registration event to the analytics service only when the response data
		// contains a name.
		try {
			if(jsonObject.getJSONObject("data").has("name")){
				MANService manService = MANServiceProvider.getService();
				manService.getMANAnalytics().userRegister(jsonObject.getJSONObject("data").getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * POST 请求接口 
	 * @param mRequestBody 参数带url
	 * @param obj 所有参数
	 * @param type 接口类型 
	 */
	private void getDataPost(String mRequestBody,JSONObject obj,final int type ){
		// Success calls onResponseData, which hands the body to ParsingJSON with the captured
		// type; on error only types 1 and 2 show a toast, so failures of types 3 and 6 are only
		// logged.
		JsonObjectRequest mRequest=new JsonObjectRequest(Request.Method.POST, mRequestBody, obj, new CheckResponse<JSONObject>(this) {

			@Override
			public void onResponseData(JSONObject jsonObject) {
				Log.i("aaa","  response type "+type);
			
				ParsingJSON(jsonObject,type);
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("aaa","error");
				if(type==1||type==2){
					Toast.makeText(RegisterActivity.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
		// Volley runs the request off the main thread and delivers both callbacks on the main
		// thread.
		mainapplication.addToRequestQueue(mRequest);
	}
	/**
	 * 授权
	 * @param plat
	 */
    private void authorize(Platform plat) {  
    	// Registers this activity as the listener, enables SSO and asks for user info; the outcome
    	// arrives through onComplete, onError or onCancel.
    	plat.setPlatformActionListener(this);   
    	plat.SSOSetting(true);
    	plat.showUser(null);  
    	}
    

	@Override
	public void onCancel(Platform platform, int action) {
		// Only user-info actions are forwarded; other platform actions are ignored.
		if (action == Platform.ACTION_USER_INFOR) {   
	         thirdLoginHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
	     }  
		
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		 if (action == Platform.ACTION_USER_INFOR) {  
	           Message msg = new Message();
	           msg.what = MSG_AUTH_COMPLETE;
	           msg.obj = new Object[] {platform.getName(), res};
	           thirdLoginHandler.sendMessage(msg);
	       }
		
	}
		
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		 if (action == Platform.ACTION_USER_INFOR) {  
	           // The stack trace is printed for every action, including those not forwarded.
	           thirdLoginHandler.sendEmptyMessage(MSG_AUTH_ERROR);
	       }t.printStackTrace();
		
	}
	
	/**
	 * 请求接口 获取第三方信息
	 * @param platformName 平台名称
	 */
	private void getThirdInfo(String platformName, String user_id, String user_name, String avatar, String sex) {

		// 获取第三方信息
		try {
			// With org.json, putting a null value removes the key, so any profile field the
			// platform left null is not sent.
			JSONObject obj = new JSONObject();
			obj.put("third_user_id", user_id);
			obj.put("third_site_id", third_site_id);
			obj.put("third_name", user_name);
			obj.put("third_avatar", avatar);
			obj.put("third_sex", sex);
			try {
				PhoneInfo info=new PhoneInfo(this);
				AndroidConfig acBean=info.getPhoneInfo();
				obj.put("android_id",""+acBean.getAndroid_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			obj.put("need_source", ""+MyApplication.str_channel);
			final String mRequestBody = Util.getUploadTokenURL(obj, "/api/v2_2/third/login");
			// Type 3 routes the reply to the third-party login branch of ParsingJSON.
			getDataPost(mRequestBody, obj, 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * get请求接口
	 * @param mRequestBody url
	 * @param type 接口类型
	 */
	private void getDataGet(String mRequestBody, JSONObject obj, final int type) {
		// Type 4 reads access_token and openid, stores the openid and chains a type 5 profile GET;
		// type 5 passes nickname, avatar and sex to getThirdInfo. Either way the body is then
		// passed to ParsingJSON as well.
		JsonObjectRequest mRequest=new JsonObjectRequest(Request.Method.GET, mRequestBody, obj, new CheckResponse<JSONObject>(this) {
			@Override
			public void onResponseData(JSONObject jsonObject) {
				Log.i("aaa","  response type "+type);
					if(type==4){
						try {
							String access_token=jsonObject.getString("access_token");
							String openid=jsonObject.getString("openid");
							//通过token还有openid 再拿到个人信息 调用第三方登录的接口
							String url="https://api.weixin.qq.com/sns/userinfo?access_token="+access_token+"&openid="+openid;
							// Stored before the type 5 request is sent because that response
							// carries no openid this code reads.
							WXopenid=openid;
							getDataGet(url,null, 5);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else if(type==5){
						try {
							String user_name=jsonObject.getString("nickname");
							String avatar=jsonObject.getString("headimgurl");
							String sex=jsonObject.getString("sex");
							String name=jsonObject.getString("nickname");
							// getThirdInfo never reads its first argument, so the empty platform
							// name has no effect.
							getThirdInfo("",WXopenid,user_name,avatar,sex);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				ParsingJSON(jsonObject,type);
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.i("aaa","error");
			}
		}){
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
	
	/*QQ登录开始*/
	public static boolean isQQClientAvailable(Context context) {  
	     final PackageManager packageManager = context.getPackageManager();  
	     List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);  
	     if (pinfo != null) {  
	      for (int i = 0; i < pinfo.size(); i++) {  
	       String pn = pinfo.get(i).packageName;  
	       if (pn.equals("com.tencent.mobileqq")){
	        return true;  
	       } 
	      } 
	     } 
	    return false;  
	} 
	
	/*微信登录*/
	public  static boolean isWeixinAvilible(Context context) {  
	  final PackageManager packageManager = context.getPackageManager();// 获取packagemanager  
	   List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息  
	    if (pinfo != null) {  
	     for (int i = 0; i < pinfo.size(); i++) {  
	      String pn = pinfo.get(i).packageName;  
	      if (pn.equals("com.tencent.mm")) {  
	       return true;  
	      }  
	     }  
	    }  
	  
	  return false;  
	  }
	
	/*QQ登入*/
	private static final String SCOPE = "all";
	
	/**
	 * A null response or an empty JSON object counts as failure and skips doComplete; only a
	 * non-empty object reaches the hook.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				com.renraren.member.ji.util.Util.toastMessage(RegisterActivity.this, "登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				com.renraren.member.ji.util.Util.toastMessage(RegisterActivity.this, "登录失败");
				return;
			}	
			com.renraren.member.ji.util.Util.toastMessage(RegisterActivity.this, "登录成功");
			doComplete((JSONObject)response);
		}
		protected void doComplete(JSONObject values){
			
		}
		@Override
		public void onError(UiError e) {
			com.renraren.member.ji.util.Util.toastMessage(RegisterActivity.this, "onError: " + e.errorDetail);
			com.renraren.member.ji.util.Util.dismissDialog();
		}
		@Override
		public void onCancel() {
			com.renraren.member.ji.util.Util.dismissDialog();
			if(LoginActivity.isServerSideLogin){
				LoginActivity.isServerSideLogin = false;
			}
		}
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 is the QQ profile from updateUserInfo; without "nickname" it is ignored, and
			// a missing gender or avatar key throws and stops before getThirdInfo.
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					 try { 
						 String user_id = LoginActivity.mTencent.getOpenId();//获取用户ID 
						 String sex=response.getString("gender");//获取用户性别
						 username=response.getString("nickname");//获取用户名字
						 String avatar=response.getString("figureurl_qq_2");//获取用户头像
						 getThirdInfo("",user_id,username,avatar,sex);
					} catch (JSONException e) {
						e.printStackTrace();
					}  
				}
			} else if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
			}
		}
	};
	/**
	 * Puts the returned token and openid on the shared Tencent instance first, because
	 * updateUserInfo only fetches a profile when that session is valid.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:"+SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			updateUserInfo();
		}
	};
	private void updateUserInfo() {
			// With no valid session no profile is requested and username is cleared, so the login
			// flow stops here.
			if (LoginActivity.mTencent != null &&LoginActivity.mTencent.isSessionValid()) {
				IUiListener listener = new IUiListener() {
					@Override
					public void onError(UiError e) {
					}
					@Override
					public void onComplete(final Object response) {
						Message msg = new Message();
						msg.obj = response;
						msg.what = 0;
						mHandler.sendMessage(msg);
					}
					@Override
					public void onCancel() {
					}				
				};
				mInfo = new UserInfo(this, LoginActivity.mTencent.getQQToken());
				mInfo.getUserInfo(listener);
			} else {
				username="";
			}
	}
	private void onClickLogin() {
			// Three paths: no session starts a login, a server-side session logs out then logs in
			// again, and any other session logs out and then calls updateUserInfo.
			if (!LoginActivity.mTencent.isSessionValid()) {
				LoginActivity.mTencent.login(this, SCOPE, loginListener);
				LoginActivity.isServerSideLogin = false;
				Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"+SystemClock.elapsedRealtime());
			} else {
				if (LoginActivity.isServerSideLogin) { // Server-Side 模式的登陆, 先退出，再进行SSO登陆
					LoginActivity.mTencent.logout(this);
					LoginActivity.mTencent.login(this, SCOPE, loginListener);
					LoginActivity.isServerSideLogin = false;
					Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"+SystemClock.elapsedRealtime());
				} else {
					LoginActivity.mTencent.logout(this);
					updateUserInfo();
				}
			}
	}
	/** 在调用Login的Activity或者Fragment中重写onActivityResult方法 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are forwarded to the Tencent SDK, which then calls
		// loginListener; every result still reaches the superclass.
		if (requestCode == 11101 || requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Applies the token only when token, expiry and openid are all non-empty; a missing key throws
	 * and is swallowed, leaving the session unchanged.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
	  try {
		  String token = jsonObject.getString("access_token"); 
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				LoginActivity.mTencent.setAccessToken(token, expires);
				LoginActivity.mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}
	
	/*微信登录*/
	@Override
	public void onReq(BaseReq req) {
		
	}
	@Override
	public void onResp(BaseResp resp) {			
		// The auth response is built from this activity's intent extras, and only errCode 0
		// proceeds to the token exchange.
		bundle = getIntent().getExtras();
		SendAuth.Resp sendAuthResp=new SendAuth.Resp(bundle);
		if(sendAuthResp.errCode==0){
			String code=sendAuthResp.token;
			getToken(code);
		}
	}
	/**
	 * 获取token
	 * @param code 返回的code
	 */
	private void getToken(String code) {
		// Sends the authorization code in a GET of type 4, whose response getDataGet turns into a
		// profile request and then a third-party login.
		String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+MyApplication.WX_APP_ID+"&secret=YOUR_WX_APP_SECRET&code="+code+"&grant_type=authorization_code";
		getDataGet(url,null, 4);
	}
	/**
	 * 当验证码是电话的时候，弹出提示框,是否接听正确电话
	 */
	protected void ShowDialog() {
		// The dialog is shown only when the server-supplied text is non-empty; otherwise voice
		// mode proceeds silently.
		if(GlobalConstants.code_call_text!=null && !"".equals(GlobalConstants.code_call_text)){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(""+GlobalConstants.code_call_text);
				builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
					@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
				});
				builder.create().show();
		}
	}
	
	/**
	 * 保存配置信息
	 */
	private void SaveConfigPush(){
		if(GlobalConstants.GETDEVICEID==null || "".equals(GlobalConstants.GETDEVICEID))
			return;
		// The work runs on a new thread, so Util.updateToken completes before the type 6 config
		// request is queued.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(RegisterActivity.this);
				
				try {
					JSONObject jObj = new JSONObject();
					jObj.put("type", "1");
					jObj.put("device_id", ""+GlobalConstants.GETDEVICEID);
					// The value sent for app_id is this fixed literal, not the device's Android
					// ID.
					jObj.put("app_id", "android_id");
						
					final String mRequestBody = Util.getUploadTokenURL(jObj, "/api/v3/config/user");
					getDataPost(mRequestBody, jObj,6);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

			}
		});
		th.start();
		
	}
}
