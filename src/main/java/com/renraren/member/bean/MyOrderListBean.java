/*
 * Carries one order row for an order list: an id, an integer shipping status, a buyer message, a
 * pay time, a mobile number, a single MyOrderItemBean for the goods, and an invoice number and
 * link. Instances are filled either through the five-argument constructor or through the setters,
 * and every getter hands back the stored value unchanged, so a field never set reads as null, or 0
 * for the status.
 */
package com.renraren.member.bean;

/**
 * 我的订单Bean
 */
public class MyOrderListBean {
    private String id;//id
    /**
     * Kept as an int, so an order built by either constructor reads status 0 until
     * setShipping_status is called.
     */
    private int shipping_status;//订单状态
    private String word_info;//留言
    private String pay_time;//订单日期
    private String mobile;
    /**
     * A single item object rather than a list, so each instance holds exactly one goods entry.
     */
    private MyOrderItemBean goods;
    private String invoice_no;
    private String invoice_url;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getShipping_status() {
        return shipping_status;
    }
    public void setShipping_status(int shipping_status) {
        this.shipping_status = shipping_status;
    }
    public String getWord_info() {
        return word_info;
    }
    public void setWord_info(String word_info) {
        this.word_info = word_info;
    }
    public String getPay_time() {
        return pay_time;
    }
    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public MyOrderItemBean getGoods() {
        return goods;
    }
    public void setGoods(MyOrderItemBean goods) {
        this.goods = goods;
    }
    public String getInvoice_no() {
        return invoice_no;
    }
    public void setInvoice_no(String invoice_no) {
        this.invoice_no = invoice_no;
    }
    public String getInvoice_url() {
        return invoice_url;
    }
    public void setInvoice_url(String invoice_url) {
        this.invoice_url = invoice_url;
    }
    /**
     * Fills only pay time, mobile, goods and both invoice fields, and leaves id and word_info null
     * and shipping_status 0, so callers needing those must still call the setters.
     */
    public MyOrderListBean(String pay_time, String mobile, MyOrderItemBean goods,
                           String invoice_no, String invoice_url) {
        super();
        this.pay_time = pay_time;
        this.mobile = mobile;
        this.goods = goods;
        this.invoice_no = invoice_no;
        this.invoice_url = invoice_url;
    }
    public MyOrderListBean() {
        super();
    }
}
