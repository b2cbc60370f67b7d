/*
 * Holds one user's vote submission: who voted, their group, the submitted result as a fastjson
 * JSONArray, a winning flag with its round name, and the submission time. getResultStr turns the
 * nested result array into one display line. All other members only store and return values, so
 * result must be set, by setter or constructor, before getResultStr has anything to show.
 */
package com.renraren.member.bean;

import com.alibaba.fastjson.JSONArray;

public class NewDetailsVoteBean {
    private   String user_id;//用户id
    private  String name;//用户名称
    private  String avatar;//用户头像
    private  String user_auth_name;//用户身份名称
    private String user_group_id;//用户身份id
    /**
     * Read by getResultStr as an array of arrays: each element is itself a JSONArray of strings.
     */
    private JSONArray result;//提交结果
    /**
     * An int flag, so it reads 0 until set.
     */
    private  int winning;//是否中奖
    private  String winning_name;//中奖期数
    private  String created_at;//提交时间

    /**
     * Wraps each string of every inner array in square brackets and puts " · " between inner
     * arrays but not after the last one. For example, [["A","B"],["C"]] gives "[A][B] · [C]". A
     * null or empty result gives "". An empty inner array adds nothing but still gets a separator,
     * so [[],["C"]] gives " · [C]".
     */
    public String getResultStr() {
        String show_context = "";
        if (result != null && result.size() > 0) {
            for (int i = 0; i < result.size(); i++) {
                JSONArray onedata = result.getJSONArray(i);
                for (int j = 0; j < onedata.size(); j++) {
                    show_context += "["+onedata.getString(j)+"]";
                }

                // The index check stops a trailing separator after the final group.
                if (i < result.size() - 1) {
                    show_context += " · ";
                }
            }
        }
        return show_context;
    }
    
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAvatar() {
        return avatar;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
    public String getUser_auth_name() {
        return user_auth_name;
    }
    public void setUser_auth_name(String user_auth_name) {
        this.user_auth_name = user_auth_name;
    }
    public String getUser_group_id() {
        return user_group_id;
    }
    public void setUser_group_id(String user_group_id) {
        this.user_group_id = user_group_id;
    }
    public JSONArray getResult() {
        return result;
    }
    public void setResult(JSONArray result) {
        this.result = result;
    }
    public int getWinning() {
        return winning;
    }
    public void setWinning(int winning) {
        this.winning = winning;
    }
    public String getWinning_name() {
        return winning_name;
    }
    public void setWinning_name(String winning_name) {
        this.winning_name = winning_name;
    }
    /**
     * Sets all nine fields at once, including result, which getResultStr reads.
     */
    public NewDetailsVoteBean(String user_id, String name, String avatar,
                              String user_auth_name, String user_group_id,
                              JSONArray result, int winning, String winning_name, String created_at) {
        super();
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
        this.user_auth_name = user_auth_name;
        this.user_group_id = user_group_id;
        this.result = result;
        this.winning = winning;
        this.winning_name = winning_name;
        this.created_at = created_at;
    }
    public NewDetailsVoteBean() {
        super();
    }

}
