/*
 * Plain data holder for one entry in a vote list: its ranking, name, ids, counts, vote state,
 * picture and share texts and links. Only number and vote_count are ints. Every other field,
 * including ranking, file_count and is_vote, is kept as text exactly as set, and the setters do no
 * parsing or checks.
 */
package com.renraren.member.bean;

public class BeautifulVoteBean{
    private String ranking;
    private String name;
    private String content_id;
    private int number;
    private int vote_count;
    private String file_count;
    private String id;
    /**
     * is_vote is a String, so any check on vote state must compare text rather than a boolean.
     */
    private String is_vote;
    private String pic;
    private String share_url;
    /**
     * share_title, share_desc, share_desc_weibo, share_pic and share_url are the same five share
     * values that RefereeAdapter reads from a referee to build a ShareAlertDialog.
     */
    private String share_title;
    private String share_desc;
    private String share_desc_weibo;
    private String share_pic;

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getVote_count() {
        return vote_count;
    }

    public void setVote_count(int vote_count) {
        this.vote_count = vote_count;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(String is_vote) {
        this.is_vote = is_vote;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_desc_weibo() {
        return share_desc_weibo;
    }

    public void setShare_desc_weibo(String share_desc_weibo) {
        this.share_desc_weibo = share_desc_weibo;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    /**
     * Arguments follow the field declaration order across all 14 fields. Most are Strings, so
     * swapping two of them still compiles and quietly fills the wrong fields.
     */
    public BeautifulVoteBean(String ranking, String name, String content_id, int number, int vote_count, String file_count, String id, String is_vote, String pic, String share_url, String share_title, String share_desc, String share_desc_weibo, String share_pic) {
        this.ranking = ranking;
        this.name = name;
        this.content_id = content_id;
        this.number = number;
        this.vote_count = vote_count;
        this.file_count = file_count;
        this.id = id;
        this.is_vote = is_vote;
        this.pic = pic;
        this.share_url = share_url;
        this.share_title = share_title;
        this.share_desc = share_desc;
        this.share_desc_weibo = share_desc_weibo;
        this.share_pic = share_pic;
    }

    /**
     * Leaves every String field null and both ints 0 until setters fill them.
     */
    public BeautifulVoteBean() {
    }
}
