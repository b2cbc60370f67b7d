/*
 * Collects string keys named for user, team, map, message, skin, login and dialog settings, plus a
 * database file name and one float dim amount. Most values are lower-case snake case, but a few
 * are camel case or upper case, and String comparison is case-sensitive, so each key must be used
 * exactly as written. Renaming a field is harmless, but changing a value makes it a different key.
 */
package com.renraren.member.constant;

public class PreferenceConstant {

	// 是否将配置信息保存至数据库
	public final static String ISSAVECONFIG = "ISSAVECONFIG";
	// 启动图片
	public final static String START_IMG = "START_IMG";
	// 用户 ID
	public final static String USER_ID = "user_id";
	// 用户账号
	public final static String PHONE = "phone";
	// 用户昵称
	public final static String NAME = "name";
	// 用户性别
	public final static String SEX = "sex";
	// 用户头像
	public final static String AVATAR = "avatar";
	// 用户金币数
	public final static String GOLD_SCORE = "gold_score";
	// 用户锁定金币数
	public final static String LOCK_SCORE = "lock_score";
	// 用户积分
	public final static String USE_SCORE = "use_score";
	// 球队 ID
	public final static String TEAM_ID = "team_id";
	// 支持球队名称
	public final static String TEAM_NAME = "team_name";
	// 支持球队 LOGO 地址
	public final static String TEAM_LOGO = "team_logo";
	// 支持球队标语
	public final static String TEAM_SLOGAN = "team_slogan";
	// 球队排名
	public final static String TEAM_RANKING = "team_ranking";
	// 球队标语
	public final static String TEAM_FLAG_SLOGAN = "team_flag_slogan";
	// 是否展开直播赛程
	public final static String TAG_GET = "tag_get";
	/**
	 * Camel-case value "myFlagNumber", unlike the snake-case keys around it; MY_FLAG_COUNT below
	 * also uses camel case.
	 */
	public final static String MY_FLAG_NUMBER = "myFlagNumber";
	/**
	 * Field names X and Y map to the values "map_x" and "map_y"; renaming the fields leaves the
	 * key strings unchanged.
	 */
	public final static String X = "map_x";
	public final static String Y = "map_y";
	// 我的 总的 面积
	public final static String MY_FLAG_COUNT = "myFlagCount";
	// 部落 面积总和
	public final static String ACREAGE_COUNT = "acreage_count";
	/**
	 * FLAG_COUNT ("flag_count") and MY_FLAG_COUNT ("myFlagCount") are different keys.
	 */
	public final static String FLAG_COUNT = "flag_count";
	// 部落人数
	public final static String USER_TOTAL = "user_total";
	// 主题信息
	public final static String STYLE_INDEX = "style_index";
	// 语言信息
	public final static String Lang_1 = "lang_1";
	/**
	 * Lang_1 to Lang_5 differ only in the trailing digit, from "lang_1" to "lang_5".
	 */
	public final static String Lang_2 = "lang_2";
	public final static String Lang_3 = "lang_3";
	public final static String Lang_4 = "lang_4";
	public final static String Lang_5 = "lang_5";

	/**
	 * Camel-case value "isShowMapTutorial", unlike most keys in this class.
	 */
	public final static String IS_ShowMapTutorial="isShowMapTutorial";

	public final static String MAP_COLOR="map_color";
	// 是否开启任务通知 1开启 0 关闭
	public final static String OPEN_TASK = "open_task";
	//俱乐部加入申请
	public final static String APPLY_COUNT = "apply_count";
	//版本信息
	public final static String APP_VERSION_CODE = "app_version_code";
	/**
	 * Mixed-case value "app_version_CONTENT"; it does not equal "app_version_content" under
	 * case-sensitive comparison.
	 */
	public final static String APP_VERSION_CONTENT = "app_version_CONTENT";
	//皮肤
	public final static String SKIN_OFF = "skin_off";
	//首次登录的Token
	public final static String TOKEN = "token";
	//后台获取的Token
	public final static String UPDATE_TOKEN = "update_token";
	/**
	 * Three distinct time keys; nothing here fixes the format of the values kept under them.
	 */
	public final static String LAST_DIALOG_TIME = "last_dialog_time";
	public final static String LAST_WEEKLY_DIALOG_TIME = "last_weekly_dialog_time";
	public final static String LAST_TURNTABLE_TIME = "last_turntable_time";

	// 公告ID
	public final static String LAST_PIC_ID = "last_pic_id";

	// 设置皮肤Hash
	public final static String SKIN_TEMPLATE = "skin_template";
	// 系统会话置顶列表
	public final static String SESSION_TOP = "session_top";
	// 彻底消除的消息
	public static final String CHATDISTURB = "CHATDISTURB";
	// 消息免打扰是否设置
	public static final String DISTURB = "disturb";
	// 数据库文件
	public final static String DBFILEPATH = "TP-infomation.db";
	//是否显示晒景发送提示
	public final static String SHOW_SHARE_DESC_FLAG = "show_share_desc_flag";
	//是否显示皮肤选择提示
	public static final String FIRST_SHOW_SKIN_OFF = "first_show_skin_off";
	//星级
	public static final String EXP_ICON = "exp_icon";
	/**
	 * EXP_NAME to EXP_NEXT_PROGRESS share the "exp_" prefix with EXP_ICON and differ after it.
	 */
	public static final String EXP_NAME = "exp_name";
	public static final String EXP_NUMBER = "exp_number";
	public static final String EXP_NEXT_NUMBER = "exp_next_number";
	public static final String EXP_NEXT_PROGRESS = "exp_next_progress";

	//错误题目数量
	public static final String ERROR_COUNT = "error_count";
	//时间
	public static final String ERROR_TIME = "error_time";
	/**
	 * STATUS_TIME ("status_time") is a separate key from ERROR_TIME ("error_time") above.
	 */
	public static final String STATUS_TIME = "status_time";
	//阅读推送key
	public static final String READ_KEY = "read_key";
	//回复评论推送key
	public static final String REPLY_KEY = "reply_key";
	//回复地图评论推送key
	public static final String REPLY_MAP_KEY = "reply_map_key";
	//回复竞猜评论推送key
	public static final String REPLY_JINGCAI_KEY = "reply_jingcai_key";
	//登录总数
	public static final String LOGIN_TOTAL = "login_total";

	//晒景话题标题
	public static final String TOPIC_TITLE = "topic_title";
	//晒景话题内容
	public static final String TOPIC_CONTENT = "topic_content";

	//对话框透明度
	public static final float DialogDimAmount = 0.75f;

	// 是否绑定QQ
	public static final String IS_BIND_QQ = "is_bind_qq";
	// 是否绑定微信
	public static final String IS_BIND_WECHAT = "is_bind_wechat";
	// 是否绑定微博
	public static final String IS_BIND_WEIBO = "is_binf_wechat";
}
