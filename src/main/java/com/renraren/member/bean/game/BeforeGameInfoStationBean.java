package com.renraren.member.bean.game;

import java.util.List;

/**
 * A news card of the pre-match info station; listFilePath, teamTitle, tag*, beanType are filled by
 * JsonGameUtil from the raw JSON.
 */
public class BeforeGameInfoStationBean {
	public int beanType;
	public String description;
	public int hot_count;
	public String id;
	public List<String> listFilePath;
	public String show_type;
	public String tagColor;
	public String tagName;
	public String teamTitle;
	public String title;

	public String getId() {
		return id;
	}

	public void setHot_count(int hot_count) {
		this.hot_count = hot_count;
	}
}
