/*
 * Names the shared-preference keys for login count, app version, session, user profile, team,
 * style index, draft topic and reply values, plus a database file name.
 */
package com.renraren.member.ji.constant;

/**
 * SharedPreference常量类
 */

public class PreferenceConstant {
	/**
	 * This is a file name rather than a preference key.
	 */
	public static final String DBFILEPATH = "TP-infomation.db";
	public static final String LOGIN_TOTAL = "login_total";

	public static final String APP_VERSION_CODE = "app_version_code";
	public static final String APP_VERSION_CONTENT = "app_version_CONTENT";

	public static final String USER_ID = "user_id";
	/**
	 * The token refresh writes TOKEN and STATUS_TIME together: the token as a string, and the time
	 * as a long count of seconds.
	 */
	public static final String TOKEN="token";
	public static final String STATUS_TIME = "status_time";

	public static final String PHONE = "phone";
	public static final String NAME = "name";
	public static final String TEAM_ID = "team_id";
	public static final String TEAM_NAME = "team_name";
	public static final String TEAM_LOGO = "team_logo";
	public static final String AVATAR = "avatar";

	public static final String STYLE_INDEX = "style_index";

	public static final String TOPIC_TITLE = "topic_title";
	public static final String TOPIC_CONTENT = "topic_content";
	public static final String SEX = "sex";


	public static final String REPLY_KEY = "reply_key";

}
