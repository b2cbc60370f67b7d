/*
 * Collects the relative request paths of the server API as string constants, one per endpoint,
 * plus three version-segment constants. Every path is a literal of the form
 * /api/<version>/<resource>/<action>, with no scheme, host or query string, so the caller has to
 * supply the base address. Most paths use the v2_2 segment and a few use v2_3 or v3. The version
 * is typed into each literal rather than built from the VERSION_* fields. Because every member is
 * a static final String literal, Java inlines the value into each class that reads it at compile
 * time, so changing a value means recompiling those classes too.
 */
package com.renraren.member.constant;

/**
 * Holds only static constants and keeps no state, so any field can be read at any time, in any
 * order, without creating an instance.
 */
public class UrlConstans {
    /**
     * Version segment with a slash on both sides, so it fits between a prefix and a resource path:
     * "/api" + VERSION_DEFAULT + "user/login" gives "/api/v2_2/user/login", the same text as
     * USER_LOGIN. No path below is built from this field, so editing it moves no endpoint.
     */
    public static final String VERSION_DEFAULT = "/v2_2/";
    /**
     * Segment for the newer version that a few literals below repeat in their own text, for
     * example ACTIVITY_GOLD_GET, TAGVOTE_ADD, NEW_MESSAGE_GET and MESSAGE_NUMBER; none of them
     * reads this field.
     */
    public static final String VERSION_2_3 = "/v2_3/";
    /**
     * Segment matching the three /api/v3/config paths near the end of the class; those literals
     * spell the segment out instead of reading this field.
     */
    public static final String VERSION_3 = "/v3/";

    /**
     * Each value starts with a slash and has no trailing slash, so joining it by plain
     * concatenation to a base address that ends in a slash would give a doubled slash.
     */
    public final static String USER_LOGIN = "/api/v2_2/user/login";// 登录
    public final static String USER_REGISTER = "/api/v2_2/user/register";     //注册
    public final static String USER_LOGOUT = "/api/v2_2/user/logout";//注销登录
    public final static String MENU_INDEX = "/api/v2_2/menu/index";//栏目页
    /**
     * The schedule, text live and statistics paths, and the other match paths further down, all
     * sit under /api/v2_2/data/match/ and differ only in their final segments.
     */
    public final static String DATA_MATCH_GET = "/api/v2_2/data/match/get"; //当天赛程
    public final static String LIVE_SOURCE = "/api/v2_2/live/source"; //直播源
    public final static String DATA_MATCH_TEXT_LIVE = "/api/v2_2/data/match/text_live"; //文本直播
    public final static String DATA_MATCH_DATA = "/api/v2_2/data/match/data"; //数据统计
    public final static String THREAD_MAP = "/api/v2_2/thread/map";
    public final static String USER_UPTEAM = "/api/v2_2/user/upteam";
    public final static String RECHARGE_GET = "/api/v2_2/recharge/get";

    /**
     * Many names follow the path, with segments upper-cased and joined by underscores, so
     * /tag/menu becomes TAG_MENU; entries whose names differ from their paths, such as
     * STORAGE_GET, have to be checked by value.
     */
    public final static String TAG_MENU = "/api/v2_2/tag/menu";// main tab栏
    public final static String USER_INFO =
            "/api/v2_2/user/info";// 信息
    public final static String HONOR_GET =
            "/api/v2_2/honor/get";
    public final static String DATA_MATCH_HTML_INFO =
            "/api/v2_2/data/match/html/info";// 情况
    public final static String DATA_GF_GF_LIKE = "/api/v2_2/data/gf/gf_like";// 点赞
    public final static String GUESS_TRANSCRIPT_YEAR =
            "/api/v2_2/guess/transcript/year";
    public final static String GUESS_GOLD =
            "/api/v2_2/guess/gold";

    public final static String STARTIMG_GET =
            "/api/v2_2/startimg/get";// 获取图片加载图片
    public final static String IM_SHIELD =
            "/api/v2_2/im/shield";// 黑名单
    public final static String CLEAR_CONTENT_THEHHEADLINES =
            "/api/v2_2/content/cleartheheadlines";
    public final static String RECOMMEND_GET =
            "/api/v2_2/recommend/get";// 推荐
    public final static String DATA_TEAM_GET =// 队伍详情
            "/api/v2_2/data/team/get";
    public final static String THREAD_ADD =
            "/api/v2_2/thread/add";// 上传分析等
    public final static String DATA_MATCH_REFEREELIST =
            "/api/v2_2/data/match/refereelist";
    public final static String DATA_PLAYER_GF_INFO =
            "/api/v2_2/data/player/gf/info";// 数据
    public final static String DATA_PLAYER_MATCH_START =
            "/api/v2_2/data/player/match/stat";// 比赛记录
    public final static String DATA_PLAYER_MATCH_LIST =
            "/api/v2_2/data/player/match/list";// 比赛数据
    public final static String DATA_PLAYER_SINALE =
            "/api/v2_2/data/player/single";// 得分率
    public final static String DATA_PLAYER_REORD =
            "/api/v2_2/data/player/record";// 历史战绩
    public final static String DATA_PLAYER_GET =
            "/api/v2_2/data/player/get";// 球员资料
    public final static String DATA_GF_CORRECT =
            "/api/v2_2/data/gf/correct";
    public final static String MATCH_REFEREEINFO =
            "/api/v2_2/data/match/refereeinfo";// 裁判
    public final static String ADS_RESOURCES =
            "/api/v2_2/ads/resources";
    public final static String DATA_MATCH_KNOCKOUT =
            "/api/v2_2/data/match/knockout";//淘汰赛信息
    public final static String DATA_MATCH_INFO =
            "/api/v2_2/data/match/info";// 比赛数据
    public final static String gettest_validate =
            "/api/v2_2/geetest/validate";
    public final static String VALIDATE_CODE_SEND =
            "/api/v2_2/validate_code/send";// 获取验证码
    public final static String CAPTCHA_URL =
            "/api/v2_2/captcha/url";// 极验
    public final static String VERSION_CHECK =
            "/api/v2_2/version/check";// 版本更新
    public final static String TAG_GET =
            "/api/v2_2/tag/get";// 标签
    public final static String DATA_GF_BROWSE =
            "/api/v2_2/data/gf/browse";// 记录
    public final static String ACTION_ADD =
            "/api/v2_2/action/add";// 日常任务


    public final static String SUPPORT_ADD =
            "/api/v2_2/support/add";// 评论上下
    public final static String USER_UPDATE =
            "/api/v2_2/user/update";// 上传

    public final static String ACTION_SHARE_CALLBACK =
            "/api/v2_2/action/share/callback";

    public final static String DATA_GF_GET_BROWSE =
            "/api/v2_2/data/gf/get/browse";// 点赞率
    public final static String COMMENT_ADD =
            "/api/v2_2/comment/add";// 评论
    public final static String GUESS_MY =
            "/api/v2_2/guess/my";// 我

    public final static String GUESSEXPERT_GUESS =
            "/api/v2_2/guessexpert/guess";// 我的竞猜
    public final static String GUESSEXPERT_GET =
            "/api/v2_2/guessexpert/get";// 老师预测

    public final static String GUESSEXPERT_CONFIG =
            "/api/v2_2/guessexpert/config";// 老师祖册

    public final static String LIKE_ADD =
            "/api/v2_2/like/add";// 喜欢与取消

    public final static String VOTE_ADD =
            "/api/v2_2/vote/add";// 投票话题

    public final static String VOTE_GET =
            "/api/v2_2/vote/get";

    public final static String VOTE_RESULT =
            "/api/v2_2/vote/result";// 投票话题结果

    public final static String VOTE_SUPPORT =
            "/api/v2_2/vote/support";// 投票结果id

    /**
     * Adds under /im/dialog/, the same resource that CHAT_IM_DIALOG points to at its bare path
     * further down.
     */
    public final static String im_dialog_add =
            "/api/v2_2/im/dialog/add";// 关注增加动态

    public final static String GUESSEXPERT_INFO =
            "/api/v2_2/guessexpert/info";// 通知

    public final static String GUESSEXPERT_FUND =
            "/api/v2_2/guessexpert/fund";//猜

    public final static String GUESSEXPERT_ROUND_FUND =
            "/api/v2_2/guessexpert/round/fund";//猜

    public final static String ACTION_VALIDATE =
            "/api/v2_2/action/validate";//验证

    public final static String GUESS_INFO =
            "/api/v2_2/guess/info";

    public final static String TASK_GET =
            "/api/v2_2/task/get";// 领取任务

    public final static String TASK_RECEIVE =
            "/api/v2_2/task/receive";// 领任务

    public final static String USER_RESETPWD =
            "/api/v2_2/user/resetpwd";// 更改密码

    /**
     * Only this first step of the points lottery stays on v2_2, while the list and draw paths on
     * the next lines use v2_3, so moving the whole feature to one version means editing all three
     * literals.
     */
    public final static String ACTIVITY_GOLD_CHECK =
            "/api/v2_2/active/gold/check";// 跳转积分抽奖界面

    /**
     * Same active/gold resource as ACTIVITY_GOLD_CHECK but under v2_3; the path segment is active,
     * as in the check path.
     */
    public final static String ACTIVITY_GOLD_GET =
            "/api/v2_3/active/gold/get";// 积分抽奖列表
    public final static String ACTIVITY_GOLD_LUCK =
            "/api/v2_3/active/gold/luck";// 积分抽奖表

    public final static String USER_PHONE =
            "/api/v2_2/user/phone";// 换手机

    public final static String USER_PASSWORD =
            "/api/v2_2/user/password";// 修改密码

    public final static String USER_PUSH =
            "/api/v2_2/user/push";// 推送

    public final static String USER_SOCRE =
            "/api/v2_2/user/score";//积分

    public final static String IM_MESSAGE_ADD =
            "/api/v2_2/im/message/add";

    public final static String DATA_COACH_MATCH_YEAR =
            "/api/v2_2/data/coach/match/year";

    public final static String DATA_COACH_MATCH_LIST =
            "/api/v2_2/data/coach/match/list";// 对赛

    public final static String DATA_GF_INFO =
            "/api/v2_2/data/gf/info";// 成熟数据

    public final static String DATA_COACH_INFO =
            "/api/v2_2/data/coach/info";// 教练

    public final static String DATA_GF_LIST =
            "/api/v2_2/data/gf/list";// 主体当前

    public final static String MENU_DATA =
            "/api/v2_2/menu/data";// 赛事底部

    public final static String USER_COMMENT =
            "/api/v2_2/user/comment";// 评论列表

    public final static String DATA_GF_PIC_LIST =
            "/api/v2_2/data/gf/pic/list";// 竞彩预览

    public final static String MAP_ADD =
            "/api/v2_2/map/add";

    public final static String SCORE_ADD =
            "/api/v2_2/score/add";// 积分添加

    public final static String ADDRESS_ADD =
            "/api/v2_2/address/add";//地址添加

    public final static String ORDER_ADD =
            "/api/v2_2/order/add";//订单添加

    public final static String USER_LIKE =
            "/api/v2_2/user/like";

    public final static String COMMENT_DEL =
            "/api/v2_2/comment/del";//删除

    public final static String ADS_GET =
            "/api/v2_2/ads/get";// 广告

    public final static String USER_VOTE =
            "/api/v2_2/user/vote";// 赛记录

    public final static String USER_THREAD =
            "/api/v2_2/user/thread";// 动态

    public final static String USER_DEBATE =
            "/api/v2_2/user/debate";// 得之我心

    public final static String MESSAGE_DEL =
            "/api/v2_2/message/del";//删除一个

    public final static String MESSAGE_IGNORE =
            "/api/v2_2/message/ignore";

    public final static String EXPERIENCE_TITLE =
            "/api/v2_2/experience/title";//经验头衔

    public final static String EXPERIENCE_ACTION =
            "/api/v2_2/experience/action";//经验动作

    public final static String GUESS_GET =
            "/api/v2_2/guess/get";//竞猜预测

    public final static String ORDER_CONFIRM =
            "/api/v2_2/order/confirm";//使用优惠券

    public final static String RECOMMEND_MATCH =
            "/api/v2_2/data/match/recommend";//今日推荐

    public final static String ORDER_INFO =
            "/api/v2_2/order/info";//订单信息

    public final static String GOODS_INFO =
            "/api/v2_2/goods/info";//商品信息

    public final static String GOODS_RECOMMEND =
            "/api/v2_2/goods/recommend";//商品推荐

    public final static String THIRD_LOGIN =
            "/api/v2_2/third/login";//第三方登录

    /**
     * The value lies in the /week/ group together with WEEK_RECEIVE, WEEK_GETNUM and WEEK_SIGN, so
     * a search by path text finds it where a search by field name does not.
     */
    public final static String STORAGE_GET =
            "/api/v2_2/week/get";//储值

    public final static String WEEK_RECEIVE =
            "/api/v2_2/week/receive";//抽奖

    public final static String WEEK_GETNUM =
            "/api/v2_2/week/getnum";//七天

    public final static String RECOMMEND_NUMBER =
            "/api/v2_2/recommend/number";//tips

    public final static String RECOMMEND_INFO =
            "/api/v2_2/recommend/info";//tips细节

    public final static String RECOMMEND_CLEARNUMBER =
            "/api/v2_2/recommend/clearnumber";//清除tips

    public final static String GUESSEXPERT_ROUND_GUESS =
            "/api/v2_2/guessexpert/round/guess";//竞猜

    public final static String SCORE_INFO =
            "/api/v2_2/score/info";//个人积分

    public final static String TAGVOTE_GET =
            "/api/v2_2/tagvote/get";//投票标签

    public final static String TAG_INFO =
            "/api/v2_2/tag/info";//标签

    public final static String ACTION_CLICK =
            "/api/v2_2/action/click";

    /**
     * Adding a tag vote posts to v2_3, while TAGVOTE_GET reads from v2_2, so the two halves of
     * this feature sit on different API versions.
     */
    public final static String TAGVOTE_ADD =
            "/api/v2_3/tagvote/add";//投票

    public final static String MESSAGE_GET =
            "/api/v2_2/message/get";//消息

    /**
     * Same message/get resource as MESSAGE_GET one entry above, differing only in the version
     * segment: "/api/v2_2/message/get" against "/api/v2_3/message/get". Both fields exist side by
     * side, so the caller picks the version by choosing which constant it reads.
     */
    public final static String NEW_MESSAGE_GET =
            "/api/v2_3/message/get";//消息

    public final static String PAGE_INFO =
            "/api/v2_2/page/info";//求权
    public final static String DATA_TEAM_INFO =
            "/api/v2_2/data/team/info";

    public final static String USER_ACHIEVEMENT =
            "/api/v2_2/user/achievement";//详细

    public final static String USER_ACHIEVEMENT_LOG =
            "/api/v2_2/user/achievement/log";//详细

    public final static String PAY_ORDER =
            "/api/v2_2/pay/order";//订单

    public final static String RANK_GOLD =
            "/api/v2_2/rank/gold";//我的金币

    public final static String IM_PUSH =
            "/api/v2_2/im/push";//推送

    public final static String USER_COVER =
            "/api/v2_2/user/cover";//封面

    /**
     * Removal path formed as IM_SHIELD plus /del, the same trailing-del pattern used by
     * comment/del, thread/del, message/del and like/del.
     */
    public final static String IM_SHIELD_DEL =
            "/api/v2_2/im/shield/del";//取消黑名单

    public final static String EXPERIENCE_GOLD =
            "/api/v2_2/experience/gold";//经验 金币

    public final static String ADDRESS_INFO =
            "/api/v2_2/address/info";//地址信息

    public final static String RECHARGE_ORDERLIST =
            "/api/v2_2/recharge/orderlist";//充值记录

    public final static String DATA_COACH_RECORD =
            "/api/v2_2/data/coach/record";//教练历史战绩

    public final static String IM_USER =
            "/api/v2_2/im/user";//私信

    /**
     * The segment here is messages, plural, while IM_MESSAGE_ADD uses message; each path is
     * spelled on its own, so a shared prefix between related constants cannot be assumed.
     */
    public final static String IM_MESSAGE_CHECK =
            "/api/v2_2/im/messages/check";//消息

    public final static String RANK_REFEREE =
            "/api/v2_2/rank/referee";//裁判排行

    public final static String PUSH_CALLBACK =
            "/api/v2_2/push/callback";//推送可点击
    /**
     * Unread-count path on v2_3, the same version as NEW_MESSAGE_GET rather than MESSAGE_GET.
     */
    public final static String MESSAGE_NUMBER =
            "/api/v2_3/message/number";//新消息
    public final static String SUPPORT_INFO =
            "/api/v2_2/support/info";//查看喜欢不喜欢
    public final static String DATA_LEAGUE_GET =
            "/api/v2_2/data/league/get";//所有联赛
    public final static String MENU_MATCH =
            "/api/v2_2/menu/match";//顶部赛事
    public final static String PAY_WECHAT =
            "/api/v2_2/pay/wechat";//微信
    public final static String PAY_ALIPAY =
            "/api/v2_2/pay/alipay";//支付宝
    public final static String DATA_MATCH_RECORD =
            "/api/v2_2/data/match/record";//历史对赛
    public final static String DATA_PLAYER_DETAILED =
            "/api/v2_2/data/player/detailed";//球员详情
    public final static String MAP_GET =
            "/api/v2_2/map/get";//我的足记
    public final static String FEEDBACK_ADD =
            "/api/v2_2/feedback/add";//反馈
    public final static String GUESS_TRANSCRIPT_WEEK =
            "/api/v2_2/guess/transcript/week";//竞彩竞猜历史周
    public final static String MENU_GF =
            "/api/v2_2/menu/gf";//数据
    public final static String DATA_MATCH_PLAYER =
            "/api/v2_2/data/match/player";//大标题对赛

    public final static String MAP_BUBBLE =
            "/api/v2_2/map/bubble";//气泡
    public final static String DATA_GF_HOT_PIC =
            "/api/v2_2/data/gf/hot/pic";//大头条数据
    public final static String ORDER_GET =
            "/api/v2_2/order/get";//订单列表
    public final static String THREAD_INFO =
            "/api/v2_2/thread/info";//获得话题
    public final static String THREAD_DEL =
            "/api/v2_2/thread/del";//动态删除
    public final static String REPORT_GET =
            "/api/v2_2/report/get";//获取黑名单
    public final static String MAP_BUBBLE_CLOSE =
            "/api/v2_2/map/bubble/close";//气泡
    public final static String REPORT_ADD =
            "/api/v2_2/report/add";//黑名单添加
    /**
     * Unlike most paths, this one has no resource group: the action name follows the version
     * directly, giving three segments (api, v2_2, refresh_token) instead of the usual four or
     * more.
     */
    public final static String REFRESH_TOKEN =
            "/api/v2_2/refresh_token";//自动登录
    public final static String PAY_QUERY_ORDER =
            "/api/v2_2/pay/query_order";//充值支付宝获 消息
    public final static String PAY_ALIPAY_NOTIFY =
            "/api/v2_2/pay/alipay_notify";//充值支付宝依据消息
    /**
     * Declared static final rather than final static; the modifier order changes nothing, and the
     * field is a compile-time constant like the rest.
     */
    public static final String CHAT_IM_DIALOG =
            "/api/v2_2/im/dialog";//会话
    public final static String COMMENT_GET =
            "/api/v2_2/comment/get";//评论列表
    /**
     * The three config paths from here on are the only v3 ones. Going by the values, CONFIG_PUSH
     * resolves to config/user and V3CONFIG_PUSH to config/push.
     */
    public final static String CONFIG_ANDROID =
            "/api/v3/config/android";
    public final static String CONFIG_PUSH =
            "/api/v3/config/user";
    public final static String V3CONFIG_PUSH =
            "/api/v3/config/push";
    /**
     * Content paths return to v2_2; CONTENT_THEHHEADLINES here ends in theheadlines, while
     * CLEAR_CONTENT_THEHHEADLINES near the top ends in cleartheheadlines.
     */
    public final static String CONTENT_GET =
            "/api/v2_2/content/get";
    public final static String CONTENT_HOT_COUNT =
            "/api/v2_2/content/hot_count";
    public final static String CONTENT_INFO =
            "/api/v2_2/content/info";
    public final static String CONTENT_THEHHEADLINES =
            "/api/v2_2/content/theheadlines";
    public final static String GOODS_GET =
            "/api/v2_2/goods/get";//商品列表
    public final static String GUESS_ADD =
            "/api/v2_2/guess/add";
    public final static String LIKE_CHECK =
            "/api/v2_2/like/check";
    public final static String LIKE_DEL =
            "/api/v2_2/like/del";
    public final static String MENU_LEAGUE =
            "/api/v2_2/menu/league";
    /**
     * The bind and unbind paths differ only by the un prefix, so a text search for relation
     * matches both.
     */
    public final static String THIRD_RELATION =
            "/api/v2_2/third/relation";
    public final static String THIRD_UNRELATION =
            "/api/v2_2/third/unrelation";
    public final static String THREAD_GET =
            "/api/v2_2/thread/get";
    /**
     * Last entry. No code here depends on field order, so new constants can go anywhere in the
     * class, and Java accepts the same string value in more than one field without complaint.
     */
    public final static String WEEK_SIGN =
            "/api/v2_2/week/sign";
}
