/*
 * Groups the profile's plain strings (avatar, cover, name, phone) with nested objects for im,
 * score, team, the invite picture and the invite share texts. Nested fields stay null until set,
 * so readers must check them before calling their getters. sex is a primitive int and reads 0 when
 * never set, which cannot be told apart from an explicit 0.
 */
package com.renraren.member.bean;

/** The signed-in user's profile (data of the user info request). */
public class UserInformationBean {
	private String avatar;
	private String cover;
	private UserInfoIMBean im;
	private InviteAd invite_ad;
	/**
	 * ShareBean here holds both the inherited share_* fields and the unprefixed ones, so readers
	 * should check whichever set is filled.
	 */
	private ShareBean invite_share;
	private String name;
	private String phone;
	private UserInfoScoreBean score;
	private int sex;
	private UserInfoTeamBean team;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public UserInfoIMBean getIm() {
		return im;
	}

	public void setIm(UserInfoIMBean im) {
		this.im = im;
	}

	public InviteAd getInvite_ad() {
		return invite_ad;
	}

	public void setInvite_ad(InviteAd invite_ad) {
		this.invite_ad = invite_ad;
	}

	public ShareBean getInvite_share() {
		return invite_share;
	}

	public void setInvite_share(ShareBean invite_share) {
		this.invite_share = invite_share;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public UserInfoScoreBean getScore() {
		return score;
	}

	public void setScore(UserInfoScoreBean score) {
		this.score = score;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public UserInfoTeamBean getTeam() {
		return team;
	}

	public void setTeam(UserInfoTeamBean team) {
		this.team = team;
	}

	/** The invite picture (url) shared with the invite texts. */
	public static class InviteAd {
		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
