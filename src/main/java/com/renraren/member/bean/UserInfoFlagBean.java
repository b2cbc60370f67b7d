/*
 * Holds four flag counts as strings, stored and returned exactly as set, with null for any that
 * was never set.
 */
package com.renraren.member.bean;

public class UserInfoFlagBean {
    /**
     * The counts are kept as strings, so arithmetic or comparison needs parsing first, and the
     * reader has to handle a null or non-numeric value.
     */
    private String flag_count;//旗获得数量

    private String number;//旗总数
    private String per_number;//个人旗总数
    private String temp_number;//临时旗总数

    public String getFlag_count() {
        return flag_count;
    }

    public void setFlag_count(String flag_count) {
        this.flag_count = flag_count;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPer_number() {
        return per_number;
    }

    public void setPer_number(String per_number) {
        this.per_number = per_number;
    }

    public String getTemp_number() {
        return temp_number;
    }

    public void setTemp_number(String temp_number) {
        this.temp_number = temp_number;
    }
}
