/*
 * Two int codes for pre-match card kinds: small is 0, large is 1.
 */
package com.renraren.member.bean.game;

/* 赛前情报bean的类型*/
public class BeforeGameInfoStationBeanType {
	public static final int small=0;//小卡片
    public static final int large=1;//大卡片
}
