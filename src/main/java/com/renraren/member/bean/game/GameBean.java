package com.renraren.member.bean.game;

/* 征战界面和新闻界面 */
public class GameBean {
}
