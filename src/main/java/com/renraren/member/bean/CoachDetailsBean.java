/*
 * Plain holder for a coach's profile: team logo and name, the coach's avatar, name and English
 * name, nationality and birthday. Every field is a String read and set through plain accessors
 * with no checks. Only the implicit no-arg constructor exists, so each field stays null until its
 * setter runs.
 */
package com.renraren.member.bean;

public class CoachDetailsBean {
    private String team_logo;
    private String coach_avatar;
    private String coach_name;
    private String team_name;
    private String en_name;
    private String nationality;
    private String birthday;

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getCoach_avatar() {
        return coach_avatar;
    }

    public void setCoach_avatar(String coach_avatar) {
        this.coach_avatar = coach_avatar;
    }

    public String getCoach_name() {
        return coach_name;
    }

    public void setCoach_name(String coach_name) {
        this.coach_name = coach_name;
    }

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Birthday is stored as the given text; nothing here parses it or checks its format.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
