package com.renraren.member.bean.game;

import com.renraren.member.bean.NewsListBean;
import java.util.List;

/**
 * A news card of the post-match info station. JsonGameUtil fills listFilePath, teamTitle, tag*,
 * beanType from the raw JSON; the parsed keys also present in NewsListBean are copied into the
 * public fields by the setters below.
 */
public class AfterGameInfoStationBean extends NewsListBean {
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

	@Override
	public void setDescription(String description) {
		super.setDescription(description);
		this.description = description;
	}

	@Override
	public void setHot_count(int hot_count) {
		super.setHot_count(hot_count);
		this.hot_count = hot_count;
	}

	@Override
	public void setId(String id) {
		super.setId(id);
		this.id = id;
	}

	@Override
	public void setShow_type(String show_type) {
		super.setShow_type(show_type);
		this.show_type = show_type;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		this.title = title;
	}
}
