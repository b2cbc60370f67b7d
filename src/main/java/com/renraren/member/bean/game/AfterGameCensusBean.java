package com.renraren.member.bean.game;

/*
 * item Type 普通赛事 5（统计页面）
 */
public class AfterGameCensusBean {
	/**
	 * The only field; it starts at 0 until set.
	 */
	public float score;// total统计占比 最大值
}
