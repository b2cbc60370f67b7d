/*
 * Holds one recharge order record: order id and number, tier id, total price and total coins, pay
 * type, paid flag, actual paid amount, pay time, and info text. It has plain accessors and no
 * constructor. Unset numbers read 0 and unset strings read null.
 */
package com.renraren.member.bean;

/**
 * 账户充值订单列表bean
 */
public class RechargeOrderListBean {

    private int id;//充值订单ID
    private String order_no;//充值单号
    private int gold_id;//充值级别ID
    /**
     * total_price and pay_price are separate doubles, and nothing here derives one from the other
     * or checks that they match.
     */
    private double total_price;//总计充值（元）
    private int total_gold;//总计充值(金币)
    private String pay_type;//支付类型
    /**
     * Its comment gives 1 for paid and 0 for unpaid. An unset order reads 0, the unpaid value.
     */
    private int is_pay;//是否支付,1已支付,0未支付
    /**
     * A double, so binary rounding applies: 0.1 + 0.2 gives 0.30000000000000004. Format the value
     * before showing it as currency.
     */
    private double pay_price;//实际充值（元）
    private String pay_time;//充值日期
    private String pay_info;//充值信息
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getOrder_no() {
        return order_no;
    }
    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }
    public int getGold_id() {
        return gold_id;
    }
    public void setGold_id(int gold_id) {
        this.gold_id = gold_id;
    }
    public double getTotal_price() {
        return total_price;
    }
    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }
    public int getTotal_gold() {
        return total_gold;
    }
    public void setTotal_gold(int total_gold) {
        this.total_gold = total_gold;
    }
    public String getPay_type() {
        return pay_type;
    }
    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }
    public int getIs_pay() {
        return is_pay;
    }
    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
    public double getPay_price() {
        return pay_price;
    }
    public void setPay_price(double pay_price) {
        this.pay_price = pay_price;
    }
    public String getPay_time() {
        return pay_time;
    }
    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
    public String getPay_info() {
        return pay_info;
    }
    public void setPay_info(String pay_info) {
        this.pay_info = pay_info;
    }


}
