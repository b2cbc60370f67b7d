/*
 * Holds the profile of a user signed in through a third-party platform as public fields; toString
 * prints them for logging.
 */
package com.renraren.member.helper;

public class OAuthUserBean {


    public String platformName;

    public String oAuthid;

    /**
     * 昵称
     */
    public String nickName;
    /**
     * 市
     */
    public String city;
    /**
     * 省
     */
    public String province;
    /**
     * 性别
     */
    public String gender;

    /**
     * 头像url
     */
    public String portraitUrl;

    @Override
    public String toString() {
        // Prints each field, including null ones, with Chinese labels.
        return "用户信息 [" +
                "平台名称=" + platformName +
                ", userId=" + oAuthid +
                ", 昵称=" + nickName +
                ", 市=" + city +
                ", 省=" + province +
                ", 性别=" + gender +
                ", 头像url=" + portraitUrl +
                "]";
    }
}
