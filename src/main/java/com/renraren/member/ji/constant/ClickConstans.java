/*
 * Holds the event names used in click statistics, grouped by the screen that fires them. Each
 * value is the literal name that gets recorded. Renaming a constant is therefore harmless, but
 * changing its value records a different event.
 */
package com.renraren.member.ji.constant;

/**
 * 事件统计常量类
 */

public class ClickConstans {
	public static final String NEWS_DETAIL_CLICK_IMAGE = "newsDetailClickImage";//点击了某篇新闻详情图片

	/**
	 * There is one key per bottom tab: Match, News, HomeTeam, League and Community. Each value
	 * equals its constant's name.
	 */
	public static final String TabBar_Match = "TabBar_Match";
	public static final String TabBar_News = "TabBar_News";
	public static final String NEWS_SEGMENT_CLICK = "newsSegmentClick";//新闻列表Segment（同名NewsSegment）点击
	public static final String TabBar_HomeTeam = "TabBar_HomeTeam";
	public static final String TabBar_League = "TabBar_League";
	public static final String leagueSegmentClick = "leagueSegmentClick";//联赛列表Segment点击
	public static final String TabBar_Community = "TabBar_Community";

	//NewsListFragment
	public static final String newsListClick = "newsListClick";

	//NewsDetailFragment
	public static final String shareNewsDetail = "shareNewsDetail";
	/**
	 * Adding and removing a praise are counted as separate events rather than as a toggle.
	 */
	public static final String newsDetailSaveImage = "newsDetailSaveImage";
	public static final String newsDetailChangeImage = "newsDetailChangeImage";
	public static final String newsDetailChangeFont = "newsDetailChangeFont";
	public static final String newsAddPraise = "newsAddPraise";
	public static final String newsDeletePraise = "newsDeletePraise";

	//MatchListFragment
	public static final String matchListReturnToToday = "matchListReturnToToday";
	/**
	 * The match list records jumping back to today, refreshing and opening an item as three
	 * distinct events.
	 */
	public static final String refreshMatchList = "refreshMatchList";
	public static final String matchListClick = "matchListClick";

	//MatchDetailFragment
	public static final String refreshMatchDetails = "refreshMatchDetails";

	//SupportFragment
	public static final String supportClick = "supportClick";

	//MeFragment
	public static final String modifyData = "modifyData";
	/**
	 * These are entries on the personal page, with setup leading to the settings keys below.
	 */
	public static final String myPost = "myPost";
	public static final String shareGrade = "shareGrade";
	public static final String messageNotification = "messageNotification";
	public static final String levelInstruction = "levelInstruction";
	public static final String setup = "setup";

	//SetupFragment
	public static final String changeHomeTeam = "changeHomeTeam";
	/**
	 * These are settings actions, including logout and changing the home team.
	 */
	public static final String clearCache = "clearCache";
	public static final String aboutUs = "aboutUs";
	public static final String feedback = "feedback";
	public static final String changePassword = "changePassword";
	public static final String logout = "logout";

	//LeagueListFragment
	public static final String statisticDetailClick = "statisticDetailClick";

	//CommunityListFragment
	public static final String communityListClickNotHomeTeam = "communityListClickNotHomeTeam";
	/**
	 * The community list repeats the match list's return-to-today, refresh and item-click events
	 * under community-specific names.
	 */
	public static final String communityReturnToToday = "communityReturnToToday";
	public static final String communityRefreshMatch = "communityRefreshMatch";
	public static final String communityMatchListClick = "communityMatchListClick";

	//PostFragment
	public static final String postPhotoClick = "postPhotoClick";
	/**
	 * The post editor counts the photo, camera and emoji buttons separately.
	 */
	public static final String postCameraClick = "postCameraClick";
	public static final String postEmojiClick = "postEmojiClick";


}
