/*
 * Public-field holder for one match content entry: id, title and input time.
 */
package com.renraren.member.bean;

public class GameContentBean {
    public String id;
    public String title;
    public String input_time;
}
