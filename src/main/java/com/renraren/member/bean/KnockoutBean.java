package com.renraren.member.bean;

import java.util.List;

/** One knockout round: key "1", "2", "4", "8" (matches left), group its name, match its matches. */
public class KnockoutBean {
	private String key;
	private String group;
	private List<KnockoutMatchBean> match;

	public KnockoutBean(String key, String group, List<KnockoutMatchBean> match) {
		this.key = key;
		this.group = group;
		this.match = match;
	}

	public String getKey() {
		return key;
	}

	public List<KnockoutMatchBean> getMatch() {
		return match;
	}
}
