package com.renraren.member.bean;

import java.util.List;

/** A referee page. */
public class RefereeDetalisListBean {
	private String age;
	private String area;
	private String avatar;
	private List<RefereeDetailsItemBean> data;
	private String level;
	private String name;
	private String share_desc;
	private String share_desc_weibo;
	private String share_pic;
	private String share_title;
	private String share_url;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public List<RefereeDetailsItemBean> getData() {
		return data;
	}

	public void setData(List<RefereeDetailsItemBean> data) {
		this.data = data;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShare_desc() {
		return share_desc;
	}

	public void setShare_desc(String share_desc) {
		this.share_desc = share_desc;
	}

	public String getShare_desc_weibo() {
		return share_desc_weibo;
	}

	public void setShare_desc_weibo(String share_desc_weibo) {
		this.share_desc_weibo = share_desc_weibo;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
