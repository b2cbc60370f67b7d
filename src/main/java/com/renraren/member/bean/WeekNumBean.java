/*
 * Holds three int counters with plain accessors. As primitives they read 0 when never set, so a
 * missing value can't be told apart from a real zero.
 */
package com.renraren.member.bean;

public class WeekNumBean {
    private int week_count;
    private int task_count;
    private int luck_count;
    public int getWeek_count() {
        return week_count;
    }
    public void setWeek_count(int week_count) {
        this.week_count = week_count;
    }
    public int getTask_count() {
        return task_count;
    }
    public void setTask_count(int task_count) {
        this.task_count = task_count;
    }
    public int getLuck_count() {
        return luck_count;
    }
    public void setLuck_count(int luck_count) {
        this.luck_count = luck_count;
    }
}
