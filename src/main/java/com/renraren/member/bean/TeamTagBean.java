/*
 * Holds one entry's display fields (img, name) next to its routing fields (module, value,
 * app_extras). Because it is Serializable and app_extras is a non-transient field, writing a whole
 * instance works only if IntentBean is Serializable too.
 */
package com.renraren.member.bean;

import java.io.Serializable;

/** A tag/entry of a team page; module/value say what a tap opens. */
public class TeamTagBean implements Serializable {
	private IntentBean app_extras;
	private String img;
	private String module;
	private String name;
	private String value;

	public IntentBean getApp_extras() {
		return app_extras;
	}

	public void setApp_extras(IntentBean app_extras) {
		this.app_extras = app_extras;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
