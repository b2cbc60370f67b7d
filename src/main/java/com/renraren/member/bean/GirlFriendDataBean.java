/*
 * Plain data holder for one entry tied to a player: its player_gf_id, gf_name, picture URL, level,
 * relationship, like and is_new values, plus the player's name and team logo. Only player_gf_id is
 * an int; every other field is a String kept exactly as set.
 */
package com.renraren.member.bean;

public class GirlFriendDataBean {
    /**
     * No constructor is declared, so player_gf_id starts at 0 and every String field starts at
     * null until a setter runs.
     */
    private int player_gf_id;
    private String gf_name;
    private String pic_url;
    private String level;
    private String relationship;
    private String like;
    /**
     * is_new and like are text, so any check on them compares strings, not booleans.
     */
    private String is_new;
    private String player_name;
    private String team_logo;

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public int getPlayer_gf_id() {
        return player_gf_id;
    }

    public void setPlayer_gf_id(int player_gf_id) {
        this.player_gf_id = player_gf_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGf_name() {
        return gf_name;
    }

    public void setGf_name(String gf_name) {
        this.gf_name = gf_name;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }
}
