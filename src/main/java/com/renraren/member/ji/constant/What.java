/*
 * Message codes for handlers, covering view updates, failures and the database or network data
 * source.
 */
package com.renraren.member.ji.constant;

/**
 * ji-What常量类
 */

public class What {
	public static final int UPDATE_DATA_VIEW = 0;//更新页面
	public static final int CONNECT_FAIL = 1; //失败

	public static final int INIT_DATA_BY_DB = 2;// 通过数据库初始化数据
	public static final int INIT_DATA_BY_HTTP = 3;// 通过网络初始化数据
}
