/*
 * Stores five share strings with plain getters and setters and implements Serializable, which
 * makes every subclass, such as ShareBean, serializable along with its own fields.
 */
package com.renraren.member.bean;

import java.io.Serializable;

/** The share texts (share_* keys) that pages send along with their content. */
public class ShareInfoBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
	 * or retyping a field changes it and breaks reading back instances serialized before the
	 * change.
	 */
	private String share_desc;
	private String share_desc_weibo;
	private String share_pic;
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
