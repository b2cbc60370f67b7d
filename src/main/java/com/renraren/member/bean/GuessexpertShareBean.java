package com.renraren.member.bean;

/** Share texts of the expert pages. */
public class GuessexpertShareBean {
	private String share_desc;
	private String share_desc_weibo;
	private String share_title;
	private String share_url;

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
