/*
 * Carries only beanType, an int that is 0 until assigned.
 */
package com.renraren.member.bean.game;

/*
 * 进行中数据
 * 
 */

public class InGameDataBean {

	public int beanType;
}
