/*
 * Public-field holder for one live source of a match: its logo and name.
 */
package com.renraren.member.bean;

public class GameLiveSourceBean {
    public String logo;
    public String name;
}
