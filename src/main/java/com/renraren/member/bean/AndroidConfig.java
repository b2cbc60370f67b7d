/*
 * Plain holder of device and network facts, all kept as text, whose accessors only read or replace
 * fields; it holds the values but gathers none itself.
 */
package com.renraren.member.bean;

/** Device facts collected on the phone and sent to the server. */
public class AndroidConfig {
	/**
	 * Every field is a String, so values that look numeric are carried as text, and any field left
	 * unset stays null.
	 */
	private String android_id;
	/**
	 * ip and mac are single strings, so one address of each kind is held even on a device with
	 * several.
	 */
	private String ip;
	private String mac;
	private String manufacturer;
	private String model;
	private String network_country;
	private String network_operator;
	private String network_operator_name;
	/**
	 * network_type and phone_type are text too, so any numeric code travels in its string form and
	 * must be parsed by the reader.
	 */
	private String network_type;
	private String phone;
	private String phone_type;
	private String sim_country;
	private String sim_operator;
	private String sim_operator_name;
	private String sim_serial_number;
	private String sim_state;
	private String subscriber_id;
	/**
	 * No setter checks or trims its input: each stores whatever string it gets, null included, and
	 * the matching getter hands it back unchanged.
	 */
	private String voice_mail_number;

	public String getAndroid_id() {
		return android_id;
	}

	public void setAndroid_id(String android_id) {
		this.android_id = android_id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getNetwork_country() {
		return network_country;
	}

	public void setNetwork_country(String network_country) {
		this.network_country = network_country;
	}

	public String getNetwork_operator() {
		return network_operator;
	}

	public void setNetwork_operator(String network_operator) {
		this.network_operator = network_operator;
	}

	public String getNetwork_operator_name() {
		return network_operator_name;
	}

	public void setNetwork_operator_name(String network_operator_name) {
		this.network_operator_name = network_operator_name;
	}

	public String getNetwork_type() {
		return network_type;
	}

	public void setNetwork_type(String network_type) {
		this.network_type = network_type;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone_type() {
		return phone_type;
	}

	public void setPhone_type(String phone_type) {
		this.phone_type = phone_type;
	}

	public String getSim_country() {
		return sim_country;
	}

	public void setSim_country(String sim_country) {
		this.sim_country = sim_country;
	}

	public String getSim_operator() {
		return sim_operator;
	}

	public void setSim_operator(String sim_operator) {
		this.sim_operator = sim_operator;
	}

	public String getSim_operator_name() {
		return sim_operator_name;
	}

	public void setSim_operator_name(String sim_operator_name) {
		this.sim_operator_name = sim_operator_name;
	}

	public String getSim_serial_number() {
		return sim_serial_number;
	}

	public void setSim_serial_number(String sim_serial_number) {
		this.sim_serial_number = sim_serial_number;
	}

	public String getSim_state() {
		return sim_state;
	}

	public void setSim_state(String sim_state) {
		this.sim_state = sim_state;
	}

	public String getSubscriber_id() {
		return subscriber_id;
	}

	public void setSubscriber_id(String subscriber_id) {
		this.subscriber_id = subscriber_id;
	}

	public String getVoice_mail_number() {
		return voice_mail_number;
	}

	public void setVoice_mail_number(String voice_mail_number) {
		this.voice_mail_number = voice_mail_number;
	}
}
