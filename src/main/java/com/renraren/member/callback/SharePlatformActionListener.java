package com.renraren.member.callback;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.ToastUtil;
import com.renraren.member.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * Share result listener given to every platform a screen shares to. A completed share is reported
 * to the server (/api/v2_2/action/share/callback with the shared url and the platform name; the
 * reply may carry a reward, shown by CheckResponse). A failed or cancelled share is told with a
 * toast. Each result is then passed on to the screen's own listener (setListener), which shows
 * the success toast itself; without one this class shows it.
 */
public class SharePlatformActionListener implements PlatformActionListener {

	private static final String TAG = "SharePlatformAction";
	private final Context context;
	private final String shareUrl;
	private PlatformActionListener listener;

	public SharePlatformActionListener(Context context, String shareUrl) {
		this.context = context;
		this.shareUrl = shareUrl;
	}

	public void setListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		reportShare(platform == null ? "" : platform.getName());
		if (listener != null) {
			listener.onComplete(platform, action, res);
		} else if (context != null) {
			ToastUtil.shortNormal(context, context.getString(R.string.share_success));
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.w(TAG, "share failed: " + t);
		ToastUtil.shortNormal(context, "分享失败");
		if (listener != null) {
			listener.onError(platform, action, t);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtil.shortNormal(context, "分享已取消");
		if (listener != null) {
			listener.onCancel(platform, action);
		}
	}

	/** Posts {url, platform} on a worker thread, after the token refresh, as the screens do. */
	private void reportShare(final String platformName) {
		final MyApplication app = MyApplication.getInstance();
		if (app == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(app);
				JSONObject body = new JSONObject();
				try {
					body.put("url", shareUrl == null ? "" : shareUrl);
					body.put("platform", platformName);
				} catch (JSONException e) {
					return;
				}
				String url = Util.getUploadTokenURL(body, "/api/v2_2/action/share/callback");
				app.addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body,
						new CheckResponse<JSONObject>(context) {
							@Override
							public void onResponseData(JSONObject response) {
								Log.i(TAG, "share reported: " + response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.w(TAG, "share report failed: " + error);
							}
						}));
			}
		}).start();
	}
}
