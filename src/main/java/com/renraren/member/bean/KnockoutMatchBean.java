/*
 * Holds one knockout match result: a number, match id, both team names, both goal counts and a
 * status, with the numbers as ints. The sample JSON above gives them as quoted strings such as
 * "769359" and "-1", so the parser in use has to turn numeric strings into ints for these fields.
 */
package com.renraren.member.bean;

public class KnockoutMatchBean {

    /*
    {
            "num": "2",
            "match_id": "769359",
            "home_team_name": "莫斯科火车头",
            "home_goal": "0",
            "away_team_name": "红牛萨尔斯堡",
            "away_goal": "4",
            "status": "-1"
    }
     */

    private int num;
    private int match_id;
    private String home_team_name;
    private int home_goal;
    private String away_team_name;
    private int away_goal;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Like the other int fields, it reads 0 when never set, which cannot be told apart from a real
     * 0; the sample value is -1.
     */
    private int status;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMatch_id() {
        return match_id;
    }

    public void setMatch_id(int match_id) {
        this.match_id = match_id;
    }

    public String getHome_team_name() {
        return home_team_name;
    }

    public void setHome_team_name(String home_team_name) {
        this.home_team_name = home_team_name;
    }

    public int getHome_goal() {
        return home_goal;
    }

    public void setHome_goal(int home_goal) {
        this.home_goal = home_goal;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }

    public int getAway_goal() {
        return away_goal;
    }

    public void setAway_goal(int away_goal) {
        this.away_goal = away_goal;
    }
}
