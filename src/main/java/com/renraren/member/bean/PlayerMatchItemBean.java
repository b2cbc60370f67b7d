/*
 * Holds one match row of a player's statistics: date, event, both teams, score, minutes played,
 * and counts such as goals, assists, key passes, shots, shots on target, fouls committed and
 * drawn, offsides, steals, clearances and saves. All seventeen fields are Strings with plain
 * getters and setters. Unlike PlayerListBean, no getter replaces null with a default, so an unset
 * field reads null. Display code must handle that itself.
 */
package com.renraren.member.bean;

/**
 * 联赛数据-> 球员管理
 *
 */
public class PlayerMatchItemBean {

    private String match_date;
    private String event;
    private String team;
    private String opponent_team;
    /**
     * The score is one String. The class does no splitting, so any parsing into two sides happens
     * elsewhere.
     */
    private String score;
    /**
     * Kept as text like every count here. Integer.parseInt on a null or non-numeric value throws
     * NumberFormatException, so callers doing arithmetic must guard it.
     */
    private String appearance_time;
    private String goal;
    private String assist;
    private String key_passes;
    private String shoot;
    private String on_target;
    private String foul;
    private String get_foul;
    private String offside;
    private String steals;
    private String clearance;
    private String save;

    /**
     * Returns the stored text as given. No date parsing or formatting happens in this class.
     */
    public String getMatch_date() {
        return match_date;
    }

    public void setMatch_date(String match_date) {
        this.match_date = match_date;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getOpponent_team() {
        return opponent_team;
    }

    public void setOpponent_team(String opponent_team) {
        this.opponent_team = opponent_team;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getAppearance_time() {
        return appearance_time;
    }

    public void setAppearance_time(String appearance_time) {
        this.appearance_time = appearance_time;
    }

    /**
     * Returns null when goal was never set. There is no "0" fallback as in PlayerListBean.getGoal.
     */
    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getAssist() {
        return assist;
    }

    public void setAssist(String assist) {
        this.assist = assist;
    }

    public String getKey_passes() {
        return key_passes;
    }

    public void setKey_passes(String key_passes) {
        this.key_passes = key_passes;
    }

    public String getShoot() {
        return shoot;
    }

    public void setShoot(String shoot) {
        this.shoot = shoot;
    }

    public String getOn_target() {
        return on_target;
    }

    public void setOn_target(String on_target) {
        this.on_target = on_target;
    }

    public String getFoul() {
        return foul;
    }

    public void setFoul(String foul) {
        this.foul = foul;
    }

    public String getGet_foul() {
        return get_foul;
    }

    public void setGet_foul(String get_foul) {
        this.get_foul = get_foul;
    }

    public String getOffside() {
        return offside;
    }

    public void setOffside(String offside) {
        this.offside = offside;
    }

    public String getSteals() {
        return steals;
    }

    public void setSteals(String steals) {
        this.steals = steals;
    }

    public String getClearance() {
        return clearance;
    }

    public void setClearance(String clearance) {
        this.clearance = clearance;
    }

    public String getSave() {
        return save;
    }

    public void setSave(String save) {
        this.save = save;
    }
}
