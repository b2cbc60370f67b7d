/*
 * Groups four sub-objects: goods, order, user and share data. There is no explicit constructor, so
 * all four stay null until their setters run, and each getter returns the same reference that was
 * stored.
 */
package com.renraren.member.bean;

/**
 * 订单填写页
 */
public class OrderDetailsBean {
    private OrderDetailsGoodsBean goods;
    private OrderDetailsOrderBean order;
    private OrderDetailsUserBean user;
    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }
    public OrderDetailsGoodsBean getGoods() {
        return goods;
    }
    public void setGoods(OrderDetailsGoodsBean goods) {
        this.goods = goods;
    }
    public OrderDetailsOrderBean getOrder() {
        return order;
    }
    public void setOrder(OrderDetailsOrderBean order) {
        this.order = order;
    }
    public OrderDetailsUserBean getUser() {
        return user;
    }
    public void setUser(OrderDetailsUserBean user) {
        this.user = user;
    }


}
