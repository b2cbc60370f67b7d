/*
 * Carries one girlfriend picture entry: display text (names, relationship, icon, like text, team
 * logo), share content, two numeric ids and a URL. The display fields and share can be set one at
 * a time or filled together by setGf_info, which copies them out of a GirlFriendInfo; for each
 * field, whichever setter runs last wins. The class is Serializable, so serializing it also
 * requires every field's type, ShareBean included, to be serializable.
 */
package com.renraren.member.bean;

import java.io.Serializable;

public class GirlFriendHotPictureBean implements Serializable {

    private String gf_name;
    private String relationship;
    private String gf_icon;
    private String player_name;
    private String team_logo;
    private String like;
    private int id;
    private int player_gf_id;
    private String url;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    /**
     * Package-private and declared among the accessors; setGf_info overwrites it with the info's
     * share whenever it is given a non-null info.
     */
    ShareBean share;//分享内容

    public String getTeam_logo() {
        return team_logo;
    }

    public void setTeam_logo(String team_logo) {
        this.team_logo = team_logo;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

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

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPlayer_gf_id() {
        return player_gf_id;
    }

    public void setPlayer_gf_id(int player_gf_id) {
        this.player_gf_id = player_gf_id;
    }

    public String getUrl() {
        // Null becomes "", so callers can load or compare the URL without a null check.
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public GirlFriendInfo getGf_info() {
        return gf_info;
    }

    /**
     * A null argument clears gf_info but keeps the display fields and share copied earlier; a
     * non-null one replaces all seven of them, null values included, with player_name taken from
     * bf_name.
     */
    public void setGf_info(GirlFriendInfo gf_info) {
        this.gf_info = gf_info;
        if(gf_info!=null){
            this.relationship =gf_info.getRelationship();
            this.player_name =gf_info.getBf_name();
            this.gf_icon=gf_info.getGf_icon();
            this.gf_name=gf_info.getGf_name();
            this.like=gf_info.getLike();
            this.team_logo=gf_info.getTeam_logo();
            this.share=gf_info.getShare();
        }
    }

    private GirlFriendInfo gf_info;
}
