/*
 * Holds the order part of an order detail: order number, payment time, invoice number and link,
 * shipping status code and text, an explain text, and the t_user_id and t_user_password values.
 * Plain getters and setters store and return each value unchanged.
 */
package com.renraren.member.bean;

/** The order part of an order detail. */
public class OrderDetailsOrderBean {
	private String explain;
	private String invoice_no;
	private String invoice_url;
	private String order_no;
	/**
	 * Kept as a String; the bean neither parses nor formats the time.
	 */
	private String pay_time;
	/**
	 * An int, so an order read without this value shows status 0, and the matching text lives
	 * apart in shipping_word.
	 */
	private int shipping_status;
	private String shipping_word;
	private String t_user_id;
	/**
	 * Stored and returned unchanged, like every other field here.
	 */
	private String t_user_password;

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getInvoice_no() {
		return invoice_no;
	}

	public void setInvoice_no(String invoice_no) {
		this.invoice_no = invoice_no;
	}

	public String getInvoice_url() {
		return invoice_url;
	}

	public void setInvoice_url(String invoice_url) {
		this.invoice_url = invoice_url;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public int getShipping_status() {
		return shipping_status;
	}

	public void setShipping_status(int shipping_status) {
		this.shipping_status = shipping_status;
	}

	public String getShipping_word() {
		return shipping_word;
	}

	public void setShipping_word(String shipping_word) {
		this.shipping_word = shipping_word;
	}

	public String getT_user_id() {
		return t_user_id;
	}

	public void setT_user_id(String t_user_id) {
		this.t_user_id = t_user_id;
	}

	public String getT_user_password() {
		return t_user_password;
	}

	public void setT_user_password(String t_user_password) {
		this.t_user_password = t_user_password;
	}
}
