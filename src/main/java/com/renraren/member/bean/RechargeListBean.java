/*
 * Describes one recharge tier: id, name, coin amount, price in yuan, bonus coins with their
 * explanation text, exchange ratio, default-selection flag, and an Apple product id. It has plain
 * accessors only. The int fields default to 0 and the object fields to null.
 */
package com.renraren.member.bean;

/**
 * 账户充值list的bean
 */
public class RechargeListBean {
    private String give_explain;//赠送金币说明
    private String not_give;//赠送金币
    /**
     * Only 1 marks the tier as preselected. With the default 0, no tier is preselected until the
     * value is set.
     */
    private int default_check;//默认是否选择，1 默认选中
    private String id;//金币充值级别ID
    private String name;//金币名称
    private int gold_num;//充值金币数量
    /**
     * A boxed Float, so it can be null. Assigning getPrice() to a primitive float then throws
     * NullPointerException on unboxing.
     */
    private Float price;//充值金额（元）
    /**
     * An int count of bonus coins, while not_give and give_explain hold text about the bonus. The
     * class does not keep the three consistent.
     */
    private int give_num;//赠送金币
    private int exchange_num;//兑换比例
    private String appleid;//苹果充值ID
    public String getGive_explain() {
        return give_explain;
    }

    public void setGive_explain(String give_explain) {
        this.give_explain = give_explain;
    }

    public String getNot_give() {
        return not_give;
    }

    public void setNot_give(String not_give) {
        this.not_give = not_give;
    }

    public int getDefault_check() {
        return default_check;
    }

    public void setDefault_check(int default_check) {
        this.default_check = default_check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getName() {
        return name;
    }


    public void setName(String name) {
        this.name = name;
    }


    public int getGold_num() {
        return gold_num;
    }


    public void setGold_num(int gold_num) {
        this.gold_num = gold_num;
    }


    /**
     * Returns the same Float reference that was stored. A null price passes through unchanged.
     */
    public Float getPrice() {
        return price;
    }


    public void setPrice(Float price) {
        this.price = price;
    }


    public int getGive_num() {
        return give_num;
    }


    public void setGive_num(int give_num) {
        this.give_num = give_num;
    }


    public int getExchange_num() {
        return exchange_num;
    }


    public void setExchange_num(int exchange_num) {
        this.exchange_num = exchange_num;
    }

    public String getAppleid() {
        return appleid;
    }

    public void setAppleid(String appleid) {
        this.appleid = appleid;
    }
}
