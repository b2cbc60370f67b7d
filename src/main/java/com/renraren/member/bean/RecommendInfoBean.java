/*
 * Holds one guess match for display: teams, goals, league and match data, fan and expert shares as
 * floats, three count strings, notices and info modules. Besides plain getters and setters, it
 * turns stored values into labels. The int result becomes a short word, a background drawable or,
 * through the private outcome helper, a longer word. The two goal strings go through the same
 * helper to give the longer word for the actual score, and the three count strings decide
 * isNoCount. The label methods only read fields, so they may be called in any order once the
 * setters have run.
 */
package com.renraren.member.bean;

import com.renraren.member.R;
import com.renraren.member.bean.jingcai.JingCaiListBean;
import java.util.ArrayList;

/**
 * A guess match with its info modules (list), fan and expert win/draw/loss shares and, in expert
 * lists, the expert's pick (result: 3 home win, 1 draw, 0 away win).
 */
public class RecommendInfoBean extends ShareInfoBean {
	private String away_goal;
	private String away_team_id;
	private String away_team_logo;
	private String away_team_name;
	private String court;
	/**
	 * The three expert shares are floats stored as given; nothing here checks that they add up.
	 */
	private float expert_flat;
	private float expert_loss;
	private float expert_win;
	private float flat;
	/**
	 * The three counts are Strings read here only by isNoCount; they are independent of the float
	 * shares, and no code here checks one against the other.
	 */
	private String flat_count;
	private String guess_id;
	private String home_goal;
	private String home_team_id;
	private String home_team_logo;
	private String home_team_name;
	private String id;
	private String league_name;
	private ArrayList<JingCaiListBean> list;
	private String lose_count;
	private float loss;
	private String match_cover;
	private String match_id;
	private String match_status;
	private ArrayList<Notice> notice;
	private String referee;
	private String relay;
	/**
	 * An int, so a bean whose result was never set holds 0. For it, getResultStr gives 负,
	 * getResultId gives the loss background and getExpertsResultStr gives 客胜.
	 */
	private int result;
	private String round;
	private String status;
	private String text_status;
	private String text_type;
	private String time;
	private String weather;
	private float win;
	private String win_count;
	/**
	 * Public as well as having a getter and setter, so code may write it directly; both paths
	 * change the same field.
	 */
	public int league_id;

	/** 0 gives 负, 3 gives 胜, any other code 平 (as ExpertData.ItemData). */
	public String getResultStr() {
		// Only 0 and 3 are matched, so result 1 and result 2 both give 平.
		return result == 0 ? "负" : (3 == result ? "胜" : "平");
	}

	/** Background of the result label, same mapping as getResultStr. */
	public int getResultId() {
		// The checks run in the same order as in getResultStr, so 3 gives the win background and 1
		// gives the flat one.
		return result == 0 ? R.drawable.rounded_corners_jingcai_experts_loss
				: 3 == result ? R.drawable.rounded_corners_jingcai_experts_win
				: R.drawable.rounded_corners_jingcai_experts_flat;
	}

	/** The expert's pick in words: 3 主胜, 0 客胜, else 平局. */
	public String getExpertsResultStr() {
		// Same codes as getResultStr but the longer words of outcome: 0 gives 客胜 where
		// getResultStr gives 负.
		return outcome(result);
	}

	/**
	 * The outcome the final score gives, in the words of getExpertsResultStr; "" while a goal
	 * count is missing.
	 */
	public String getResultByGoal() {
		// Both goals are trimmed before parsing. " 2" and "1 " give home 2 and away 1, so code 3
		// and 主胜. "1" and "1" give code 1 and 平局; "0" and "2" give code 0 and 客胜.
		try {
			// A null goal throws NullPointerException at trim, and text such as "-" throws
			// NumberFormatException; the broad catch turns both into "".
			int home = Integer.parseInt(home_goal.trim()), away = Integer.parseInt(away_goal.trim());
			// A draw passes code 1 and still gets 平局, because outcome maps every code other than 3
			// and 0 to that word.
			return outcome(home > away ? 3 : (home == away ? 1 : 0));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Shared by getExpertsResultStr and getResultByGoal, so the same code always yields the same
	 * word in both.
	 */
	private static String outcome(int code) {
		return code == 3 ? "主胜" : (code == 0 ? "客胜" : "平局");
	}

	/** True when no expert guessed this match yet (all three counts empty or 0). */
	public boolean isNoCount() {
		// A single nonzero count makes this false; with win_count "3", && stops after the first
		// check.
		return isZero(win_count) && isZero(flat_count) && isZero(lose_count);
	}

	/**
	 * null, "0", "0.0" and " 0 " count as zero. "" and text that is no number throw
	 * NumberFormatException and also count as zero, so only a parsable nonzero number counts as a
	 * guess.
	 */
	private static boolean isZero(String count) {
		try {
			return count == null || Double.parseDouble(count.trim()) == 0;
		} catch (NumberFormatException e) {
			return true;
		}
	}

	public int getLeague_id() {
		return league_id;
	}

	public void setLeague_id(int league_id) {
		this.league_id = league_id;
	}

	public String getAway_goal() {
		return away_goal;
	}

	public void setAway_goal(String away_goal) {
		this.away_goal = away_goal;
	}

	public String getAway_team_id() {
		return away_team_id;
	}

	public void setAway_team_id(String away_team_id) {
		this.away_team_id = away_team_id;
	}

	public String getAway_team_logo() {
		return away_team_logo;
	}

	public void setAway_team_logo(String away_team_logo) {
		this.away_team_logo = away_team_logo;
	}

	public String getAway_team_name() {
		return away_team_name;
	}

	public void setAway_team_name(String away_team_name) {
		this.away_team_name = away_team_name;
	}

	public String getCourt() {
		return court;
	}

	public void setCourt(String court) {
		this.court = court;
	}

	public float getExpert_flat() {
		return expert_flat;
	}

	public void setExpert_flat(float expert_flat) {
		this.expert_flat = expert_flat;
	}

	public float getExpert_loss() {
		return expert_loss;
	}

	public void setExpert_loss(float expert_loss) {
		this.expert_loss = expert_loss;
	}

	public float getExpert_win() {
		return expert_win;
	}

	public void setExpert_win(float expert_win) {
		this.expert_win = expert_win;
	}

	public float getFlat() {
		return flat;
	}

	public void setFlat(float flat) {
		this.flat = flat;
	}

	public String getFlat_count() {
		return flat_count;
	}

	public void setFlat_count(String flat_count) {
		this.flat_count = flat_count;
	}

	public String getGuess_id() {
		return guess_id;
	}

	public void setGuess_id(String guess_id) {
		this.guess_id = guess_id;
	}

	public String getHome_goal() {
		return home_goal;
	}

	public void setHome_goal(String home_goal) {
		this.home_goal = home_goal;
	}

	public String getHome_team_id() {
		return home_team_id;
	}

	public void setHome_team_id(String home_team_id) {
		this.home_team_id = home_team_id;
	}

	public String getHome_team_logo() {
		return home_team_logo;
	}

	public void setHome_team_logo(String home_team_logo) {
		this.home_team_logo = home_team_logo;
	}

	public String getHome_team_name() {
		return home_team_name;
	}

	public void setHome_team_name(String home_team_name) {
		this.home_team_name = home_team_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLeague_name() {
		return league_name;
	}

	public void setLeague_name(String league_name) {
		this.league_name = league_name;
	}

	public ArrayList<JingCaiListBean> getList() {
		return list;
	}

	public void setList(ArrayList<JingCaiListBean> list) {
		this.list = list;
	}

	public String getLose_count() {
		return lose_count;
	}

	public void setLose_count(String lose_count) {
		this.lose_count = lose_count;
	}

	public float getLoss() {
		return loss;
	}

	public void setLoss(float loss) {
		this.loss = loss;
	}

	public String getMatch_cover() {
		return match_cover;
	}

	public void setMatch_cover(String match_cover) {
		this.match_cover = match_cover;
	}

	public String getMatch_id() {
		return match_id;
	}

	public void setMatch_id(String match_id) {
		this.match_id = match_id;
	}

	public String getMatch_status() {
		return match_status;
	}

	public void setMatch_status(String match_status) {
		this.match_status = match_status;
	}

	public ArrayList<Notice> getNotice() {
		return notice;
	}

	public void setNotice(ArrayList<Notice> notice) {
		this.notice = notice;
	}

	public String getReferee() {
		return referee;
	}

	public void setReferee(String referee) {
		this.referee = referee;
	}

	public String getRelay() {
		return relay;
	}

	public void setRelay(String relay) {
		this.relay = relay;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getRound() {
		return round;
	}

	public void setRound(String round) {
		this.round = round;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getText_status() {
		return text_status;
	}

	public void setText_status(String text_status) {
		this.text_status = text_status;
	}

	public String getText_type() {
		return text_type;
	}

	public void setText_type(String text_type) {
		this.text_type = text_type;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public float getWin() {
		return win;
	}

	public void setWin(float win) {
		this.win = win;
	}

	public String getWin_count() {
		return win_count;
	}

	public void setWin_count(String win_count) {
		this.win_count = win_count;
	}

	/** A notice line shown above the match info. */
	public static class Notice {
		/**
		 * Stored and returned unchanged; null until set.
		 */
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}
}
