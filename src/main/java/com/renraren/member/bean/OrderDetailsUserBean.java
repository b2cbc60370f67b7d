/*
 * Holds the receiver data of an order: address, name, phone and remark. These are four Strings
 * with plain getters and setters that store values unchanged, null included.
 */
package com.renraren.member.bean;

/** Address of an order. */
public class OrderDetailsUserBean {
	private String address;
	private String name;
	private String phone;
	private String remark;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
