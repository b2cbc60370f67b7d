package com.renraren.member.bean;

import java.util.List;

/** A title a team won and the years it won it. */
public class CommunityDataHonorBean {
	private String image;
	private String name;
	private List<String> year;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getYear() {
		return year;
	}

	public void setYear(List<String> year) {
		this.year = year;
	}
}
