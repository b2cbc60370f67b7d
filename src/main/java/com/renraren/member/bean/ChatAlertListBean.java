/*
 * Holds one entry of a private-message alert list: the recipient user id, the messaging target id,
 * and that target's nickname, avatar and send time. All five are Strings with plain getters and
 * setters.
 */
package com.renraren.member.bean;

public class ChatAlertListBean {
    private String to_user_id;
    private String im_to;
    private String im_to_name; //昵称
    private String im_to_avatar; //头像
    private String created_at; //私信发送的时间

    public String getIm_to() {
        return im_to;
    }

    public void setIm_to(String im_to) {
        this.im_to = im_to;
    }

    public String getIm_to_name() {
        return im_to_name;
    }

    public void setIm_to_name(String im_to_name) {
        this.im_to_name = im_to_name;
    }

    public String getIm_to_avatar() {
        return im_to_avatar;
    }

    public void setIm_to_avatar(String im_to_avatar) {
        this.im_to_avatar = im_to_avatar;
    }


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    /**
     * Parameters follow the field declaration order. All five are Strings, so passing them out of
     * order still compiles.
     */
    public ChatAlertListBean(String to_user_id, String im_to, String im_to_name, String im_to_avatar, String created_at) {
        this.to_user_id = to_user_id;
        this.im_to = im_to;
        this.im_to_name = im_to_name;
        this.im_to_avatar = im_to_avatar;
        this.created_at = created_at;
    }

    /**
     * Leaves every field null for filling through setters.
     */
    public ChatAlertListBean() {
    }
}
