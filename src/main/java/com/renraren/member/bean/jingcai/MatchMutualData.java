/*
 * Holds one past meeting between two teams: when it was played, in which competition, both team
 * names and both goal counts. JingCaiListBean keeps a list of these.
 */
package com.renraren.member.bean.jingcai;

/**
 * 历史交锋数据集合Bean
 */
public class MatchMutualData {

    /**
     * datetime : 2009-11-28 20:00:00
     * league_name : 友谊赛
     * home_team_name : 巴西
     * home_goal : 2
     * away_goal : 0
     * away_team_name : 美国
     */

    private String datetime;
    private String league_name;
    private String home_team_name;
    /**
     * Goals are plain ints, so a score that is never set reads 0, and an unset record looks the
     * same as a 0–0 result.
     */
    private int home_goal;
    private int away_goal;
    private String away_team_name;

    /**
     * Returned as the raw string with no parsing into a date type, so sorting or formatting is
     * left to callers.
     */
    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getLeague_name() {
        return league_name;
    }

    public void setLeague_name(String league_name) {
        this.league_name = league_name;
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

    public int getAway_goal() {
        return away_goal;
    }

    public void setAway_goal(int away_goal) {
        this.away_goal = away_goal;
    }

    public String getAway_team_name() {
        return away_team_name;
    }

    public void setAway_team_name(String away_team_name) {
        this.away_team_name = away_team_name;
    }
}
