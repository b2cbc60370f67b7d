package com.renraren.member;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraren.member.callback.HotCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide session and settings state. Everything is static and mutable: Util.loadUserConstants
 * fills the user fields from the saved preferences at start, Util.saveUser refreshes them from a
 * user reply, Util.logOut clears them.
 */
public class GlobalConstants {

	// ---- logged-in user (empty USER_ID or TOKEN = nobody logged in, see BaseActivity.needLogin)
	public static String USER_ID = "";
	public static String USER_NAME = "";
	public static String USER_AVATAR = "";
	public static String TOKEN = "";
	/** Seconds (as text) at which TOKEN was handed out; Util.updateToken refreshes it when old. */
	public static String STATUS_TIME = "";
	/** Push device id, set once the push channel has registered. */
	public static String GETDEVICEID = "";
	public static String EXP_NAME = "";
	/** Level icon number, 1..23, shown through Util.setLevelImg. */
	public static int EXP_ICON = 0;
	/** Progress to the next level in percent. */
	public static int EXP_NEXT_PROGRESS = 0;
	public static int USE_SCORE = 0;

	// ---- the user's home team
	public static String HOME_TEAM_ID = "";
	public static String HOME_TEAM_NAME = "";
	public static String HOME_TEAM_LOGO = "";
	public static String team_slogan = "";
	public static String TEAM_FLAG_SLOGAN = "";
	public static String HOME_RANKING = "";
	public static String HOME_USER_TOTAL = "";
	public static String FLAG_COUNT = "";
	public static String ACREAGE_COUNT = "";
	/** Team location on the map, longitude and latitude as text. */
	public static String X = "";
	public static String Y = "";
	/** Flags the user still holds, as a decimal integer string (callers parse it). */
	public static String flag_number = "0";
	public static int MY_FLAG_COUNT = 0;
	/** Map colour used when a team or map has none; also the skin template's fallback colour. */
	public static String DEFAULT_TEAM_COLOR = "#58a15a";

	// ---- server switch (MyApplication sets the test values for the "Offline" channel)
	public static String HTTP_FLAG = "";
	public static String HTTP_TYPE = "release";

	// ---- app settings and state
	public static String WX_APP_ID = MyApplication.WX_APP_ID;
	/** Folder (under external storage) where picked and cropped pictures are written. */
	public static String PICTURE_DEFAULT = "/member/Pictures";
	/** Coin balance at or below which the guess screen offers ways to earn coins. */
	public static int GOLD_NUM = 100;
	public static boolean UPLOAD_BUG = true;
	/** Verification code channel ("sms" or "call") and the notice shown for calls, from config. */
	public static String code_type;
	public static String code_call_text;
	public static String nowVersion = "";
	/** Set by WelcomeActivity; stays null in a process that was restored without it. */
	public static String startTime;
	public static boolean TOUCHBOOL = false;
	public static boolean IS_INIT = false;
	public static boolean isRefreshBeforeGame = false;
	public static boolean isRefreshInGame = false;

	// ---- unread alerts: count and the badge views of the tab screens
	public static int int_number = 0;
	public static boolean isShowPrompr = false;
	public static List<ImageView> ALLPrompt = new ArrayList<ImageView>();
	public static TextView tv_number;
	public static TextView tv_im_number;

	/** List adapter that receives audit status changes from the detail screen. */
	public static HotCallBack adapter;
	/** Screen to return to after a content check flow. */
	public static Activity checkContent;

	private static String configUrl;

	/**
	 * Base URL of the app's server (no trailing slash): the manifest meta-data "API_URL". Without
	 * it, the production or (HTTP_FLAG "test.") test host.
	 */
	public static String getConfigUrl() {
		if (configUrl != null)
			return configUrl;
		String url = null;
		Context ctx = MyApplication.applicationContext;
		if (ctx != null) {
			try {
				ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
						ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null && info.metaData.get("API_URL") != null)
					url = String.valueOf(info.metaData.get("API_URL")).trim();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (url == null || url.length() == 0)
			return "http://" + HTTP_FLAG + "app.api.sample-club.example";
		while (url.endsWith("/"))
			url = url.substring(0, url.length() - 1);
		configUrl = url;
		return url;
	}
}
