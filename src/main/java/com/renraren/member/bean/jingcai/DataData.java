package com.renraren.member.bean.jingcai;

/** Text module of the guess page: a body shown at font_size (a number as text). */
public class DataData {
	private String body;
	private String font_size;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getFont_size() {
		return font_size;
	}

	public void setFont_size(String font_size) {
		this.font_size = font_size;
	}
}
