/*
 * Holds a single string identifier, im_user_id, through a plain getter and setter, null until set.
 */
package com.renraren.member.bean;

public class UserIMBean {
    private String im_user_id;

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String im_user_id) {
        this.im_user_id = im_user_id;
    }
}
