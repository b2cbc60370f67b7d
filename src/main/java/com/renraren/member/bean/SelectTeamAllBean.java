package com.renraren.member.bean;

import android.widget.LinearLayout;

/** A team box of the home team chooser (to reset the frames of the others when one is chosen). */
public class SelectTeamAllBean {
	private String id;
	private LinearLayout linearLayout;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public void setLinearLayout(LinearLayout linearLayout) {
		this.linearLayout = linearLayout;
	}
}
