package com.renraren.member.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.MyApplication;
import com.renraren.member.R;
import com.renraren.member.activity.HomeTeamActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.bean.TemplateBean;
import com.renraren.member.helper.UpdateTokenHelper;
import com.renraren.member.ji.activity.NormalWebActivity;
import com.renraren.member.ji.util.PreferenceUtils;
import com.renraren.member.ji.util.Utils;
import com.renraren.member.view.MapTutorialDialog;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's shared helpers: request URLs and the login session, deep-link routing, team colours
 * and skin, image URLs, and small text/date/view helpers.
 */
public class Util {

	/** Prefix of the images the image service can resize (see getImageALiUrl). */
	public static final String ImgHead = "http://";
	/** Scheme of the in-app links: app12thman://<Activity class>[?key=value&...]. */
	public static final String APP_SCHEME = "app12thman://";
	/** A token older than this (seconds) is refreshed by updateToken. */
	private static final long TOKEN_REFRESH_AGE = 24 * 3600;
	private static long refreshRequestedAt;

	private static Context appContext() {
		return MyApplication.applicationContext;
	}

	// ================================================================= request URLs

	/**
	 * Full URL of a call to the app's server: base URL + path + token=&lt;the user's token&gt; +
	 * time=&lt;seconds&gt; + sign=md5(path|body|time|token). The server finds the user by the token.
	 * params is the JSON body that will be sent (may be null for an empty body).
	 */
	public static String getUploadTokenURL(JSONObject params, String path) {
		return buildUrl(params, path, GlobalConstants.TOKEN, null);
	}

	/** As getUploadTokenURL, for later pages of a list read against the first page's status_time. */
	public static String getUploadTokenURL2(JSONObject params, String path, String status_time) {
		return buildUrl(params, path, GlobalConstants.TOKEN, status_time);
	}

	/** Signed URL without the token (for the token refresh, which sends the old token in its body). */
	public static String getUploadURL(JSONObject params, String path) {
		return buildUrl(params, path, null, null);
	}

	private static String buildUrl(JSONObject params, String path, String token, String statusTime) {
		String time = "" + System.currentTimeMillis() / 1000;
		String body = params == null ? "" : params.toString();
		String tok = isNotNull(token) ? token : "";
		StringBuilder url = new StringBuilder(GlobalConstants.getConfigUrl()).append(path);
		url.append(path.indexOf('?') >= 0 ? '&' : '?');
		if (token != null)
			url.append("token=").append(encode(tok)).append('&');
		url.append("time=").append(time);
		if (statusTime != null)
			url.append("&status_time=").append(encode(statusTime));
		url.append("&sign=").append(md5(path + "|" + body + "|" + time + "|" + tok));
		return url.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Refreshes the login token when it is older than a day. Called before building request URLs
	 * (usually on a worker thread); the refresh request is sent from the main thread, and the
	 * current request still goes out with the old token.
	 */
	public static void updateToken(Context context) {
		if (BaseActivity.needLogin())
			return;
		long now = System.currentTimeMillis() / 1000;
		long issued = 0;
		try {
			issued = Long.parseLong(GlobalConstants.STATUS_TIME);
		} catch (Exception e) {
			// unknown age: refresh
		}
		synchronized (Util.class) {
			if (now - issued < TOKEN_REFRESH_AGE || now - refreshRequestedAt < 60)
				return;
			refreshRequestedAt = now;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new UpdateTokenHelper();
			}
		});
	}

	// ================================================================= session

	/**
	 * Stores the user of a login/register/user-info reply ({data:{...}} or the data object itself)
	 * in GlobalConstants and the preferences. Keys read: token, user_id, name, avatar, sex, phone,
	 * login_total, icon, exp{name}, next{progress}, score{score,use_score,lock_score}, flag_number,
	 * team{team_id,team_name,team_logo,team_slogan,team_flag_slogan,ranking,user_total,flag_count,
	 * acreage_count,x,y,template{...,color}}; keys that are absent keep their stored value.
	 */
	public static void saveUser(Context context, JSONObject json) {
		if (json == null)
			return;
		JSONObject data = json.optJSONObject("data");
		if (data == null)
			data = json;
		String token = str(data, "token");
		if (token != null && token.length() > 0) {
			long now = System.currentTimeMillis() / 1000;
			PreferenceUtils.setPrefString(context, "token", token);
			PreferenceUtils.setPrefLong(context, "status_time", now);
		}
		putStr(context, data, "user_id", "user_id");
		putStr(context, data, "name", "name");
		putStr(context, data, "avatar", "avatar");
		putStr(context, data, "sex", "sex");
		putStr(context, data, "phone", "phone");
		putStr(context, data, "login_total", "login_total");
		putStr(context, data, "icon", "exp_icon");
		putStr(context, data, "flag_number", "myFlagNumber");
		JSONObject exp = data.optJSONObject("exp");
		if (exp != null) {
			putStr(context, exp, "name", "exp_name");
			putStr(context, exp, "icon", "exp_icon");
		}
		JSONObject next = data.optJSONObject("next");
		if (next != null)
			putStr(context, next, "progress", "exp_next_progress");
		JSONObject score = data.optJSONObject("score");
		if (score != null) {
			putStr(context, score, "score", "gold_score");
			putStr(context, score, "lock_score", "lock_score");
			if (str(score, "use_score") != null)
				PreferenceUtils.setPrefInt(context, "use_score", toInt(str(score, "use_score")));
		}
		JSONObject team = data.optJSONObject("team");
		if (team != null) {
			putStr(context, team, "team_id", "team_id");
			putStr(context, team, "team_name", "team_name");
			putStr(context, team, "team_logo", "team_logo");
			putStr(context, team, "team_slogan", "team_slogan");
			putStr(context, team, "team_flag_slogan", "team_flag_slogan");
			putStr(context, team, "ranking", "team_ranking");
			putStr(context, team, "user_total", "user_total");
			putStr(context, team, "flag_count", "flag_count");
			putStr(context, team, "acreage_count", "acreage_count");
			putStr(context, team, "x", "map_x");
			putStr(context, team, "y", "map_y");
			putStr(context, team, "flag_number", "myFlagNumber");
			JSONObject template = team.optJSONObject("template");
			if (template != null)
				setSkinTemplateBean(context, template.toString());
		}
		loadUserConstants(context);
	}

	/** Fills GlobalConstants from the saved session (at start and after saveUser). */
	public static void loadUserConstants(Context context) {
		if (context == null)
			return;
		GlobalConstants.USER_ID = pref(context, "user_id");
		GlobalConstants.TOKEN = pref(context, "token");
		long issued = PreferenceUtils.getPrefLong(context, "status_time", 0);
		GlobalConstants.STATUS_TIME = issued > 0 ? "" + issued : "";
		GlobalConstants.USER_NAME = pref(context, "name");
		GlobalConstants.USER_AVATAR = pref(context, "avatar");
		GlobalConstants.EXP_NAME = pref(context, "exp_name");
		GlobalConstants.EXP_ICON = toInt(pref(context, "exp_icon"));
		GlobalConstants.EXP_NEXT_PROGRESS = toInt(pref(context, "exp_next_progress"));
		GlobalConstants.USE_SCORE = PreferenceUtils.getPrefInt(context, "use_score", 0);
		GlobalConstants.HOME_TEAM_ID = pref(context, "team_id");
		GlobalConstants.HOME_TEAM_NAME = pref(context, "team_name");
		GlobalConstants.HOME_TEAM_LOGO = pref(context, "team_logo");
		GlobalConstants.team_slogan = pref(context, "team_slogan");
		GlobalConstants.TEAM_FLAG_SLOGAN = pref(context, "team_flag_slogan");
		GlobalConstants.HOME_RANKING = pref(context, "team_ranking");
		GlobalConstants.HOME_USER_TOTAL = pref(context, "user_total");
		GlobalConstants.FLAG_COUNT = pref(context, "flag_count");
		GlobalConstants.ACREAGE_COUNT = pref(context, "acreage_count");
		GlobalConstants.X = pref(context, "map_x");
		GlobalConstants.Y = pref(context, "map_y");
		GlobalConstants.flag_number = "" + toInt(pref(context, "myFlagNumber"));
		GlobalConstants.MY_FLAG_COUNT = PreferenceUtils.getPrefInt(context, "myFlagCount", 0);
		GlobalConstants.nowVersion = Utils.getVersionCode(context);
	}

	private static final String[] USER_KEYS = { "user_id", "token", "name", "avatar", "sex", "phone",
			"login_total", "exp_icon", "exp_name", "exp_next_progress", "gold_score", "lock_score", "team_id",
			"team_name", "team_logo", "team_slogan", "team_flag_slogan", "team_ranking", "user_total", "flag_count",
			"acreage_count", "map_x", "map_y", "myFlagNumber", "skin_template", "map_color" };

	/** Ends the session on this device: forgets the user, token, team and team skin. */
	public static void logOut(Context context) {
		for (String key : USER_KEYS)
			PreferenceUtils.setPrefString(context, key, "");
		PreferenceUtils.setPrefLong(context, "status_time", 0);
		PreferenceUtils.setPrefInt(context, "use_score", 0);
		PreferenceUtils.setPrefInt(context, "myFlagCount", 0);
		loadUserConstants(context);
	}

	private static String pref(Context context, String key) {
		String v = PreferenceUtils.getPrefString(context, key, "");
		return v == null ? "" : v;
	}

	private static String str(JSONObject o, String key) {
		return o.has(key) && !o.isNull(key) ? o.optString(key) : null;
	}

	private static void putStr(Context context, JSONObject o, String key, String prefKey) {
		String v = str(o, key);
		if (v != null)
			PreferenceUtils.setPrefString(context, prefKey, v);
	}

	private static int toInt(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ================================================================= server actions

	/** Reports a user action (daily tasks, ad clicks) to the server; needs a logged-in user. */
	public static void addAction(Context context, String alias) {
		postQuietly("/api/v2_2/action/add", "alias", alias);
	}

	/** Tells the server the user has seen a home shortcut's target, clearing its badge. */
	public static void clearTheHeadLines(Context context, String alias) {
		postQuietly("/api/v2_2/content/cleartheheadlines", "alias", alias);
	}

	private static void postQuietly(final String path, String key, String value) {
		if (!isNotNull(value) || BaseActivity.needLogin() || MyApplication.getInstance() == null)
			return;
		try {
			JSONObject body = new JSONObject();
			body.put(key, "" + value);
			MyApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST,
					getUploadTokenURL(body, path), body, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							Log.d("Util", path + " -> " + response);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							LogError(error);
						}
					}));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ================================================================= in-app links

	/** Opens a deep link (app12thman://Screen?extra=value) or a web page (http[s]://...). */
	public static void startActivity(Context context, String link) {
		startActivity(context, link, null);
	}

	/** As startActivity(Context, String); when the link opens nothing, message (if any) is shown. */
	public static void startActivity(Context context, String link, String message) {
		Intent intent = linkIntent(context, link);
		if (intent != null)
			launch(context, intent, true);
		else if (isNotNull(message) && context != null)
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void startActivity(Context context, IntentBean bean) {
		startActivity(context, bean, true);
	}

	/**
	 * Opens the screen an IntentBean names, with its parameters as extras. data_type "1" needs a
	 * logged-in user (else the login screen opens), "2" opens the user's home team. fromApp false
	 * (a push notification) starts the screen in a new task.
	 */
	public static void startActivity(Context context, IntentBean bean, boolean fromApp) {
		if (context == null || bean == null)
			return;
		if (IntentBean.TYPE_LOGIN.equals(bean.getData_type()) && BaseActivity.needLogin()) {
			launch(context, new Intent(context, LoginActivity.class), fromApp);
			return;
		}
		Intent intent = IntentBean.TYPE_HOMETEAM.equals(bean.getData_type())
				? new Intent(context, HomeTeamActivity.class) : linkIntent(context, bean.getVcName());
		if (intent == null)
			return;
		if (bean.getParameter() != null)
			for (IntentBean.DataBean p : bean.getParameter())
				if (p != null)
					p.setIntentData(intent);
		launch(context, intent, fromApp);
	}

	private static void launch(Context context, Intent intent, boolean fromApp) {
		if (!fromApp || !(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String[] SCREEN_PACKAGES = { "", "com.renraren.member.", "com.renraren.member.activity.",
			"com.renraren.member.activity.jingcai.", "com.renraren.member.activity.girlfriend.",
			"com.renraren.member.activity.map.", "com.renraren.member.activity.referee.",
			"com.renraren.member.activity.game.", "com.renraren.member.activity.weekly.",
			"com.renraren.member.ji.activity.", "com.renraren.member.mostbeautiful.",
			"com.renraren.member.newsvote.", "com.renraren.member.chat." };

	/** Intent for a link, or null when it names nothing that can be opened. */
	private static Intent linkIntent(Context context, String link) {
		if (context == null || !isNotNull(link))
			return null;
		link = link.trim();
		String lower = link.toLowerCase(Locale.US);
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent web = new Intent(context, NormalWebActivity.class);
			web.putExtra("fileUrl", link);
			return web;
		}
		String target = link.startsWith(APP_SCHEME) ? link.substring(APP_SCHEME.length()) : link;
		String query = null;
		int q = target.indexOf('?');
		if (q >= 0) {
			query = target.substring(q + 1);
			target = target.substring(0, q);
		}
		while (target.endsWith("/"))
			target = target.substring(0, target.length() - 1);
		Class<?> screen = null;
		for (String pkg : SCREEN_PACKAGES) {
			try {
				Class<?> c = Class.forName(pkg + target);
				if (Activity.class.isAssignableFrom(c)) {
					screen = c;
					break;
				}
			} catch (Throwable e) {
				// not in this package
			}
		}
		if (screen == null)
			return null;
		Intent intent = new Intent(context, screen);
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq <= 0)
					continue;
				try {
					intent.putExtra(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return intent;
	}

	// ================================================================= team colours and skin

	/** The user's team skin (colours of bars and menu); the default colours when there is none. */
	public static TemplateBean getSkinTemplateBean(Context context) {
		String json = context == null ? "" : pref(context, "skin_template");
		synchronized (Util.class) {
			if (skinBean == null || !json.equals(skinJson)) {
				TemplateBean bean = null;
				if (json.length() > 0) {
					try {
						bean = JSON.parseObject(json, TemplateBean.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				skinBean = bean != null ? bean : new TemplateBean();
				skinJson = json;
			}
			return skinBean;
		}
	}

	private static TemplateBean skinBean;
	private static String skinJson;

	/** Saves the team skin (template JSON; "" = default skin); its "color" becomes the map colour. */
	public static void setSkinTemplateBean(Context context, String json) {
		if (context == null)
			return;
		json = json == null ? "" : json;
		PreferenceUtils.setPrefString(context, "skin_template", json);
		String color = "";
		if (json.length() > 0) {
			try {
				color = new JSONObject(json).optString("color", "");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		PreferenceUtils.setPrefString(context, "map_color", color);
	}

	/** Colour of the user's team on maps and flags ("#rrggbb"); the default team colour without one. */
	public static String getTeamMapColor(Context context) {
		String color = context == null ? "" : pref(context, "map_color").trim();
		if (color.length() == 0 || "null".equals(color))
			return GlobalConstants.DEFAULT_TEAM_COLOR;
		if (!color.startsWith("#"))
			color = "#" + color;
		try {
			Color.parseColor(color);
			return color;
		} catch (IllegalArgumentException e) {
			return GlobalConstants.DEFAULT_TEAM_COLOR;
		}
	}

	/** The drawable, tinted with the colour (its shading and transparency kept). */
	public static Bitmap setFlagColor(Context context, String color, int resId) {
		Drawable d = context.getResources().getDrawable(resId).mutate();
		int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		d.setBounds(0, 0, w, h);
		int c;
		try {
			c = Color.parseColor(isNotNull(color) ? color : GlobalConstants.DEFAULT_TEAM_COLOR);
		} catch (IllegalArgumentException e) {
			c = Color.parseColor(GlobalConstants.DEFAULT_TEAM_COLOR);
		}
		d.setColorFilter(new PorterDuffColorFilter(c, PorterDuff.Mode.MULTIPLY));
		d.draw(canvas);
		return bitmap;
	}

	/** Paints the "place a flag" button in the team colour. */
	public static void updataFlagBtnBg(Context context, TextView button) {
		if (button == null)
			return;
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor(getTeamMapColor(context)));
		bg.setCornerRadius(dpToPx(context, 4));
		button.setBackgroundDrawable(bg);
	}

	/** Default profile cover of the user's skin (cover_id 1..3). */
	public static int getCoverId(Context context) {
		switch (getSkinTemplateBean(context).getCover_id()) {
		case 1:
			return R.drawable.achievement_bg_one;
		case 2:
			return R.drawable.achievement_bg_two;
		case 3:
			return R.drawable.achievement_bg_three;
		default:
			return R.drawable.achievement_bg;
		}
	}

	/** Colour between start (ratio 0) and end (ratio 1), as "#AARRGGBB". */
	public static String caculateColor(String start, String end, float ratio) {
		int a = Color.parseColor(start), b = Color.parseColor(end);
		float r = Math.max(0f, Math.min(1f, ratio));
		return String.format(Locale.US, "#%02X%02X%02X%02X", mix(Color.alpha(a), Color.alpha(b), r),
				mix(Color.red(a), Color.red(b), r), mix(Color.green(a), Color.green(b), r),
				mix(Color.blue(a), Color.blue(b), r));
	}

	private static int mix(int from, int to, float r) {
		return Math.round(from + (to - from) * r);
	}

	private static final int[] LEVEL_IMAGES = { R.drawable.exp_level_one, R.drawable.exp_level_two,
			R.drawable.exp_level_three, R.drawable.exp_level_four, R.drawable.exp_level_five,
			R.drawable.exp_level_six, R.drawable.exp_level_seven, R.drawable.exp_level_eight,
			R.drawable.exp_level_nine, R.drawable.exp_level_ten, R.drawable.exp_level_eleven,
			R.drawable.exp_level_twelve, R.drawable.exp_level_thirteen, R.drawable.exp_level_fourteen,
			R.drawable.exp_level_fifteen, R.drawable.exp_level_sixteen, R.drawable.exp_level_seventeen,
			R.drawable.exp_level_eighteen, R.drawable.exp_level_nineteen, R.drawable.exp_level_twenty,
			R.drawable.exp_level_twenty_one, R.drawable.exp_level_twenty_two, R.drawable.exp_level_twenty_three };

	/** Shows the badge of an experience level (1..23); false (image unchanged) for other values. */
	public static boolean setLevelImg(int level, ImageView view) {
		if (view == null || level < 1 || level > LEVEL_IMAGES.length)
			return false;
		view.setImageResource(LEVEL_IMAGES[level - 1]);
		return true;
	}

	public static boolean setLevelImg(String level, ImageView view) {
		return isNotNull(level) && setLevelImg(toInt(level), view);
	}

	// ================================================================= images

	/**
	 * Image URL asking the image service for a w x h crop (Aliyun "@" processing suffix: fill then
	 * centre crop). Empty URLs and URLs already carrying a suffix are returned as they are.
	 */
	public static String getImageALiUrl(String url, int w, int h) {
		if (!isNotNull(url) || url.indexOf('@') > 0)
			return url;
		StringBuilder s = new StringBuilder(url).append('@');
		if (w > 0)
			s.append(w).append("w_");
		if (h > 0)
			s.append(h).append("h_");
		return s.append("1e_1c").toString();
	}

	/** Image URL asking for the screen width at most (never enlarged). */
	public static String getImageALiUrl(String url) {
		if (!isNotNull(url) || url.indexOf('@') > 0)
			return url;
		return url + "@" + BaseActivity.width + "w_1l";
	}

	// ================================================================= text, JSON, numbers

	public static boolean isNotNull(String s) {
		return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
	}

	/** True when the reply's data object has the key with a non-null value. */
	public static boolean isHasAndNull(JSONObject json, String key) {
		if (json == null)
			return false;
		JSONObject data = json.optJSONObject("data");
		return data != null && data.has(key) && !data.isNull(key);
	}

	public static String getStringForXml(int resId) {
		return appContext().getString(resId);
	}

	public static String getStringForXml(int resId, int value) {
		return appContext().getString(resId, value);
	}

	/** A rate as a whole percent, truncated from its decimal text without float error: "0.29" gives 29, "0.456" 45. */
	public static int toPercent(String rate) {
		return new BigDecimal(rate).movePointRight(2).intValue();
	}

	public static float dpToPx(Context context, int dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** md5 of the push device id, sent with it so the server can match the push registration. */
	public static String getMd5CodePushId() {
		return isNotNull(GlobalConstants.GETDEVICEID) ? md5(GlobalConstants.GETDEVICEID) : "";
	}

	public static String getBASE64(String text) {
		if (text == null)
			return null;
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** The device's IPv4 address on its active network, or null. */
	public static String getIPAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress address : Collections.list(ni.getInetAddresses()))
					if (address instanceof Inet4Address && !address.isLoopbackAddress())
						return address.getHostAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void LogError(VolleyError error) {
		if (error == null)
			return;
		String body = error.networkResponse != null && error.networkResponse.data != null
				? new String(error.networkResponse.data) : "";
		Log.e("Util", "request failed: "
				+ (error.networkResponse != null ? error.networkResponse.statusCode + " " : "") + error + " " + body);
	}

	// ================================================================= dates

	/** Current time in seconds. */
	public static long getTime() {
		return System.currentTimeMillis() / 1000;
	}

	/** Date folder of an upload, e.g. 20170601, for a time in milliseconds. */
	public static String getStrProTime(long millis) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
	}

	/** Whether a "yyyy-MM-dd HH:mm:ss" time is on today's date. */
	public static boolean IsToday(String time) throws ParseException {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
		Calendar then = Calendar.getInstance(), now = Calendar.getInstance();
		then.setTime(date);
		return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** Seconds as {hours, minutes, seconds}. */
	public static int[] getTimeFormat(int seconds) {
		int s = Math.max(0, seconds);
		return new int[] { s / 3600, s % 3600 / 60, s % 60 };
	}

	private static final String[] DATE_FORMATS = { "yyyy-MM-dd", "yyyyMMdd", "yyyy/MM/dd", "yyyy年MM月dd日",
			"MM-dd", "MM月dd日" };

	/**
	 * The entry of dates (list headers) that falls on the day of dateId (a date or unix seconds);
	 * if none does, the first later one, else the last. "" when nothing matches.
	 */
	public static String getTimes(String dateId, List<String> dates) {
		if (dates == null || dates.isEmpty() || !isNotNull(dateId))
			return "";
		if (dates.contains(dateId))
			return dateId;
		Long target = dayOf(dateId);
		if (target == null)
			return "";
		String later = null;
		long laterDay = Long.MAX_VALUE;
		for (String d : dates) {
			Long day = dayOf(d);
			if (day == null)
				continue;
			if (day.longValue() == target.longValue())
				return d;
			if (day > target && day < laterDay) {
				laterDay = day;
				later = d;
			}
		}
		return later != null ? later : dates.get(dates.size() - 1);
	}

	/** yyyyMMdd number of a date text or of unix seconds; null when unreadable. */
	private static Long dayOf(String text) {
		if (text == null)
			return null;
		text = text.trim();
		Calendar c = Calendar.getInstance();
		int thisYear = c.get(Calendar.YEAR);
		if (text.matches("\\d{9,13}")) {
			long v = Long.parseLong(text);
			c.setTimeInMillis(text.length() > 10 ? v : v * 1000);
		} else {
			Date date = null;
			for (String f : DATE_FORMATS) {
				SimpleDateFormat sdf = new SimpleDateFormat(f, Locale.US);
				sdf.setLenient(false);
				date = sdf.parse(text, new ParsePosition(0));
				if (date != null) {
					c.setTime(date);
					if (!f.startsWith("yyyy"))
						c.set(Calendar.YEAR, thisYear);
					break;
				}
			}
			if (date == null)
				return null;
		}
		return (long) (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
	}

	private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";

	/** Chinese zodiac animal of a year. */
	public static String getAnimal(int year) {
		int i = ((year - 1900) % 12 + 12) % 12;
		return ANIMALS.substring(i, i + 1);
	}

	private static final String[] ASTRO = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static final int[] ASTRO_EDGE = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/** Star sign of a birthday (month 1..12). */
	public static String getAstro(int month, int day) {
		if (month < 1 || month > 12)
			return "";
		return day < ASTRO_EDGE[month - 1] ? ASTRO[month - 1] : ASTRO[month];
	}

	// ================================================================= views and app state

	/** Makes a list inside a scroll view as tall as all its rows. */
	public static void setListViewHot(ListView listView) {
		ListAdapter adapter = listView == null ? null : listView.getAdapter();
		if (adapter == null)
			return;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(0, listView.getWidth()),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		int total = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null)
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams lp = listView.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		lp.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
				+ listView.getPaddingTop() + listView.getPaddingBottom();
		listView.setLayoutParams(lp);
	}

	/** Shows the map tutorial until the user has closed it once. */
	public static void isShowMapTutorial(Activity activity) {
		if (BaseActivity.actIsDestory(activity))
			return;
		if (PreferenceUtils.getPrefInt(activity, GlobalConstants.USER_ID + "isShowMapTutorial", 0) == 0)
			new MapTutorialDialog(activity).show();
	}

	/** Clears the notifications left from an earlier run (called once at start). */
	public static void setNoNotify() {
		Context context = appContext();
		if (context == null)
			return;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null)
			nm.cancelAll();
	}

	/**
	 * Whether this process lost its start-up state: it was recreated by the system straight into a
	 * screen, without WelcomeActivity having run.
	 */
	public static boolean isGC() {
		return GlobalConstants.startTime == null;
	}
}
