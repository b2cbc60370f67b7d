/*
 * Holds one order's pay parameters, all as strings, together with order_no, the order they belong
 * to; each value is stored exactly as set, with no formatting or checking here.
 */
package com.renraren.member.bean;

/** WeChat pay parameters of an order (put into a PayReq). */
public class WechatPayBean {
	private String appId;
	private String nonceStr;
	private String order_no;
	private String packageValue;
	private String partnerId;
	private String prepayId;
	/**
	 * sign covers the other pay parameters, so they must be passed on exactly as received;
	 * changing any one of them makes the signature check fail.
	 */
	private String sign;
	private String timeStamp;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}
}
