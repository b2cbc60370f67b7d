/*
 * Holds one team's profile: identifiers, logo, name, slogans, member total, rankings, flag and
 * acreage counts, two values named x and y, and a nested UserInfoTeamTemplateBean. Each field has
 * a getter and setter that store and return it unchanged, so a field that was never set reads as
 * null. Rankings and counts are kept as strings and must be parsed before any arithmetic.
 */
package com.renraren.member.bean;

public class UserInfoTeamBean {
    private String team_id;
    /**
     * Nested colour template for the team. Its getters give no fallback colours, unlike
     * TemplateBean's, so whoever reads it must handle both a null template and a null colour
     * inside it.
     */
    private UserInfoTeamTemplateBean template;

    private String team_logo;
    private String team_name;
    private String user_total;
    private String team_slogan;
    /**
     * The rankings and counts in this class are strings, so when compared as text "12" sorts
     * before "9". Parse them before ordering.
     */
    private String ranking;//排名
    private String x;
    private String y;
    private String flag_ranking;//旗帜排名
    private String flag_user_count;//总旗数
    private String flag_count;//旗获得数量
    private String acreage_count;

    private String team_flag_slogan;//战队旗帜
    private String flag_img;

    public UserInfoTeamTemplateBean getTemplate() {
        return template;
    }

    public void setTemplate(UserInfoTeamTemplateBean template) {
        this.template = template;
    }

    public String getFlag_img() {
        return flag_img;
    }

    public void setFlag_img(String flag_img) {
        this.flag_img = flag_img;
    }


    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getUser_total() {
        return user_total;
    }

    public void setUser_total(String user_total) {
        this.user_total = user_total;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getFlag_ranking() {
        return flag_ranking;
    }

    public void setFlag_ranking(String flag_ranking) {
        this.flag_ranking = flag_ranking;
    }

    public String getFlag_user_count() {
        return flag_user_count;
    }

    public void setFlag_user_count(String flag_user_count) {
        this.flag_user_count = flag_user_count;
    }

    public String getFlag_count() {
        return flag_count;
    }

    public void setFlag_count(String flag_count) {
        this.flag_count = flag_count;
    }

    public String getAcreage_count() {
        return acreage_count;
    }

    public void setAcreage_count(String acreage_count) {
        this.acreage_count = acreage_count;
    }

    public String getTeam_slogan() {
        return team_slogan;
    }

    public void setTeam_slogan(String team_slogan) {
        this.team_slogan = team_slogan;
    }

    public String getTeam_flag_slogan() {
        return team_flag_slogan;
    }

    public void setTeam_flag_slogan(String team_flag_slogan) {
        this.team_flag_slogan = team_flag_slogan;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }
}
