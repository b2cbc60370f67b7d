/*
 * Wraps a single list of TagBean, supplied through the constructor or setTag. The no-argument
 * constructor leaves the list null.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/**
 * 资讯详情
 */
public class NewsDetailsBean {

	private ArrayList<TagBean> tag;
	public ArrayList<TagBean> getTag() {
		return tag;
	}
	public void setTag(ArrayList<TagBean> tag) {
		this.tag = tag;
	}
	public NewsDetailsBean(ArrayList<TagBean> tag) {
		super();
		this.tag = tag;
	}
	public NewsDetailsBean() {
		super();
	}
	
}
