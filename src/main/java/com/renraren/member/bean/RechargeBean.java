/*
 * Carries recharge page settings: two int flags for the Alipay and WeChat channels, the selected
 * pay method, the score balance, a description, and the list of RechargeListBean options. There is
 * no constructor, so the int fields read 0 and the others read null until set. By the field
 * comments, 0 means a channel is off.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

/**
 * 账户充值
 */
public class RechargeBean {

    /**
     * Only 1 enables the channel. Any other value, including the default 0, reads as off.
     */
    private int is_alipay;//1开启爱贝支付宝充值，0不开启
    private int is_wechatpay;//1开启爱贝微信充值，0不开启
    /**
     * Compared as a string. The field comment lists alipay, wechatpay and applepay as the current
     * values.
     */
    private String pay_selected;//支付方式 现有值（alipay:支付宝支付，wechatpay:微信支付，applepay:苹果支付）
    private int score;//积分余额
    private String desc;//描述
    /**
     * null until setList runs, so iterating it before that throws NullPointerException.
     */
    private ArrayList<RechargeListBean> list;
    public int getIs_alipay() {
        return is_alipay;
    }

    public void setIs_alipay(int is_alipay) {
        this.is_alipay = is_alipay;
    }

    public int getIs_wechatpay() {
        return is_wechatpay;
    }

    public void setIs_wechatpay(int is_wechatpay) {
        this.is_wechatpay = is_wechatpay;
    }

    public String getPay_selected() {
        return pay_selected;
    }

    public void setPay_selected(String pay_selected) {
        this.pay_selected = pay_selected;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getDesc() {
        return desc;
    }
    public void setDesc(String desc) {
        this.desc = desc;
    }
    public ArrayList<RechargeListBean> getList() {
        return list;
    }
    public void setList(ArrayList<RechargeListBean> list) {
        this.list = list;
    }



}
