/*
 * Pairs a cup group label with the list of teams in that group.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

public class CupTeamBean {
    private String group;
    private ArrayList<TeamListBean> team;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean.
     */
    public ArrayList<TeamListBean> getTeam() {
        return team;
    }

    public void setTeam(ArrayList<TeamListBean> team) {
        this.team = team;
    }

    public CupTeamBean() {
    }

    public CupTeamBean(String group, ArrayList<TeamListBean> team) {
        this.group = group;
        this.team = team;
    }
}
