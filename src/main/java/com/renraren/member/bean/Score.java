/*
 * Holds a rating summary: the average score, a list of OptionBean choices, and an int is_score
 * flag. It implements Serializable, so OptionBean must be serializable too for an instance to be
 * written out.
 */
package com.renraren.member.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评分
 */
public class Score  implements Serializable {
    private double average_score;
    private ArrayList<OptionBean> option;
    private int is_score;

    public double getAverage_score() {
        return average_score;
    }

    public void setAverage_score(double average_score) {
        this.average_score = average_score;
    }

    public ArrayList<OptionBean> getOption() {
        return option;
    }

    /**
     * Assigns option exactly as setOption does. Either call replaces the stored list.
     */
    public void OptionBean(ArrayList<OptionBean> option) {
        this.option = option;
    }

    public int getIs_score() {
        return is_score;
    }

    public void setIs_score(int is_score) {
        this.is_score = is_score;
    }

    public void setOption(ArrayList<OptionBean> option) {
        this.option = option;
    }
}
