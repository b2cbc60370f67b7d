/*
 * Holds three score figures as strings: score, lock_score and use_score. The accessors store and
 * return values unchanged, and nothing here parses the values or relates them to each other.
 */
package com.renraren.member.bean;

public class UserInfoScoreBean {
    private String score;
    private String lock_score;
    private String use_score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLock_score() {
        return lock_score;
    }

    public void setLock_score(String lock_score) {
        this.lock_score = lock_score;
    }

    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }
}
