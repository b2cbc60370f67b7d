package com.renraren.member.bean;

/** An expert who guessed a match of a fund round. */
public class GuessexpertRoundGuessExpertBean {
	private String expert_avatar;

	public String getExpert_avatar() {
		return expert_avatar;
	}

	public void setExpert_avatar(String expert_avatar) {
		this.expert_avatar = expert_avatar;
	}
}
