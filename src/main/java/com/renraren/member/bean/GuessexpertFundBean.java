package com.renraren.member.bean;

/**
 * Holds three expert fund figures as strings whose getters replace null with "0", so a missing
 * value displays and parses as zero; an empty string is not replaced and is returned as it is.
 */
public class GuessexpertFundBean {
    private String hit;
    private String count;
    private String total_fund;

    public String getHit() {
        return hit == null ? "0" : hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getCount() {
        return count == null ? "0" : count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getTotal_fund() {
        return total_fund == null ? "0" : total_fund;
    }

    public void setTotal_fund(String total_fund) {
        this.total_fund = total_fund;
    }
}
