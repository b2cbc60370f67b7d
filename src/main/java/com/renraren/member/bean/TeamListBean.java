/*
 * Holds one team's data for team lists and detail lists: id, title and logo, member and thread
 * totals, match statistics, points, seat counts and a style color. Most fields start as "0", and
 * their getters also return "0" when a null was set, so those values never reach callers as null.
 * id, title and logo have no initializer but use the same "0" fallback in their getters.
 * last_seat_count, seat_count and style_color have neither, so they can return null.
 */
package com.renraren.member.bean;

/**
 * 球队列表、详情列表数据
 */
public class TeamListBean {
    private String id;
    private String title;
    private String logo;
    /**
     * These "0" initializers cover an object that is never filled. The getters' null checks also
     * cover a later explicit null. For example, setWin(null) followed by getWin() returns "0".
     */
    private String user_total = "0";
    private String thread_total = "0";
    private String num = "0";
    private String count = "0";
    private String win = "0";
    private String lose = "0";
    private String draw = "0";
    private String goal = "0";
    private String losegoal = "0";
    private String truegoal = "0";
    private String score = "0";
    /**
     * No default and no getter fallback, so this and seat_count can come back null.
     */
    private String last_seat_count;
    private String seat_count;

    public String getLast_seat_count() {
        return last_seat_count;
    }

    public void setLast_seat_count(String last_seat_count) {
        this.last_seat_count = last_seat_count;
    }

    public String getSeat_count() {
        return seat_count;
    }

    public void setSeat_count(String seat_count) {
        this.seat_count = seat_count;
    }

    public String getId() {
        return id==null?"0":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        // A missing title reads as the string "0", not as an empty string, just like the numeric
        // fields.
        return title==null?"0":title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        // A missing logo also reads as "0". Code that loads an image must treat that as no logo.
        return logo==null?"0":logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUser_total() {
        return user_total==null?"0":user_total;
    }

    public void setUser_total(String user_total) {
        this.user_total = user_total;
    }

    public String getThread_total() {
        return thread_total==null?"0":thread_total;
    }

    public void setThread_total(String thread_total) {
        this.thread_total = thread_total;
    }

    public String getNum() {
        return num==null?"0":num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCount() {
        return count==null?"0":count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getWin() {
        return win==null?"0":win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public String getLose() {
        return lose==null?"0":lose;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getDraw() {
        return draw==null?"0":draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getGoal() {
        return goal==null?"0":goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public String getLosegoal() {
        return losegoal==null?"0":losegoal;
    }

    public void setLosegoal(String losegoal) {
        this.losegoal = losegoal;
    }

    public String getTruegoal() {
        // Returned as stored. The class does not compute it from goal and losegoal, so all three
        // can disagree.
        return truegoal==null?"0":truegoal;
    }

    public void setTruegoal(String truegoal) {
        this.truegoal = truegoal;
    }

    public String getScore() {
        return score==null?"0":score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStyle_color() {
        // Has no fallback and returns null until set.
        return style_color;
    }

    public void setStyle_color(String style_color) {
        this.style_color = style_color;
    }

    /**
     * Declared last, after its accessors. It has no initializer, so it starts null.
     */
    private String style_color;
}
