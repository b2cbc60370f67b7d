/*
 * Holds the girlfriend details that GirlFriendHotPictureBean.setGf_info copies into its own flat
 * fields: names, icon, relationship, like text, team logo and share content. Getters return stored
 * values as they are, so unset fields come back null.
 */
package com.renraren.member.bean;

import java.io.Serializable;

public class GirlFriendInfo implements Serializable {
    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    private String team_logo;

    public String getLike() {

        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    private String like;
    /**
     * Handed over by reference in GirlFriendHotPictureBean.setGf_info, so both beans end up
     * sharing one ShareBean object.
     */
    ShareBean share;//分享内容

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    private String gf_name;
    private String gf_icon;
    /**
     * Copied into GirlFriendHotPictureBean's player_name, not into a field of the same name.
     */
    private String bf_name;
    private String relationship;

    public String getGf_name() {
        return gf_name;
    }

    public void setGf_name(String gf_name) {
        this.gf_name = gf_name;
    }

    public String getGf_icon() {
        return gf_icon;
    }

    public void setGf_icon(String gf_icon) {
        this.gf_icon = gf_icon;
    }

    public String getBf_name() {
        return bf_name;
    }

    public void setBf_name(String bf_name) {
        this.bf_name = bf_name;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }
}
