/*
 * Holds the details of one exchangeable goods item: type, name, score cost, stock, unit, limits,
 * description, parameters, exchanged count, order status, score used, score left, and its images.
 * Most values stay as strings exactly as received, so callers parse them before any arithmetic.
 * order_status and surplus_score are ints and read 0 when never set. Unlike the girlfriend beans,
 * it does not implement Serializable.
 */
package com.renraren.member.bean;

import java.util.ArrayList;

public class GoodsDetailsBean {
    private String id;
    private String goods_type;
    private String goods_name;
    private String score;
    /**
     * The same-named goods_number and limit_number fields in IntegralMalListBean are commented as
     * total stock and exchange limit, with "0" meaning no limit.
     */
    private String goods_number;
    private String goods_unit;
    private String limit_number;
    private String goods_desc;
    private String goods_parameter;
    private String exchange_number;
    private int order_status;
    private String use_score;
    /**
     * An int, unlike score and use_score, so it defaults to 0 and a missing value cannot be told
     * apart from a real zero.
     */
    private int surplus_score;
    /**
     * Null until set; getFile hands out this same list, so edits made by a caller change the
     * bean's images.
     */
    private ArrayList<ImagePathBean> file;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGoods_unit() {
        return goods_unit;
    }

    public void setGoods_unit(String goods_unit) {
        this.goods_unit = goods_unit;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getLimit_number() {
        return limit_number;
    }

    public void setLimit_number(String limit_number) {
        this.limit_number = limit_number;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_parameter() {
        return goods_parameter;
    }

    public void setGoods_parameter(String goods_parameter) {
        this.goods_parameter = goods_parameter;
    }

    public String getExchange_number() {
        return exchange_number;
    }

    public void setExchange_number(String exchange_number) {
        this.exchange_number = exchange_number;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public String getUse_score() {
        return use_score;
    }

    public void setUse_score(String use_score) {
        this.use_score = use_score;
    }

    public int getSurplus_score() {
        return surplus_score;
    }

    public void setSurplus_score(int surplus_score) {
        this.surplus_score = surplus_score;
    }

    public ArrayList<ImagePathBean> getFile() {
        return file;
    }

    public void setFile(ArrayList<ImagePathBean> file) {
        this.file = file;
    }
}
