/*
 * Adds unprefixed desc, desc_weibo, pic, title and url fields to the share_* fields inherited from
 * ShareInfoBean, so one object can hold either key set; the two sets are separate fields, and
 * setting one never fills the other.
 */
package com.renraren.member.bean;

/** Share texts of a page; some screens send share_* keys, others title/desc/pic/url. */
public class ShareBean extends ShareInfoBean {
	private String desc;
	private String desc_weibo;
	private String pic;
	private String title;
	private String url;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc_weibo() {
		return desc_weibo;
	}

	public void setDesc_weibo(String desc_weibo) {
		this.desc_weibo = desc_weibo;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
