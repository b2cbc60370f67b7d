/*
 * Carries a payment result as a code and a message, both Strings stored and returned unchanged.
 */
package com.renraren.member.bean;

/** Result of a payment. */
public class PayResultBean {
	private String code;
	private String msg;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
