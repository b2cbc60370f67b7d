/*
 * Runs the same vote-tap flow as the Geetest listener, but finishes with a web-view verification
 * dialog that returns a ticket instead of GtDialog. onClick checks login and the duplicate flag,
 * then ActionValidate posts the device id, module and vote id through XHttp and shows a shared
 * loading dialog. A success errcode starts GtAppDlgTask, which queries GeetestTencent on a worker
 * thread. The task then opens VerifyWebViewDialog with this object as its VerifyCallback, and
 * onVerifySucc passes {"id", "ticket"} to YanZhengCallBack.success. mContext must be an Activity
 * for beginYanzheng's cast.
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.ConfirmDataActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.PhoneInfo;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.bean.AndroidConfig;
import com.renraren.member.callback.VerifyCallback;
import com.renraren.member.callback.YanZhengCallBack;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.ResponseParent;
import com.renraren.member.ji.http.XHttp;
import com.renraren.member.ji.util.PLToast;
import com.renraren.member.ji.view.LoadingTitleDialog;
import com.renraren.member.ji.view.VerifyWebViewDialog;
import com.renraren.member.util.Util;
import com.renraren.member.verify.sdk.Geetest;
import com.renraren.member.verify.sdk.GeetestTencent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddVoteClickListenerByTencent implements View.OnClickListener, VerifyCallback {

	private GtAppDlgTask mGtAppDlgTask;

	/**
	 * Created lazily in ActionValidate and reused across taps. It is dismissed on a request
	 * failure, on a non-success reply, on an unparseable body, or at the end of the task.
	 */
	private LoadingTitleDialog progressDialog;
	/**
	 * Set in onClick and cleared by every path of getDataPost's callbacks, so overlapping
	 * validations are ignored.
	 */
	boolean isRunActionValidate = false;
	// 上下文
	private Context mContext;

	String voteID;

	GeetestTencent captcha;
	YanZhengCallBack call;

	public AddVoteClickListenerByTencent(final Context context, String voteID, final YanZhengCallBack call) {
		mContext = context;
		this.voteID = voteID;
		this.call = call;
		JSONObject jObj = new JSONObject(); // 原始json数据

		try {
			jObj = new JSONObject();
			jObj.put("id", "" + voteID);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Both URLs are built from the same {"id": voteID} object, and that object is also handed
		// to GeetestTencent.
		String firstUrl = Util.getUploadTokenURL(jObj, "/api/v2_2/captcha/url");
		String secondUrl = Util.getUploadTokenURL(jObj, "/api/v2_3/tagvote/add");
		captcha = new GeetestTencent(firstUrl, secondUrl,jObj);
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
		if (BaseActivity.needLogin()) {
			Intent in = new Intent();
			in.setClass(mContext, LoginActivity.class);
			if (call instanceof Activity) {
				((Activity) call).startActivityForResult(in, 1);
			} else if (call instanceof Fragment) {
				((Fragment) call).startActivityForResult(in, 1);
			}
			return;
		}
		if (isRunActionValidate)
			return;
		isRunActionValidate = true;
		// 发送验证码前获取即梦内部的数据收集
		Util.addAction(mContext, "7");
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
			String url = Util.getUploadTokenURL(obj2, "/api/v2_2/action/validate");
			// The loading dialog is shown right after the request is queued. Every later step
			// dismisses this same instance rather than creating its own.
			getDataPost(url, obj2, 1);
			if(progressDialog == null){
				progressDialog = new LoadingTitleDialog(mContext, "加载中");
			}
			progressDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void getDataPost(String url, JSONObject obj, final int number) {
		RequestParams rp = new RequestParams("utf-8");
		try {
			// The JSON body is sent as a UTF-8 string entity, with the charset header added
			// explicitly as well.
			rp.setBodyEntity(new StringEntity(obj.toString(),"UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		rp.setContentType("applicatin/json");
		rp.addHeader("Content-Type", "application/json; charset=UTF-8");
		XHttp.getInstance().sendPost(url, rp, new ResponseParent<String>(mContext) {

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("SelectableRoundedImageView", "HttpException:" + msg);
				isRunActionValidate = false;
				PLToast.showShort(mContext, R.string.network_anomalies);
				progressDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The raw body goes to check before it is parsed here.
				check(responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					try {
						// Cleared before branching, so every reply, including one without an
						// errcode, allows a retry.
						isRunActionValidate = false;
						// On success the loading dialog stays visible: beginYanzheng attaches a
						// cancel listener, and the task dismisses the dialog when it finishes.
						if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
							beginYanzheng();
						} else {
							progressDialog.dismiss();	
							if (jsonObject.getInt("errcode") == HttpConstans.Error.CONFIRM_DATA) {
								Intent intent = new Intent();
								intent.setClass(mContext, ConfirmDataActivity.class);
								mContext.startActivity(intent);
								PLToast.showShort(mContext, jsonObject.getString("message"));
							} else if (jsonObject.getInt("errcode") == HttpConstans.Error.SELECT_TEAM) {
								Intent intent = new Intent();
								intent.setClass(mContext, SelectHomeTeamActivity.class);
								intent.putExtra("type", "confirm");
								mContext.startActivity(intent);
								PLToast.showShort(mContext, jsonObject.getString("message"));
							} else if (jsonObject.getInt("errcode") == HttpConstans.Error.ONLY_CONFIRM_DATA) {
								Intent intent = new Intent();
								intent.putExtra("type", "only");
								intent.setClass(mContext, ConfirmDataActivity.class);
								mContext.startActivity(intent);
								PLToast.showShort(mContext, jsonObject.getString("message"));
							} else {
								PLToast.showShort(mContext, jsonObject.getString("message"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					// A body that is not JSON ends the validation too.
					e.printStackTrace();
					isRunActionValidate = false;
					progressDialog.dismiss();
				}
			}
		}, true);
	}

	/**
	 * Unlike the Geetest listener, this reuses the dialog shown in ActionValidate instead of
	 * creating one, so the dialog already exists here.
	 */
	public void beginYanzheng() {
		GtAppDlgTask gtAppDlgTask = new GtAppDlgTask();
		mGtAppDlgTask = gtAppDlgTask;
		mGtAppDlgTask.execute(new Void[0]);
		// The cast needs an Activity context; any other Context throws ClassCastException.
		if (!((Activity) mContext).isFinishing()) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@SuppressLint("NewApi")
				@Override
				public void onCancel(DialogInterface dialog) {
					toastMsg("user cancel progress dialog");
					// The read connection and task are cancelled only while doInBackground is
					// still running.
					if (mGtAppDlgTask.getStatus() == AsyncTask.Status.RUNNING) {
						Log.i("async task", "status running");
						captcha.cancelReadConnection();
						mGtAppDlgTask.cancel(true);
					} else {
						Log.i("async task", "No thing happen");
					}
				}
			});
		}

	}

	private static final int FIRST_TIME_OUT = 5000;

	class GtAppDlgTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Void... params) {
			// Runs off the main thread because checkServer performs a network request.
			return captcha.checkServer();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				if (captcha.getSuccess()) {
					// The verification page opens only when checkServer returns true and
					// getSuccess is also true. The URL comes from getInfoUrl, and the second
					// argument is a JSON fragment used as the widget's init data.
					gotoVerifyActivity(captcha.getInfoUrl(), "\"type\": \"popup\"");
				} else {
					toastLongTimeMsg("Geetest Server is Down.");
				}
			} else {
				toastLongTimeMsg("Can't Get Data from API_1");
			}

			// The dialog is dismissed after every task outcome, including the ones that open no
			// verification page.
			progressDialog.dismiss();
		}
	}

	private void toastMsg(String msg) {
	}

	private void toastLongTimeMsg(String msg) {
	}

	@Override
	public void onVerifySucc(String ticket, String randstr) {
		try {
			new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", voteID);
			jsonObject.put("ticket", ticket);
			Util.addAction(mContext, "8");
			call.success(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVerifyFail() {
	}

	/**
	 * 跳转到验证页面.
	 * 
	 * @param jsurl
	 *            用于渲染验证码的js路径.
	 * @param json
	 *            初始化验证码需要的 json 数据.
	 */

	private void gotoVerifyActivity(String jsurl, String json) {
		// Passing this object as the VerifyCallback routes the dialog's result to onVerifySucc or
		// onVerifyFail.
		VerifyWebViewDialog dialog = new VerifyWebViewDialog(mContext, jsurl, json,
	    		AddVoteClickListenerByTencent.this);
	    
	    dialog.show();// 显示验证码
	}

}
