package com.renraren.member.bean;

import java.util.ArrayList;

/**
 * Describes one goods entry in a points-exchange list, with the meanings noted on each field, plus
 * its images. It can be built in one call through the eight-argument constructor, or left empty by
 * the no-arg constructor and filled by setters; both paths fill the same fields.
 */
public class IntegralMalListBean {
    private String id;
    private String goods_type; //积分商品类型    商品类型'1实物2虚拟币'
    private String goods_name; //产品名称
    private String score;     //兑换积分
    /**
     * Both counts are strings, so the "0" for no limit has to be matched as text, or parsed,
     * before any numeric check.
     */
    private String goods_number;  //总库存   0不限制',
    private String limit_number;  //限兑数量  0不限制',
    private String exchange_number;  //已兑换数量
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

    public String getExchange_number() {
        return exchange_number;
    }

    public void setExchange_number(String exchange_number) {
        this.exchange_number = exchange_number;
    }

    public ArrayList<ImagePathBean> getFile() {
        return file;
    }

    public void setFile(ArrayList<ImagePathBean> file) {
        this.file = file;
    }

    /**
     * Stores the given image list itself rather than a copy, so later changes to that list show up
     * in this bean.
     */
    public IntegralMalListBean(String id, String goods_type, String goods_name, String score, String goods_number, String limit_number, String exchange_number, ArrayList<ImagePathBean> file) {
        this.id = id;
        this.goods_type = goods_type;
        this.goods_name = goods_name;
        this.score = score;
        this.goods_number = goods_number;
        this.limit_number = limit_number;
        this.exchange_number = exchange_number;
        this.file = file;
    }


    /**
     * Leaves every field null, so each getter returns null until its setter runs.
     */
    public IntegralMalListBean() {

    }

}
