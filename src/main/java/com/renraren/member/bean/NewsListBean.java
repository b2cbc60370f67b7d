/*
 * Carries one row of the news list in a shape wide enough for every card kind. It has text fields,
 * pictures (file), tags, teams, votes, recommended modules, an embedded match card, a referee and
 * video data. Any field left out of the data stays null, or 0 for the ints, so a card must read
 * only the fields it needs and check them. The bean itself never checks which fields are filled.
 * Lists and objects are stored and returned by reference.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/** One row of the news list; show_type picks the card, module/value what a tap opens. */
public class NewsListBean {
	/**
	 * action_alias, hot_count and is_video are ints, so a row without them reads 0 and any caller
	 * testing them treats that row as if 0 had been sent.
	 */
	private int action_alias;
	private RecommendInfoBean body;
	private String description;
	/**
	 * file uses the package-level ImagePathBean, which is Serializable, not the nested one in
	 * MyOrderItemBean.
	 */
	private ArrayList<ImagePathBean> file;
	private int hot_count;
	private String id;
	private String info;
	private String input_time;
	private int is_video;
	private ArrayList<RecommendModuleBean> list;
	/**
	 * match embeds a whole MatchBean, while referee is a separate ScoreInfoBean set on its own, so
	 * a row can carry either without the other.
	 */
	private MatchBean match;
	private String module;
	private String recommend_title;
	private ScoreInfoBean referee;
	private String show_type;
	private ArrayList<TagBean> tag;
	private ArrayList<TeamBean> team;
	private String title;
	private String value;
	/**
	 * vcName does not follow the snake_case of the other fields, so a mapper matching keys by
	 * field name looks for the key vcName exactly.
	 */
	private String vcName;
	private String video_cover;
	/**
	 * getVote returns the same list the setter received, so changes to it show in this row.
	 */
	private ArrayList<NewsVoteBean> vote;

	public int getAction_alias() {
		return action_alias;
	}

	public void setAction_alias(int action_alias) {
		this.action_alias = action_alias;
	}

	public RecommendInfoBean getBody() {
		return body;
	}

	public void setBody(RecommendInfoBean body) {
		this.body = body;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<ImagePathBean> getFile() {
		return file;
	}

	public void setFile(ArrayList<ImagePathBean> file) {
		this.file = file;
	}

	public int getHot_count() {
		return hot_count;
	}

	public void setHot_count(int hot_count) {
		this.hot_count = hot_count;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getInput_time() {
		return input_time;
	}

	public void setInput_time(String input_time) {
		this.input_time = input_time;
	}

	public int getIs_video() {
		return is_video;
	}

	public void setIs_video(int is_video) {
		this.is_video = is_video;
	}

	public ArrayList<RecommendModuleBean> getList() {
		return list;
	}

	public void setList(ArrayList<RecommendModuleBean> list) {
		this.list = list;
	}

	public MatchBean getMatch() {
		return match;
	}

	public void setMatch(MatchBean match) {
		this.match = match;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public String getRecommend_title() {
		return recommend_title;
	}

	public void setRecommend_title(String recommend_title) {
		this.recommend_title = recommend_title;
	}

	public ScoreInfoBean getReferee() {
		return referee;
	}

	public void setReferee(ScoreInfoBean referee) {
		this.referee = referee;
	}

	public String getShow_type() {
		return show_type;
	}

	public void setShow_type(String show_type) {
		this.show_type = show_type;
	}

	public ArrayList<TagBean> getTag() {
		return tag;
	}

	public void setTag(ArrayList<TagBean> tag) {
		this.tag = tag;
	}

	public ArrayList<TeamBean> getTeam() {
		return team;
	}

	public void setTeam(ArrayList<TeamBean> team) {
		this.team = team;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getVcName() {
		return vcName;
	}

	public void setVcName(String vcName) {
		this.vcName = vcName;
	}

	public String getVideo_cover() {
		return video_cover;
	}

	public void setVideo_cover(String video_cover) {
		this.video_cover = video_cover;
	}

	public ArrayList<NewsVoteBean> getVote() {
		return vote;
	}

	public void setVote(ArrayList<NewsVoteBean> vote) {
		this.vote = vote;
	}
}
