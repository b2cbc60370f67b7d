/*
 * Defines string tags, one public static final String each, named for user actions such as tab
 * clicks, refreshes, shares, posts and page openings. Most values repeat their field name exactly,
 * but a few do not, and two fields share one value. Each is a compile-time constant, so Java
 * inlines its value into every class that reads it, and a changed value only reaches classes
 * recompiled afterwards.
 */
package com.renraren.member.constant;

public class ClickConstans {
    /**
     * Five tab tags; each value is spelled exactly as its field name, which holds for most fields
     * in this class.
     */
    public final static String TabBar_Match = "TabBar_Match";
    public final static String TabBar_News = "TabBar_News";
    public final static String TabBar_League = "TabBar_League";
    public final static String TabBar_Community = "TabBar_Community";
    public final static String TabBar_HomeTeam = "TabBar_HomeTeam";
    /**
     * Same value as NEWS_SEGMENT_CLICK further down, so code comparing values cannot tell the two
     * fields apart.
     */
    public final static String newsSegmentClick = "newsSegmentClick";
    // 赛事列表点击
    public final static String matchListClick = "matchListClick";
    // 赛事列表打开比分赛况
    public final static String matchListOpenMatch = "matchListOpenMatch";
    // 赛事列表回今天
    public final static String matchListReturnToToday = "matchListReturnToToday";
    /**
     * Both task tags are distinct strings; String.equals is case-sensitive, so the spelling and
     * capitals must match exactly.
     */
    public final static String taskChangeSegment = "taskChangeSegment";
    public final static String taskTipClickTask = "taskTipClickTask";
    /**
     * Ordinal refresh tags, first to fifth; each value differs, so covering all five takes five
     * separate checks.
     */
    public final static String firstTabBarRefresh = "firstTabBarRefresh";
    public final static String secondTabBarRefresh = "secondTabBarRefresh";
    public final static String thirdTabBarRefresh = "thirdTabBarRefresh";
    public final static String fourthTabBarRefresh = "fourthTabBarRefresh";
    public final static String fifthTabBarRefresh = "fifthTabBarRefresh";
    // 赛事重新加载
    public final static String matchRefresh = "matchRefresh";
    /**
     * Distinct from atchInfoSegment; both fields keep their exact spellings as their values.
     */
    public final static String matchSegment = "matchSegment";
    // 赛事打开比赛信息
    public final static String atchInfoSegment = "atchInfoSegment";
    // 主客队滑动
    public final static String teamSegment = "teamSegment";
    // 主队阵容打开赛事竞猜
    public final static String teamMatchListOpenGuess = "teamMatchListOpenGuess";
    //赛程竞猜
    public final static String matchInfoGuess = "matchInfoGuess";
    //邀请好友加分
    public final static String matchInviteFriendAddScore = "matchInviteFriendAddScore";
    /**
     * changeHomeTeam and setupChangeTeam further down are separate values.
     */
    public final static String changeHomeTeam = "changeHomeTeam";

    // 新闻打开关于我们
    public final static String aboutUs = "aboutUs";
    // 新闻用户使用协议
    public final static String userAgreement = "userAgreement";
    /**
     * shareUpdateGrade and shareGrade below are different strings, so a check on one does not
     * match the other.
     */
    public final static String shareUpdateGrade = "shareUpdateGrade";
    // 新闻清除缓存
    public final static String clearCache = "clearCache";
    // 新闻更改充值金额
    public final static String changeRechargeAmount = "changeRechargeAmount";
    // 新闻反馈
    public final static String feedback = "feedback";
    // 新闻点击
    public final static String newsListClick = "newsListClick";
    /**
     * These two news tags differ only by the Guess suffix; equals separates them, but a startsWith
     * check on "newsListOpenMatch" would match both.
     */
    public final static String newsListOpenMatch = "newsListOpenMatch";
    public final static String newsListOpenMatchGuess = "newsListOpenMatchGuess";
    public final static String doubleChangeLeague = "doubleChangeLeague";
    public final static String clickMatchGif = "clickMatchGif";
    // 新闻点击个人页面
    public final static String clickPerson = "clickPerson";
    /**
     * Share tags for grade, beauty and community; shareInviteFriends and the per-platform news and
     * community share tags further down are separate values.
     */
    public final static String shareGrade = "shareGrade";
    public final static String shareBeauty = "shareBeauty";
    public final static String shareCommunity = "shareCommunity";
    public final static String clickBeautyContest = "clickBeautyContest";
    // 新闻邀请朋友
    public final static String shareInviteFriends = "shareInviteFriends";
    /**
     * "setup" is a prefix of "setupChangeTeam", so only whole-value equality keeps the two apart.
     */
    public final static String setup = "setup";
    public final static String setupChangeTeam = "setupChangeTeam";
    // 赛事刷新细节
    public final static String refreshMatchDetails = "refreshMatchDetails";
    // 赛事刷新列表
    public final static String refreshMatchList = "refreshMatchList";
    // 赛事刷新
    public final static String refreshMatchData = "refreshMatchData";

    // 刷新积分榜
    public final static String refreshLeagueIntegral = "refreshLeagueIntegral";
    // 比赛日程刷新
    public final static String refreshLeagueSchedule = "refreshLeagueSchedule";
    // 转会市场刷新
    public final static String refreshLeagueMarket = "refreshLeagueMarket";
    // 助攻榜刷新
    public final static String refreshLeagueAssist = "refreshLeagueAssist";
    // 射手榜刷新
    public final static String refreshLeagueShooter = "refreshLeagueShooter";
    // 联赛赛程打开赛事
    public final static String leagueOpenMatch = "leagueOpenMatch";
    // 联赛点团队
    public final static String leagueOpenTeam = "leagueOpenTeam";
    /**
     * leagueSegmentClick and leagueChange are distinct from doubleChangeLeague above.
     */
    public final static String leagueSegmentClick = "leagueSegmentClick";
    public final static String leagueChange = "leagueChange";
    /**
     * 新闻内容
     */
    public final static String newsContnetPhoto = "newsContnetPhoto";
    // 查看原图
    public final static String lookOriginal = "lookOriginal";
    // 保存原图
    public final static String newsContentSaveImage = "newsContentSaveImage";
    // 播放视频
    public final static String newsContentOpenVedio = "newsContentOpenVedio";
    // 点赞
    public final static String newsAddPraise = "newsAddPraise";
    // 删除赞
    public final static String newsDeletePraise = "newsDeletePraise";
    // 展开更多
    public final static String newsContentMore = "newsContentMore";

    // 新闻右上角分享
    public final static String newsContentTopRightShare = "newsContentTopRightShare";
    // 新闻vip评论跳转赛事
    public final static String newsContentOpenMatch = "newsContentOpenMatch";
    // 新闻打开比赛竞猜
    public final static String newsContentOpenMatchGuess = "newsContentOpenMatchGuess";
    // 新闻打开比赛比分
    public final static String newsContentOpenMatchScore = "newsContentOpenMatchScore";
    // 新闻调整屏幕亮度
    public final static String newsContentScreenBrightness = "newsContentScreenBrightness";
    /**
     * ClickShowLeft starts with a capital letter and swipShowLeft does not; values equal their
     * field names, so the capitalisation is part of each tag.
     */
    public final static String ClickShowLeft = "ClickShowLeft";
    public final static String swipShowLeft = "swipShowLeft";
    /**
     * Value is "newsSegmentClick", identical to newsSegmentClick near the top; either field yields
     * the same tag.
     */
    public final static String NEWS_SEGMENT_CLICK = "newsSegmentClick";
    /**
     * Both values share the "newsDetailChange" prefix and differ only in the last word.
     */
    public final static String newsDetailChangeFont = "newsDetailChangeFont";
    public final static String newsDetailChangeImage = "newsDetailChangeImage";
    public final static String communityDetailPostClick = "communityDetailPostClick";

    /**
     * Upper-case field name with camel-case value "newsDetailClickImage"; matching uses the value,
     * not the field name.
     */
    public final static String NEWS_DETAIL_CLICK_IMAGE = "newsDetailClickImage";
    //点击保存图片
    public final static String newsDetailSaveImage = "newsDetailSaveImage";
    //新闻分享微信
    public final static String newsShareWechatSession = "newsShareWechatSession";
    //新闻分享朋友圈
    public final static String newsShareWechatTimeLine = "newsShareWechatTimeLine";
    //新闻分享qq
    public final static String newsShareQQ = "newsShareQQ";
    //新闻分享qzone
    public final static String newsShareQzone = "newsShareQzone";
    //新闻分享微博
    public final static String newsShareWeibo = "newsShareWeibo";
    //晒景保存图片
    public final static String communityDetailSaveImage = "communityDetailSaveImage";
    //晒景分享微信
    public final static String communityShareWechatSession = "communityShareWechatSession";
    //晒景分享朋友圈
    public final static String communityShareWechatTimeLine = "communityShareWechatTimeLine";
    //晒景分享qq
    public final static String communityShareQQ = "communityShareQQ";
    //晒景分享qzone
    public final static String communityShareQzone = "communityShareQzone";
    //晒景分享微博
    public final static String communityShareWeibo = "communityShareWeibo";
    //任务中心完成任务领取奖励
    public final static String getTheRewardForCompletingTheTask = "getTheRewardForCompletingTheTask";
    //签到领取周薪
    public final static String getTheWeekSalary = "getTheWeekSalary";
    //签到页面
    public final static String weekSalarySignIn = "weekSalarySignIn";
    /**
     * Separate from teamMatchListOpenGuess and newsListOpenMatchGuess, which carry their own
     * values.
     */
    public final static String communityOpenGuess = "communityOpenGuess";
    //商品页面充值
    public final static String MallListToRecharge = "MallListToRecharge";
    //用户页面充值记录
    public final static String UserToRechargeRecord = "UserToRechargeRecord";
    //用户页面充值
    public final static String UserToRecharge = "UserToRecharge";
    //点击抽奖
    public final static String LuckyDraw = "LuckyDraw";
    /**
     * Separate from GuessToBetRecharge below; neither value is a prefix of the other.
     */
    public final static String GuessToRecharge = "GuessToRecharge";
    //竞赛页面充值
    public final static String GuessToBetRecharge = "GuessToBetRecharge";
    //首页功能点击
    public final static String HomeFunctionButton = "HomeFunctionButton";
    /**
     * The only snake-case value here, "match_video_click", and it does not repeat the field name.
     */
    public final static String ACTION_CLICK_TYPE_MATCH_VIDEO_CLICK = "match_video_click";
    /**
     * postClickImage, postClickCamera and postClickEmoji are distinct from postPhotoClick,
     * postCameraClick and postEmojiClick below; the word order in each value decides which tag it
     * is.
     */
    public final static String postClickImage = "postClickImage";
    //晒景标题点击
    public final static String postClickTitle = "postClickTitle";
    //晒景相机点击
    public final static String postClickCamera = "postClickCamera";
    //晒景表情点击
    public final static String postClickEmoji = "postClickEmoji";
    //打开发布晒景摄像机
    public final static String postCameraClick = "postCameraClick";
    //打开发布晒景照片
    public final static String postPhotoClick = "postPhotoClick";
    //打开发布晒景表情
    public final static String postEmojiClick = "postEmojiClick";
    //无队标发布晒景
    public final static String postNotMyTeam = "postNotMyTeam";
    /**
     * "post" is the shortest tag and a prefix of every post* value here, so only exact equality
     * separates it from them.
     */
    public final static String post = "post";
    //自己页面我的竞猜
    public final static String myGuess = "myGuess";
    //自己页面我的发布
    public final static String myPost = "myPost";
    //我的订单
    public final static String openMyOrder = "openMyOrder";
    /**
     * The field ends in 2 but its value is "communityReturnToToday", with no digit; it is also
     * distinct from matchListReturnToToday.
     */
    public final static String communityReturnToToday2 = "communityReturnToToday";
    public final static String communityListClickNotHomeTeam = "communityListClickNotHomeTeam";
    public final static String communityMatchListClick = "communityMatchListClick";
    public final static String communityRefreshMatch = "communityRefreshMatch";
    public final static String communityClickTeam = "communityClickTeam";
    /**
     * communityDetailPhoto differs from communityDetailPostClick and communityDetailSaveImage.
     */
    public final static String communityDetailPhoto = "communityDetailPhoto";
    //首页收支详情
    public final static String openMyCoin = "openMyCoin";
    public final static String guessClickOwnCoin = "guessClickOwnCoin";
    public final static String guessClickGift = "guessClickGift";
    /**
     * homePageClickTask and taskTipClickTask are distinct values.
     */
    public final static String homePageClickTask = "homePageClickTask";
    //打开商品列表
    public final static String openMallList = "openMallList";
    //赚取币页面点击邀请好友
    public final static String coinVcClickInvitateFriend = "coinVcClickInvitateFriend";
    //新闻赛事信息中vip评论支付
    public final static String payNow = "payNow";
    //消息通知
    public final static String messageNotification = "messageNotification";
    /**
     * messageOpenCommunityDetail and messageOpenMatch are separate from messageNotification and
     * messageReplyComment.
     */
    public final static String messageOpenCommunityDetail = "messageOpenCommunityDetail";
    public final static String messageOpenMatch = "messageOpenMatch";
    //点击回复评论
    public final static String messageReplyComment = "messageReplyComment";
    /**
     * addMatchRefereeScore and addMatchComment are separate tags; the extra space before each
     * value is source layout only, not part of the string.
     */
    public final static String addMatchRefereeScore =  "addMatchRefereeScore";
    public final static String addMatchComment =  "addMatchComment";
    public final static String changePassword =  "changePassword";
    public final static String shoppingAddress =  "shoppingAddress";
    //记录星级规则点击
    public final static String levelInstruction =  "levelInstruction";
    //长按晒景弹出不同提示
    public final static String longPressHomeTeamPost =  "longPressHomeTeamPost";
    //首页点击查看成就
    public final static String openAchievement =  "openAchievement";
    /**
     * shareNewsDetail is separate from the per-platform newsShare tags above.
     */
    public final static String shareNewsDetail =  "shareNewsDetail";
    public final static String statisticDetailClick = "statisticDetailClick";
    public final static String supportClick = "supportClick";
    //用户点击退出登录
    public final static String logout =  "logout";
    /**
     * openLevelNote and levelInstruction above are distinct values.
     */
    public final static String openLevelNote =  "openLevelNote";
    //点击修改用户信息
    public final static String modifyData =  "modifyData";
    //点击分享用户信息
    public final static String shareUserInfo =  "shareUserInfo";
    //登录界面
    public final static String closeLogin =  "closeLogin";
    //注册界面
    public final static String closeRegister =  "closeRegister";
}
