/*
 * Holds two headings with their counts, one for all replies and one for hot replies. It has only
 * an empty constructor and plain accessors, so every field stays unset until its setter runs.
 */
package com.renraren.member.bean;

public class NewsDetailsReplyTitleBean {
    private  String all_title;
    /**
     * Stored as a String while hot_count is an int, so an unset all_count reads null but an unset
     * hot_count reads 0.
     */
    private  String all_count;
    private  String hot_title;
    private  int hot_count;

    public NewsDetailsReplyTitleBean() {
    }

    public String getAll_title() {
        return all_title;
    }

    public void setAll_title(String all_title) {
        this.all_title = all_title;
    }

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getHot_title() {
        return hot_title;
    }

    public void setHot_title(String hot_title) {
        this.hot_title = hot_title;
    }

    public int getHot_count() {
        return hot_count;
    }

    public void setHot_count(int hot_count) {
        this.hot_count = hot_count;
    }
}
