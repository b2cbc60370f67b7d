/*
 * Plain holder of the order confirm page, whose accessors only read or replace fields; delivery
 * data sits in the nested OrderDetailsUserBean.
 */
package com.renraren.member.bean;

/** The order confirm page: goods and the user's address. */
public class ConfirmOrderBean {
	private String goods_name;
	private int goods_type;
	/**
	 * goods_type, is_phone and score are ints, so they read 0 when the value was never set.
	 */
	private int is_phone;
	private int score;
	private OrderDetailsUserBean user;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(int goods_type) {
		this.goods_type = goods_type;
	}

	public int getIs_phone() {
		return is_phone;
	}

	public void setIs_phone(int is_phone) {
		this.is_phone = is_phone;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public OrderDetailsUserBean getUser() {
		return user;
	}

	public void setUser(OrderDetailsUserBean user) {
		this.user = user;
	}
}
