/*
 * Settings screen that links a list of rows to other screens, keeps a skin switch per user, shows
 * the image-cache size with a clear action, and offers a version check and logout. On creation it
 * binds the views and starts a background request for the user's profile. Every server call in
 * this class goes through getDataPost, which queues a Volley POST and hands the JSON reply to
 * ParsingJSON with an integer type chosen by the caller: 1 for the version check, 4 for logout and
 * 5 for user info. ParsingJSON then runs checkVersion, signs out of the chat client, or recolors
 * the bound-account icons.
 */
package com.renraren.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.MyUpdateInfo;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.activity.InfoActivity;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.Utils;
import com.renraren.member.ji.view.UpdateVersionDialog;
import com.renraren.member.util.UiTool;
import com.renraren.member.util.Util;
import com.renraren.member.view.SwitchView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = "SettingActivity";
	/**
	 * Static handle to the running screen, set in onCreate so other code can reach it.
	 */
	public static SettingActivity settingActivity ;
	private RelativeLayout btn_updata_user,btn_updata_password,btn_updata_address,
	btn_feedback,btn_about,btn_cache,btn_version,btn_agreement,Account_bind,btn_select_hometeam,btn_skin,out_log,btn_chat;
	private TextView file_cache,version_number;
	private Intent intent;
	private MemoryCache memory;
	private DiskCache disCache;
	private SwitchView skin_btn;
	public int msgWhat;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:break;
			}
		}
	};
	/**
	 * Replaced by the parsed server data in ParsingJSON type 1, then read by checkVersion and by
	 * the update dialog in isForce.
	 */
	MyUpdateInfo myupdateinfo =new MyUpdateInfo();
	/**
	 * Server version, force flag and local version, all filled in by checkVersion just before it
	 * compares them.
	 */
	private String version;
	private String force;
	private String nowversion;
	private ImageView setting_btn_grey_phone,setting_btn_grey_wechat,setting_btn_grey_sina,setting_btn_grey_qq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		settingActivity = this;
		// initView must run first, because the type 5 reply started by initData writes into the
		// icon views that initView looks up.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the header color each time the screen comes back to the front; the skin
		// switch makes the same call after it saves its preference.
		UiTool.setBackgroundColor(this, findViewById(R.id.linear_top));
	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older instance that is destroyed after a newer one was
		// created from clearing the newer instance's reference.
		if (settingActivity == this) {
			settingActivity = null;
		}
		super.onDestroy();
	}
	
	private void initData() {
		// The token refresh and request run off the main thread; the reply is parsed as type 5,
		// which sets the phone, QQ, WeChat and Weibo icons.
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				// Refreshes the token before getUploadTokenURL builds the URL, so the request
				// carries the current token.
				Util.updateToken(SettingActivity.this);
				try {
					JSONObject obj = new JSONObject();
					obj.put("user_id", GlobalConstants.USER_ID+"");
					getDataPost(Util.getUploadTokenURL(obj, "/api/v2_2/user/info"), obj, 5);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		th.start();
	}

	private void initView() {
		Account_bind = (RelativeLayout) findViewById(R.id.Account_bind);
		btn_updata_user = (RelativeLayout) findViewById(R.id.btn_updata_user);
		btn_updata_password = (RelativeLayout) findViewById(R.id.btn_updata_password);
		btn_updata_address = (RelativeLayout) findViewById(R.id.btn_updata_address);
		btn_feedback = (RelativeLayout) findViewById(R.id.btn_feedback);
		btn_about = (RelativeLayout) findViewById(R.id.btn_about);
		btn_cache = (RelativeLayout) findViewById(R.id.btn_cache);
		btn_version = (RelativeLayout) findViewById(R.id.btn_version);
		out_log = (RelativeLayout) findViewById(R.id.out_log);
		btn_agreement = (RelativeLayout) findViewById(R.id.btn_agreement);
		btn_select_hometeam = (RelativeLayout) findViewById(R.id.btn_select_hometeam);
		btn_skin = (RelativeLayout) findViewById(R.id.btn_skin);
		btn_chat = (RelativeLayout) findViewById(R.id.btn_chat);
		setting_btn_grey_phone = (ImageView)findViewById(R.id.setting_btn_grey_phone);
		setting_btn_grey_wechat = (ImageView)findViewById(R.id.setting_btn_grey_wechat);
		setting_btn_grey_sina = (ImageView)findViewById(R.id.setting_btn_grey_sina);
		setting_btn_grey_qq = (ImageView)findViewById(R.id.setting_btn_grey_qq);
		file_cache = (TextView)findViewById(R.id.file_cache);
		version_number = (TextView)findViewById(R.id.version_number);
		skin_btn = (SwitchView)findViewById(R.id.skin_btn);
		tranGroupAndChild(skin_btn);
		// The key joins the user id with "skin_off", so each account keeps its own switch state;
		// with no stored value the default true turns the switch on.
		boolean isSkin = PreferenceUtils.getPrefBoolean(this, GlobalConstants.USER_ID+"skin_off", true);
		if(isSkin){
			skin_btn.setOpened(true);
		}else{
			skin_btn.setOpened(false);
		}
		// Each direction saves the preference before recoloring the header, then sets the switch
		// to the matching state.
		skin_btn.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
			@Override
			public void toggleToOn(SwitchView view) {
				PreferenceUtils.setPrefBoolean(SettingActivity.this, GlobalConstants.USER_ID+"skin_off", true);
				UiTool.setBackgroundColor(SettingActivity.this, findViewById(R.id.linear_top));
				skin_btn.setOpened(true);
			}
			@Override
			public void toggleToOff(SwitchView view) {
				PreferenceUtils.setPrefBoolean(SettingActivity.this, GlobalConstants.USER_ID+"skin_off", false);
				UiTool.setBackgroundColor(SettingActivity.this, findViewById(R.id.linear_top));
				skin_btn.setOpened(false);
			}
		}); 
		version_number.setText("版本号  "+Utils.getVersionCode(this));
		btn_updata_user.setOnClickListener(this);
		btn_updata_password.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
		btn_about.setOnClickListener(this);
		btn_cache.setOnClickListener(this);
		btn_version.setOnClickListener(this);
		out_log.setOnClickListener(this);
		btn_agreement.setOnClickListener(this);
		btn_updata_address.setOnClickListener(this);
		btn_select_hometeam.setOnClickListener(this);
		btn_chat.setOnClickListener(this);
		Account_bind.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		memory = ImageLoader.getInstance().getMemoryCache();
		disCache = ImageLoader.getInstance().getDiscCache();
		// The size shown is that of the ImageLoader disk cache directory under imageloader/Cache.
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(),
				"imageloader/Cache");
		// If that directory is missing, listFiles returns null inside getFileSize, the loop
		// throws, and the catch here leaves the label with its layout text.
		try {
			long cacheSize = getFileSize(cacheDir);
			String cache_size = formatFileSize(cacheSize);
			String infoStrings = "缓存大小: " + cache_size;
			file_cache.setText(infoStrings);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Most rows record a ClickEvent under their own name and then open their screen; account
		// binding, message settings and the version check record no event.
		switch (v.getId()) {
//		用户协议
		case R.id.btn_agreement:
			ClickEvent.add(this, "userAgreement");
			intent = new Intent();
			intent.setClass(this, InfoActivity.class);
			// InfoActivity serves both the agreement and the about rows, told apart only by the
			// alias and title extras.
			intent.putExtra("alias", "agreement");
			intent.putExtra("title", "用户协议");
			startActivity(intent);
			break;
//		修改基本资料	
		case R.id.btn_updata_user:
			ClickEvent.add(this, "modifyData");
			intent = new Intent();
			intent.setClass(this, UpdateUserActivity.class);
			startActivity(intent);
			break;
//         绑定第三方
		case R.id.Account_bind:
			intent = new Intent();
			intent.setClass(this, BindShareActivity.class);
			startActivity(intent);
			break;	
		case R.id.btn_updata_password:
			ClickEvent.add(this, "changePassword");
			
//	修改密码
			intent = new Intent();
			intent.putExtra("needLogin", true);
			intent.setClass(this, UpdatePasswordOneActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_updata_address:
			ClickEvent.add(this, "shoppingAddress");
//		修改收货地址
			intent = new Intent();
			intent.setClass(this, UpdateAddressActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_select_hometeam:
			ClickEvent.add(this, "setupChangeTeam");
//		修改主队
			intent = new Intent();
			intent.putExtra("type", "main");
			intent.setClass(this, SelectHomeTeamActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_chat:
//		消息设置
			intent = new Intent();
			intent.setClass(this,ChatAlertSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_feedback:
			ClickEvent.add(this, "feedback");
//		意见反馈
			intent = new Intent();
			intent.setClass(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_about:
			ClickEvent.add(this, "aboutUs");
//		关于我们
			Intent intent = new Intent();
			intent.setClass(this, InfoActivity.class);
			intent.putExtra("alias", "about");
			intent.putExtra("title", "关于我们");
			startActivity(intent);
			break;
		case R.id.btn_cache:
			ClickEvent.add(this, "clearCache");
//		清除缓存
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With setCancelable(false), back presses and outside taps do not dismiss the dialog;
			// only its two buttons close it.
			builder.setMessage("是否要清除缓存?").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The same event name is recorded again here, so it fires once on
							// opening the dialog and once on confirming.
							ClickEvent.add(SettingActivity.this, "clearCache");
								// Both ImageLoader caches are emptied and the label is set
								// directly rather than measuring the directory again.
								memory.clear();
								disCache.clear();
								file_cache.setText("暂无缓存");
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.show();
			break;
		case R.id.btn_version:
			//		检测版本升级
			getVersionByHttp();
			break;
		case R.id.out_log:
			ClickEvent.add(this, "logout");
			//		退出登录
			AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
			// Confirming calls removePush, which ends by finishing this activity.
			builder1.setMessage("是否要退出登录?").setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						 	removePush();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder1.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Signs the user out on the server and locally. The server call runs on its own thread with
	 * the URL captured up front, and its reply is parsed as type 4, which logs out of the chat
	 * client. Meanwhile the main thread clears the local login, closes the side menu if it exists,
	 * turns the skin preference off, removes saved Weibo, QQ and WeChat authorizations and closes
	 * the screen.
	 */
	private void removePush() {
		// built before Util.logOut below clears the token, which the worker thread would otherwise read too late
		final String logoutUrl = Util.getUploadTokenURL(null, "/api/v2_2/user/logout");
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(SettingActivity.this);
				getDataPost(logoutUrl, null, 4);
			}
		});
		th.start();

		Util.logOut(this);
		if (MainActivity.resideMenu!=null) {
			MainActivity.resideMenu.closeMenu();
		}
		// Written after Util.logOut, so the key uses whatever USER_ID holds at that point.
		PreferenceUtils.setPrefBoolean(this, GlobalConstants.USER_ID+"skin_off", false);
		Platform weibo = ShareSDK.getPlatform(this,SinaWeibo.NAME);
		// Each third-party account is removed only when ShareSDK reports it as valid.
		if (weibo.isValid()) {
		    weibo.removeAccount();
		}
		Platform qq = ShareSDK.getPlatform(this,QQ.NAME);
		if (qq.isValid()) {
			qq.removeAccount();
		}
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (wechat.isValid()) {
			wechat.removeAccount();
		}
		finish();
	}

	/**
	 * Recursively adds up the byte length of every file under f, descending into subdirectories.
	 * listFiles returns null for a path that is not a readable directory, and the loop then
	 * throws.
	 */
	public long getFileSize(File f) throws Exception {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * Picks the largest 1024-based unit the length reaches (GB, MB or KB) and cuts the quotient to
	 * two decimals without rounding: "000" is appended so there are always digits to cut, and the
	 * string ends three characters after the dot. Example: 1536 gives 1.5, then "1.5000", dot at
	 * index 1, substring(0, 4) is "1.50", result "1.50KB"; 1599 gives 1.5615234 and "1.56KB".
	 * Anything below 1024, negatives included, is printed as bytes, e.g. 500 gives "500B".
	 */
	public static String formatFileSize(long length) {
		String result = null; 
        int sub_string = 0; 
        if (length >= 1073741824) { 
                sub_string = String.valueOf((float) length / 1073741824).indexOf("."); 
                result = ((float) length / 1073741824 + "000").substring(0, sub_string + 3) + "GB"; 
        } else if (length >= 1048576) { 
                sub_string = String.valueOf((float) length / 1048576).indexOf("."); 
                result = ((float) length / 1048576 + "000").substring(0, sub_string + 3) + "MB"; 
        } else if (length >= 1024) { 
                sub_string = String.valueOf((float) length / 1024).indexOf("."); 
                result = ((float) length / 1024 + "000").substring(0, sub_string + 3) + "KB"; 
        } else if (length < 1024) 
                result = Long.toString(length) + "B"; 
        return result;
	}
	/**
	 * 根据接口地址判断最新版本
	 * */
	private void getVersionByHttp() {
		// Sends type 1 and the local version string; the reply is parsed as type 1 and, on
		// success, handed to checkVersion.
		PLToast.showShort(this, "正在检查");
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("type", 1);
			jObj.put("version", Utils.getVersionCode(this));
			getDataPost(Util.getUploadTokenURL(jObj,"/api/v2_2/version/check"), jObj, 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
    /**
     * The caller's integer is captured and passed back to ParsingJSON, so one response path serves
     * all requests. The request is only added to the shared queue, so this method returns at once
     * and is also called from worker threads.
     */
    private void getDataPost(String url, JSONObject obj, final int i) {
        final int type = i;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,url,obj,new CheckResponse<JSONObject>(this) {
        	
            @Override
            public void onResponseData(JSONObject response) {
                ParsingJSON(response, type);
            }
			},new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "VolleyError toString:" + error.toString());
				
				try {
					// networkResponse is null when no HTTP reply arrived, such as on a timeout;
					// the NullPointerException catch absorbs that case, so errors are only logged.
					byte[] htmlBodyBytes = error.networkResponse.data;
					Log.e(TAG, "VolleyError data:" + new String(htmlBodyBytes), error);
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}){

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Both the request body and the expected reply are declared as JSON; the body is
				// obj, which is null for logout.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}
		};
       mainapplication.addToRequestQueue(request);
    }
    /**
     * 解析json
     * 
     * @param jsonObject
     */
    private void ParsingJSON(JSONObject jsonObject,int type) {
    	// Every case reads errcode first; a missing field raises JSONException, which each case
    	// catches. No caller in this class sends type 3, and its branches do nothing.
    	switch (type) {
    	case 1:

			try {
				int status = jsonObject.getInt("errcode");
				if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
					
					// fastjson maps the data object onto MyUpdateInfo; checkVersion then decides
					// whether it is newer.
					myupdateinfo = JSON.parseObject(jsonObject.getJSONObject("data").toString(), MyUpdateInfo.class);
					checkVersion();
					
				} else if (status != HttpConstans.RESPONSE_STATUS_SUCESS) {

					// A non-success errcode shows the server's own message text.
					PLToast.showShort(this, jsonObject.getString("message"));
				
				} 
				
			} catch (JSONException e) {
				e.printStackTrace();
				PLToast.showShort(this, "检查更新失败");
			}
                 break;
   case 3:

			try {
				int status = jsonObject.getInt("errcode");
				if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
					

				} else if (status != HttpConstans.RESPONSE_STATUS_SUCESS) {


				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
                 break;
     case 4:

			try {
				int status = jsonObject.getInt("errcode");
				if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// Logs out of the Hyphenate chat client only after the server confirms; true
					// asks the SDK to unbind the device from push, and the callbacks ignore the
					// outcome.
					EMClient.getInstance().logout(true,new EMCallBack() {

						@Override
						public void onSuccess() {

						}
						@Override
						public void onProgress(int progress, String status) {
						}
						@Override
						public void onError(int code, String message) {

						}
					});

				} else if (status != HttpConstans.RESPONSE_STATUS_SUCESS) {


				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
                 break;
     case 5:
			try {
				int status = jsonObject.getInt("errcode");
				if (status == HttpConstans.RESPONSE_STATUS_SUCESS) {
					// Icons change only when data contains "thread". Phone is read from data
					// itself and the three social accounts from data.thread; a value of "0"
					// selects the grey icon and any other value the colored one, while a missing
					// key leaves that icon untouched.
					if(jsonObject.getJSONObject("data").has("thread")){
						if(jsonObject.getJSONObject("data").has("phone")){
							String phone = jsonObject.getJSONObject("data").getString("phone");
							if(phone!=null &&!phone.equals("0")){
								setting_btn_grey_phone.setImageResource(R.drawable.setting_btn_phone);
							}else{
								setting_btn_grey_phone.setImageResource(R.drawable.setting_btn_grey_phone);
							}
						}
						if(jsonObject.getJSONObject("data").getJSONObject("thread").has("qq")){
							String qq = jsonObject.getJSONObject("data").getJSONObject("thread").getString("qq");
							if(qq!=null &&!qq.equals("0")){
								setting_btn_grey_qq.setImageResource(R.drawable.setting_btn_qq);
							}else{
								setting_btn_grey_qq.setImageResource(R.drawable.setting_btn_grey_qq);
							}
						}
						if(jsonObject.getJSONObject("data").getJSONObject("thread").has("wechat")){
							String wechat = jsonObject.getJSONObject("data").getJSONObject("thread").getString("wechat");
							if(wechat!=null &&!wechat.equals("0")){
								setting_btn_grey_wechat.setImageResource(R.drawable.setting_btn_wechat);
							}else{
								setting_btn_grey_wechat.setImageResource(R.drawable.setting_btn_grey_wechat);
							}
						}
						if(jsonObject.getJSONObject("data").getJSONObject("thread").has("weibo")){
							String weibo = jsonObject.getJSONObject("data").getJSONObject("thread").getString("weibo");
							if(weibo!=null &&!weibo.equals("0")){
								setting_btn_grey_sina.setImageResource(R.drawable.setting_btn_sina);
							}else{
								setting_btn_grey_sina.setImageResource(R.drawable.setting_btn_grey_sina);
							}
						}
					}
			
					

				} else if (status != HttpConstans.RESPONSE_STATUS_SUCESS) {


				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
                 break;
    	
        }
	}
    /**
     * Needs all four update fields; if any is null it reports the app as current. Otherwise it
     * compares dotted versions numerically over at most three parts, counting missing or
     * non-numeric parts as 0 and ignoring extra parts. Example: server 2.10.0 against local 2.9.5
     * gives [2,10,0] and [2,9,5]; the majors match and 10 > 9, so isForce runs, where a plain
     * string order would rank 2.10 below 2.9. Server 2.1 against local 2.1.0 differs as text but
     * both arrays are [2,1,0], so it reports current.
     */
    public void checkVersion() {
        if (myupdateinfo == null 
                || myupdateinfo.getVersion() == null 
                || myupdateinfo.getLink() == null 
                || myupdateinfo.getDesc() == null 
                || myupdateinfo.getIs_force() == null) {
            PLToast.showShort(this, "您的软件是最新版");
            return;
        }
        version = myupdateinfo.getVersion();
        force = myupdateinfo.getIs_force();
        nowversion = Utils.getVersionCode(SettingActivity.this);
        // An empty local version or an exact text match ends the check early.
        if (TextUtils.isEmpty(nowversion) || version.equals(nowversion)) {
            PLToast.showShort(SettingActivity.this, "您的软件是最新版");
            return;
        }

        String[] updatable_version = version.split("\\.");// 可以升级的版本
        int[] up = new int[3];
        for (int i = 0; i < updatable_version.length && i < up.length; i++) {
            try {
                up[i] = Integer.parseInt(updatable_version[i]);
            } catch (NumberFormatException e) {
                up[i] = 0;
                LogUtils.e(TAG, e);
            }
        }

        String[] now_version = nowversion.split("\\.");// 当前的版本
        int[] now = new int[3];
        for (int i = 0; i < now_version.length && i < now.length; i++) {
            try {
                now[i] = Integer.parseInt(now_version[i]);
            } catch (NumberFormatException e) {
                now[i] = 0;
                LogUtils.e(TAG, e);
            }
        }
        // The first part that differs decides; a server version older than the local one also
        // reports the app as current.
        if (up[0] != now[0]) {
            if (up[0] > now[0]) {
                isForce(force);
            } else {
                PLToast.showShort(SettingActivity.this, "您的软件是最新版");
            }
        } else if (up[1] != now[1]) {
            if (up[1] > now[1]) {
                isForce(force);
            } else {
                PLToast.showShort(SettingActivity.this, "您的软件是最新版");
            }

        } else if (up[2] != now[2]) {
            if (up[2] > now[2]) {
                isForce(force);
            } else {
                PLToast.showShort(SettingActivity.this, "您的软件是最新版");
            }
        } else {
            PLToast.showShort(SettingActivity.this, "您的软件是最新版");
        }
    }
    /**
     * Shows the update dialog built from the parsed myupdateinfo.
     */
    protected void isForce(String isForce) {
    	UpdateVersionDialog updateVersionDialog = new UpdateVersionDialog(this, myupdateinfo);
        if("1".equals(isForce)){
        	
        }
        updateVersionDialog.show();
    }
}
