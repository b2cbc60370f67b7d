/*
 * Two int codes for post-match card kinds: small is 0, large is 1.
 */
package com.renraren.member.bean.game;

/* 赛后情报bean的类型*/
public class AfterGameInfoStationBeanType {
	public static final int small=0;//小卡片
    public static final int large=1;//大卡片
}
