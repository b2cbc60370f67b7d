/*
 * Replaces the parent's URL load with a fetch of page content by alias. load() refreshes the token
 * and builds the URL on a worker thread, then queues a Volley POST. The response's "body" is
 * handed to the WebView as HTML. Its "title" fills the header only when the caller gave none, and
 * hasTitle is then set so the WebView's own onReceivedTitle cannot overwrite it.
 */
package com.renraren.member.ji.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.constant.HttpConstans;
import com.renraren.member.ji.http.CheckResponse;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明页面: the static page named by the "alias" extra (about, agreement, guess_rule, week_desc …)
 * from /api/v2_2/page/info, its HTML body shown in the WebView. Without a "title" extra the page's
 * own title is used.
 */
public class InfoActivity extends NormalWebActivity {

	@Override
	protected void load(Intent intent) {
		final String alias = intent.getStringExtra("alias");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Util.updateToken(InfoActivity.this);
				try {
					JSONObject jObj = new JSONObject();
					// The concatenation sends a missing alias as the string "null".
					jObj.put("alias", "" + alias);
					getDataPost(Util.getUploadTokenURL(jObj, "/api/v2_2/page/info"), jObj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void ParsingJSON(JSONObject jsonObject) {
		try {
			if (jsonObject.getInt("errcode") == HttpConstans.RESPONSE_STATUS_SUCESS) {
				JSONObject data = jsonObject.getJSONObject("data");
				// Reads the hasTitle flag set in the parent's onCreate from the "title" extra.
				if (!hasTitle) {
					title_name.setText(data.optString("title"));
					hasTitle = true;
				}
				// With a null base URL the body loads as about:blank, so relative links inside it
				// do not resolve against any server.
				webView.loadDataWithBaseURL(null, data.optString("body"), "text/html", "utf-8", null);
			} else {
				Toast.makeText(this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDataPost(String url, JSONObject obj) {
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new CheckResponse<JSONObject>(this) {
					@Override
					public void onResponseData(JSONObject response) {
						ParsingJSON(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is only logged; the page stays blank under whatever
						// title was given.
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
