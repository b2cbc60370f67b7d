/*
 * Plain holder for one row of a coach's match record: date, event, own team, opponent, score and
 * home or away marker. Each is a String with a plain getter and setter.
 */
package com.renraren.member.bean;

public class CoachDetailsMatchBean {
    private String match_date;
    private String event;
    private String team;
    private String opponent_team;
    private String score;
    private String home_away;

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

    /**
     * Score is kept as one text value rather than separate numbers, so any split into goals
     * happens outside this class.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getHome_away() {
        return home_away;
    }

    public void setHome_away(String home_away) {
        this.home_away = home_away;
    }
}
