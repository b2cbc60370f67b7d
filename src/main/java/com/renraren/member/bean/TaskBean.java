/*
 * Describes one task entry: id, alias, score and experience rewards, two value fields, a link,
 * button text, a title, a received flag, and a display rule. There is no constructor, so every int
 * reads 0 and every String null until set. display_rule is declared after the other accessors but
 * works the same way.
 */
package com.renraren.member.bean;

/**
 * 新手任务
 */
public class TaskBean {
    private int id;//id
    private String alias;//别名
    private int score;//积分
    private int experience;//经验
    /**
     * task_value and value are two separate ints. Nothing in the class relates them, so any
     * progress comparison between them happens in the caller.
     */
    private int task_value;
    private String task_url;
    private int value;
    private String task_btn;
    private String title;
    /**
     * An int flag, so an unset task reads 0.
     */
    private int is_receive;//是否已领取

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getTask_value() {
        return task_value;
    }

    public void setTask_value(int task_value) {
        this.task_value = task_value;
    }

    public String getTask_url() {
        return task_url;
    }

    public void setTask_url(String task_url) {
        this.task_url = task_url;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getTask_btn() {
        return task_btn;
    }

    public void setTask_btn(String task_btn) {
        this.task_btn = task_btn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(int is_receive) {
        this.is_receive = is_receive;
    }

    /**
     * Declared below the other members. Field order does not affect how it is stored or read.
     */
    private int display_rule;

    public int getDisplay_rule() {
        return display_rule;
    }

    public void setDisplay_rule(int display_rule) {
        this.display_rule = display_rule;
    }
}
