package com.renraren.member.bean;

import com.renraren.member.view.pickerview.bean.ProvinceBean;

import java.util.ArrayList;

/**
 * Holds three score amounts as strings (score, use_score and lock_score) plus a list of
 * ProvinceBean entries from the picker view package. The score fields are public and also have
 * accessors, so writes through either path change the same value.
 */
public class GuessGoldBean {
    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public String use_score;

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

    public String score;
    public String lock_score;

    public ArrayList<ProvinceBean> getList() {
        return list;
    }

    public void setList(ArrayList<ProvinceBean> list) {
        this.list = list;
    }

    ArrayList<ProvinceBean> list;
}
