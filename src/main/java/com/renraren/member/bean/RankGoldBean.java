/*
 * Holds one row of a coin ranking: user id, name, avatar, used score, rank and score difference.
 * All six fields are Strings with plain accessors and no constructor, so unset fields read null.
 */
package com.renraren.member.bean;

/**
 * 金币排行数据Bean
 */
public class RankGoldBean {
    private String uid;
    private String name;
    private String avatar;
    private String use_score;
    /**
     * A String, so sorting rows by this field would compare by characters: "10".compareTo("9") is
     * negative, which puts 10 before 9.
     */
    private String rank;
    private String score_diff;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUse_score() {
        return use_score;
    }
    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getScore_diff() {
        return score_diff;
    }

    public void setScore_diff(String score_diff) {
        this.score_diff = score_diff;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
