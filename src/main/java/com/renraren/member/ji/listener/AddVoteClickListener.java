/*
 * Runs a vote tap through a login check, a server-side action validation and then a captcha
 * dialog, and hands the captcha result plus the vote id to the caller. onClick either opens the
 * login screen or sets isRunActionValidate and calls ActionValidate, which posts the device id,
 * module and vote id with Volley. A success errcode leads to beginYanzheng, which starts
 * GtAppDlgTask to query the Geetest object on a worker thread and shows a loading dialog. The
 * task's onPostExecute opens GtDialog through openGtTest, and a successful dialog result reaches
 * YanZhengCallBack.success. mContext must be an Activity, since beginYanzheng casts it.
 */
package com.renraren.member.ji.listener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.ConfirmDataActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.PhoneInfo;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.bean.AndroidConfig;
import com.renraren.member.callback.YanZhengCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.util.Util;
import com.renraren.member.verify.sdk.Geetest;
import com.renraren.member.verify.sdk.GtDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddVoteClickListener implements View.OnClickListener {
	/**
	 * Replaced on every beginYanzheng call; the read-timeout listener and the dialog cancel
	 * listener act on whichever task was started last.
	 */
	private GtAppDlgTask mGtAppDlgTask;
	
	/**
	 * Assigned only in beginYanzheng, and only while the activity is not finishing; gtCallReady,
	 * gtError and the read-timeout callback dismiss it.
	 */
	private LoadingTitleDialog progressDialog;
	/**
	 * Set by onClick and cleared by both Volley callbacks, so while one validation request is in
	 * flight any further taps are ignored.
	 */
	boolean isRunActionValidate=false;
	// 上下文
	private Context mContext;

	String voteID;
	Geetest captcha;
	YanZhengCallBack call;
	/**
	 * call receives the captcha result, and when it is an Activity or Fragment it also hosts the
	 * login screen.
	 */
	public AddVoteClickListener(final Context context, String voteID, final YanZhengCallBack call) {
		mContext = context;
		this.voteID=voteID;
		this.call=call;
		JSONObject jObj = new JSONObject(); // 原始json数据
		// The first URL is built with no parameters, while the second carries {"id": voteID}; for
		// example, voteID "12" gives {"id":"12"}.
		String firstUrl= Util.getUploadTokenURL(null, "/api/v2_2/geetest/validate");
		
		try {
			jObj=new JSONObject();
			jObj.put("id", ""+voteID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		 String secondUrl= Util.getUploadTokenURL(jObj, "/api/v2_3/tagvote/add");
		
		captcha = new Geetest(firstUrl, secondUrl);
		// 5000 ms, handed to the Geetest object.
		captcha.setTimeout(FIRST_TIME_OUT);
		captcha.setGeetestListener(new Geetest.GeetestListener() {

			@Override
			public void readContentTimeout() {
				mGtAppDlgTask.cancel(true);
				progressDialog.dismiss();
				toastMsg("read content time out");
			}

			@Override
			public void submitPostDataTimeout() {
				toastMsg("submit error");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The login check comes before the duplicate guard, so a tap while logged out never sets
		// the flag. Request code 1 is what the host sees in onActivityResult.
		if(BaseActivity.needLogin()){
			Intent in = new Intent();
			in.setClass(mContext, LoginActivity.class);
			if(call instanceof Activity){
				((Activity)call).startActivityForResult(in, 1);
			}else if(call instanceof Fragment){
				((Fragment)call).startActivityForResult(in, 1);
			}
			return;
		}
		if(isRunActionValidate)return;
		isRunActionValidate=true;
		// 发送验证码前获取即梦内部的数据收集
		Util.addAction(mContext, "7");
		// The flag stays true until ActionValidate's request returns or fails, so a JSONException
		// thrown before the request is queued leaves it set.
		ActionValidate(voteID);
	}

	/**
	 * 验证一下即梦内部的验证
	 */
	public void ActionValidate(String value) {
		try {
			PhoneInfo info = new PhoneInfo(mContext);
			AndroidConfig acBean = info.getPhoneInfo();
			JSONObject obj2 = new JSONObject(); // 原始json数据
			obj2.put("app_open_id", acBean.getAndroid_id());
			obj2.put("module", "1");
			obj2.put("value", "" + value);
			// The same JSON object both builds the signed URL and becomes the POST body.
			String url = Util.getUploadTokenURL(obj2, "/api/v2_2/action/validate");

			RequestQueue requestQueue;
			// A new request queue is created for each validation call.
			requestQueue = Volley.newRequestQueue(mContext);
			Response.Listener<JSONObject> resp = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						isRunActionValidate=false;
						// Only the success code goes on to the captcha. Three known error codes
						// open a data-confirmation or team-selection screen and show the server
						// message, and any other code only shows the message. A missing errcode or
						// message key throws JSONException, which is printed after the flag has
						// already been cleared.
						if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
							beginYanzheng();
						} else if (jsonObject.getInt("errcode") == HttpConstans.Error.CONFIRM_DATA) {
							Intent intent = new Intent();
							intent.setClass(mContext, ConfirmDataActivity.class);
							mContext.startActivity(intent);
							PLToast.showShort(mContext, jsonObject.getString("message"));	
						}else if (jsonObject.getInt("errcode") == HttpConstans.Error.SELECT_TEAM) {
							Intent intent = new Intent();
							intent.setClass(mContext, SelectHomeTeamActivity.class);
							intent.putExtra("type", "confirm");
							mContext.startActivity(intent);
							PLToast.showShort(mContext, jsonObject.getString("message"));	
						}else if (jsonObject.getInt("errcode") == HttpConstans.Error.ONLY_CONFIRM_DATA) {
							Intent intent = new Intent();
							intent.putExtra("type", "only");
							intent.setClass(mContext, ConfirmDataActivity.class);
							mContext.startActivity(intent);
							PLToast.showShort(mContext, jsonObject.getString("message"));
						} else {
							PLToast.showShort(mContext, jsonObject.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			Response.ErrorListener resError = new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Log.i("aaa", "error");
					isRunActionValidate=false;
					PLToast.showShort(mContext, R.string.network_anomalies);
				}
			};
			// The overridden headers declare JSON for both the body and the expected reply.
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj2, resp, resError) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("Accept", "application/json");
					headers.put("Content-Type", "application/json; charset=UTF-8");
					return headers;
				}

			};
			requestQueue.add(request);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	private static final int FIRST_TIME_OUT = 5000;
	/**
	 * The task is started before the dialog exists, so its onPostExecute and the Geetest callbacks
	 * can run after or before the dialog is shown.
	 */
	public void beginYanzheng(){
        GtAppDlgTask gtAppDlgTask = new GtAppDlgTask();
        mGtAppDlgTask = gtAppDlgTask;
        mGtAppDlgTask.execute(new Void[0]);
        // The cast needs an Activity context; any other Context throws ClassCastException here.
        if(!((Activity)mContext).isFinishing())
        {	
        	progressDialog=new LoadingTitleDialog(mContext, "加载中");
        	progressDialog.show();
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                @SuppressLint("NewApi")
                @Override
                public void onCancel(DialogInterface dialog) {
                    toastMsg("user cancel progress dialog");
                    // The connection is cancelled only while doInBackground is still running.
                    // cancelReadConnection stops the network read, and cancel(true) interrupts the
                    // worker thread.
                    if(mGtAppDlgTask.getStatus()== AsyncTask.Status.RUNNING)
                    {
                        Log.i("async task", "status running");
                        captcha.cancelReadConnection();
                        mGtAppDlgTask.cancel(true);
                    }else{
                        Log.i("async task", "No thing happen");
                    }
                }
            });
        }       
	}
	/**
	 * gt, challenge and success come from the Geetest object after checkServer and are passed
	 * unchanged to GtDialog.
	 */
	public void openGtTest(final Context ctx, String gt, String challenge, boolean success) {
		GtDialog dialog = new GtDialog(ctx, gt, challenge, success);
		 dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                toastMsg("user close the geetest.");
	            }
	        });
		
		
		
		
		dialog.setGtListener(new GtDialog.GtListener() {
			@Override
			public void gtResult(boolean success, String result) {
				if (success) {
					toastMsg("client captcha succeed:" + result);

					try {
						// The dialog result must be JSON with the three geetest fields. Any
						// missing key throws, and the exception is caught, so call.success is then
						// skipped.
						JSONObject res_json = new JSONObject(result);

						Map<String, String> validateParams = new HashMap<String, String>();
						validateParams.put("geetest_challenge", res_json.getString("geetest_challenge"));
						validateParams.put("geetest_validate", res_json.getString("geetest_validate"));
						validateParams.put("geetest_seccode", res_json.getString("geetest_seccode"));
						// The vote id is added to the same result object, so the callback receives
						// the captcha fields together with "id".
						res_json.put("id", voteID);
						// Action "8" is recorded after a successful captcha, paired with "7"
						// recorded in onClick.
						Util.addAction(mContext, "8");
						call.success(res_json);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					toastMsg("client captcha failed:" + result);
				}
			}

			@Override
			public void gtCallClose() {
				toastMsg("close geetest windows");
			}

			@Override
			public void gtCallReady(Boolean status) {
				progressDialog.dismiss();
				if(status){
					toastMsg("geetest finish load");
				}else {
					toastMsg("there's a network jam");
				}

			}

			@Override
			public void gtError() {
				progressDialog.dismiss();
				toastMsg("Fatal Error Did Occur.");
			}
		});
	}

	private void toastMsg(String msg) {
	}

	private void toastLongTimeMsg(String msg) {
	}

	class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread because checkServer makes a network call.
            return captcha.checkServer();
        }
        @Override
        protected void onPostExecute(Boolean result) {
            // The captcha dialog opens only when checkServer returns true and getSuccess is also
            // true. onPostExecute runs on the main thread, where the dialog can be created.
            if (result) {
                if (captcha.getSuccess()) {
                    openGtTest(mContext,captcha.getGt(), captcha.getChallenge(),captcha.getSuccess());
                } else {
                	toastLongTimeMsg("Geetest Server is Down.");
                }
            } else {
            	toastLongTimeMsg("Can't Get Data from API_1");
            }
            
        }
    }

}
