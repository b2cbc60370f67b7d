/*
 * Models one row of a sectioned match list: either a date header or a match with its guessing
 * data. Header rows come from the four-argument constructor and carry only type, titleSection and
 * the two positions. Match rows use the no-arg constructor and are filled through public fields or
 * setters with teams, scores, league, live sources and content. setGuess_end_time turns a count of
 * seconds left into an absolute deadline in lastTime, and clone gives a shallow copy of the row.
 */
package com.renraren.member.bean;

import java.util.ArrayList;
import java.util.List;

public class CazyGuessBean implements Cloneable{

    /**
     * Status codes are Strings to match the type of the status field, so compare them with equals.
     */
    public static final String statusBefore = "1";
    public static final String statusIn = "2";
    public static final String statusAfter = "3";
    /*list_type的一些数值*/
    public static final int item = 0;   //正常的 item
    public static final int section = 1;    //区域头部的时间
    public int positionInList;  //在全局中的位置
    public int type;    //0代表是普通的 item，1代表的区域的header
    public String titleSection; //显示的header 文字"2017-08-01"
    public int positionSection; //在区域中位置

    /**
     * Builds a header row. Every match field stays null and every other int, such as round or
     * league_id, stays 0.
     */
    public CazyGuessBean(int type,String titleSection,int positionSection,int positionInList){
        this.type=type;
        this.titleSection=titleSection;
        this.positionSection=positionSection;
        this.positionInList=positionInList;
    }

    public String match_id;
    public String date;
    public String time;
    public String match_time;
    public String week;
    public String home_team_id;
    public String home_team_name;
    public String home_team_logo;
    public String home_goal;
    public String away_team_id;
    public String away_team_name;
    public String away_team_logo;
    public String away_goal;
    public String match_cover;
    public String match_city;
    public String situation;
    public String datetime;
    public String status;
    public List<GameContentBean> content;//赛事实况等
    public List<GameLiveSourceBean> live_source;//直播等数据
    public int round;

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getHome_team_id() {
        return home_team_id;
    }

    public void setHome_team_id(String home_team_id) {
        this.home_team_id = home_team_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public String getHome_team_logo() {
        return home_team_logo;
    }

    public void setHome_team_logo(String home_team_logo) {
        this.home_team_logo = home_team_logo;
    }

    public String getHome_goal() {
        return home_goal;
    }

    public void setHome_goal(String home_goal) {
        this.home_goal = home_goal;
    }

    public String getAway_team_id() {
        return away_team_id;
    }

    public void setAway_team_id(String away_team_id) {
        this.away_team_id = away_team_id;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public String getAway_team_logo() {
        return away_team_logo;
    }

    public void setAway_team_logo(String away_team_logo) {
        this.away_team_logo = away_team_logo;
    }

    public String getAway_goal() {
        return away_goal;
    }

    public void setAway_goal(String away_goal) {
        this.away_goal = away_goal;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getMatch_cover() {
        return match_cover;
    }

    public void setMatch_cover(String match_cover) {
        this.match_cover = match_cover;
    }

    public String getMatch_city() {
        return match_city;
    }

    public void setMatch_city(String match_city) {
        this.match_city = match_city;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Absolute deadline in epoch milliseconds. It stays 0 until setGuess_end_time is called.
     */
    public long lastTime;
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CazyGuessBean(){

    }

    public ArrayList<GuessBean> getGuess() {
        return guess;
    }

    public void setGuess(ArrayList<GuessBean> guess) {
        this.guess = guess;
    }

    public int getGuess_end_time() {
        return guess_end_time;
    }

    /**
     * lastTime follows guess_end_time only through this setter; assigning the public
     * guess_end_time field directly leaves lastTime unchanged.
     */
    public void setGuess_end_time(int guess_end_time) {
        this.guess_end_time = guess_end_time;
        // Converts seconds left into a wall-clock deadline in milliseconds: a guess_end_time of 90
        // set at time T gives a lastTime of T + 90000. The product is computed in int before it is
        // widened to long, so values above 2147483 seconds wrap around.
        this.lastTime = System.currentTimeMillis()+ guess_end_time*1000;
    }

    /**
     * guess has package access. Outside code reaches it through getGuess and setGuess, which
     * return and store the same list object.
     */
    ArrayList<GuessBean> guess;
    public GuessBean guessItem;
    public int guess_end_time;

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
    }

    public String league_name;

    public String getMatch_time() {
        return match_time;
    }

    public void setMatch_time(String match_time) {
        this.match_time = match_time;
    }

    public List<GameLiveSourceBean> getLive_source() {
        return live_source;
    }

    public void setLive_source(List<GameLiveSourceBean> live_source) {
        this.live_source = live_source;
    }

    public List<GameContentBean> getContent() {
        return content;
    }

    public void setContent(List<GameContentBean> content) {
        this.content = content;
    }

    public int getLeague_id() {
        return league_id;
    }

    public void setLeague_id(int league_id) {
        this.league_id = league_id;
    }

    public String getLeague_logo() {
        return league_logo;
    }

    public void setLeague_logo(String league_logo) {
        this.league_logo = league_logo;
    }


    public String getRound_title() {
        return round_title;
    }

    public void setRound_title(String round_title) {
        this.round_title = round_title;
    }

    public int league_id;
    public String league_logo;
    public String round_title;

    /**
     * Shallow copy: the content, live_source and guess lists and guessItem are shared with the
     * original, so a change made through one copy shows in both. The class implements Cloneable,
     * so super.clone() does not throw here and the null return is not reached.
     */
    @Override
    public Object clone() {
        CazyGuessBean cgb = null;
        try{
            cgb = (CazyGuessBean)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cgb;
    }
}
