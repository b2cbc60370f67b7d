/*
 * Holds shared constants: string tags for paging direction and load mode, string codes for game
 * results, and distinct int codes 0 to 7 for game loads and support or guess display.
 */
package com.renraren.member.config;

public class App {

	public static final String pageTypePrev = "prev";
	public static final String pageTypeNext = "next";
	/**
	 * Values differ from field names, e.g. loadMore is "loadUpMore", so compare against the
	 * constant, not its name.
	 */
	public static final String loadFirst = "loadFirst";
	public static final String loadMore = "loadUpMore";
	public static final String loadRefresh = "loadDownRefresh";

	// 胜负平 0平 1负 3胜
	public static final String gameResultWin = "3";
	public static final String gameResultDraw = "0";
	public static final String gameResultLose = "1";

	public static final int gameLoadMatchInfo = 0;
	public static final int gameLoadHomeHistory = 1;
	public static final int gameLoadAwayHistory = 2;
	public static final int gameLoadLiveList = 3;

	public static final int gamePostSupport = 4;
	public static final int getGamePostSupport = 5;
	public static final int showGameSupport = 6;

	public static final int showGuessInfo = 7;
}
