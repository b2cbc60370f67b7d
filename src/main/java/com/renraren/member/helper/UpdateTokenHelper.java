/*
 * Refreshes the login token as soon as an instance is built. The constructor posts the current
 * token to the refresh endpoint. The reply goes through ParsingJSON under request code 1. When the
 * status code is 200, the new token and the refresh time are written both to GlobalConstants and
 * to shared preferences. Failures only log, so the old token stays in place.
 */
package com.renraren.member.helper;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.ji.constant.PreferenceConstant;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTokenHelper extends BaseActivity {

	public UpdateTokenHelper() {
		try {

			JSONObject jObj = new JSONObject();
			// Concatenating with an empty string always sends text, so a null token goes out as
			// "null".
			jObj.put("old_token" , ""+GlobalConstants.TOKEN);


			getDataPost(Util.getUploadURL(jObj,"/api/refresh_token"),jObj,1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * where_from tells apart which request produced the reply, and only code 1, the token refresh,
	 * is handled.
	 */
	private void ParsingJSON(JSONObject jsonObject,int where_from){

		switch (where_from){
			case 1:
				try {
					// Any other status code, or a missing field raising JSONException, leaves the
					// stored token and time untouched.
					if(jsonObject.getInt("status_code") == 200) {

						// This is seconds since the epoch, for example 1,700,000,000,000 ms / 1000
						// = 1,700,000,000, which fits in an int.
						int newDate = (int) (System.currentTimeMillis() / 1000);
						GlobalConstants.TOKEN = jsonObject.getJSONObject("data").getString("token");
						GlobalConstants.STATUS_TIME = "" + newDate;
						PreferenceUtils.setPrefString(UpdateTokenHelper.this, PreferenceConstant.TOKEN, jsonObject.getJSONObject("data").getString("token"));
						PreferenceUtils.setPrefLong(UpdateTokenHelper.this, PreferenceConstant.STATUS_TIME, newDate);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
		}
	}







	/**
	 * Sends obj as the JSON body of a POST. The reply or error is handled asynchronously on
	 * Volley's listeners, and where_from is carried through to ParsingJSON.
	 */
	private void getDataPost(String url, JSONObject obj, final int where_from) {

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, obj,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						ParsingJSON(jsonObject,where_from);

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network or server errors are only logged, so no retry happens and the token is
				// not cleared.
				Log.i("aaa", "error");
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



		mainapplication.addToRequestQueue(request);

	}



}
