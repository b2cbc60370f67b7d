/*
 * Plain holder of the coin help page, whose accessors only read or replace fields.
 */
package com.renraren.member.bean;

import java.util.List;

/** The coin help page. */
public class GetSoninsHelpBean {
	/**
	 * gold_explain lists GetSoninsHeipItemBean entries, which carry a name and a description but
	 * no amount; it is returned by reference and is null until set.
	 */
	private List<GetSoninsHeipItemBean> gold_explain;
	private String info;
	private String parameter;
	private String subtitle;
	private String title;

	public List<GetSoninsHeipItemBean> getGold_explain() {
		return gold_explain;
	}

	public void setGold_explain(List<GetSoninsHeipItemBean> gold_explain) {
		this.gold_explain = gold_explain;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
