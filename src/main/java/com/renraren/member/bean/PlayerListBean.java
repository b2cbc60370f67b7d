/*
 * Holds one player's league statistics, all kept as text: shirt number, age, position,
 * appearances, assists, minutes, market value, team, name, avatar and a split of goals. Several
 * getters swap a null field for a default so display code can use the value directly. Text fields
 * such as player name, avatar, team name and assists fall back to "", while market value and the
 * four goal fields fall back to "0". id, player_num, age, position, player_count, player_minute,
 * team_logo and have_third_data have no default and can return null.
 */
package com.renraren.member.bean;

/**
 * 联赛球员数据
 */
public class PlayerListBean {

    private String id;
    private String player_num;
    private String age;
    private String position;
    private String player_count;
    private String assist;
    private String player_minute;
    private String market_value;
    private String team_name;
    private String team_logo;
    private String player_name;
    private String player_avatar;
    private String goal_count;//进球数
    private String goal;//无点进球
    private String goal_penalty;//点球数
    private String goal_own;//乌龙球数
    /**
     * Its own comment gives "0" and "1" as the values. The getter returns the raw string, so a
     * null value matches neither.
     */
    private String have_third_data;//0没有技术统计，1有体育技术统计详情

    public String getHave_third_data() {
        return have_third_data;
    }

    public void setHave_third_data(String have_third_data) {
        this.have_third_data = have_third_data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayer_num() {
        return player_num;
    }

    public void setPlayer_num(String player_num) {
        this.player_num = player_num;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPlayer_count() {
        return player_count;
    }

    public void setPlayer_count(String player_count) {
        this.player_count = player_count;
    }

    public String getPlayer_minute() {
        return player_minute;
    }

    public void setPlayer_minute(String player_minute) {
        this.player_minute = player_minute;
    }

    public String getAssist() {
        // An unset assist count reads as an empty string, not "0", unlike the goal getters below.
        return assist==null?"":assist;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public String getMarket_value() {
        // A null market value reads as "0". For example, a player parsed without that key displays
        // "0".
        return market_value==null?"0":market_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public String getPlayer_name() {
        // Falls back to "" so a missing name shows as blank rather than the text "null".
        return player_name==null?"":player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_avatar() {
        return player_avatar==null?"":player_avatar;
    }

    public void setPlayer_avatar(String player_avatar) {
        this.player_avatar = player_avatar;
    }

    public String getTeam_name() {
        return team_name==null?"":team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getTeam_logo() {
        // Unlike team_name, the logo has no fallback and can return null.
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getGoal_count() {
        // goal_count, goal, goal_penalty and goal_own each fall back to "0" independently. The
        // class never checks that the parts add up to goal_count.
        return goal_count==null?"0":goal_count;
    }

    public void setGoal_count(String goal_count) {
        this.goal_count = goal_count;
    }

    public String getGoal() {
        return goal ==null?"0":goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getGoal_penalty() {
        return goal_penalty==null?"0":goal_penalty;
    }

    public void setGoal_penalty(String goal_penalty) {
        this.goal_penalty = goal_penalty;
    }

    public String getGoal_own() {
        return goal_own==null?"0":goal_own;
    }

    public void setGoal_own(String goal_own) {
        this.goal_own = goal_own;
    }

}
