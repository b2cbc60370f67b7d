/*
 * Holds a plain answer; errcode is an int, so an answer read without it holds 0.
 */
package com.renraren.member.bean;

/** A plain answer: errcode and message. */
public class ResultBean {
	private int errcode;
	private String message;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
