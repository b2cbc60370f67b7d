/*
 * Fills one recharge-order row per RechargeOrderListBean. Inflated rows are reused through a
 * Holder kept in the view's tag, and the status is coloured by payment.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.RechargeOrderListBean;

import java.util.Locale;

/** Recharge orders: number, date, price, coins bought, payment type and whether it was paid. */
public class RechargeOrderListAdapter extends BaseObjAdapter<RechargeOrderListBean> {

	public RechargeOrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder h;
		if (view == null) {
			// Rows are inflated once and their views cached in a Holder tag; a reused row only
			// gets new values.
			view = View.inflate(context, R.layout.item_recharge_order_list, null);
			h = new Holder();
			h.order_no = (TextView) view.findViewById(R.id.order_no);
			h.pay_time = (TextView) view.findViewById(R.id.pay_time);
			h.price = (TextView) view.findViewById(R.id.price);
			h.order_coins = (TextView) view.findViewById(R.id.order_coins);
			h.tv_pay_type = (TextView) view.findViewById(R.id.tv_pay_type);
			h.tx_order_status = (TextView) view.findViewById(R.id.tx_order_status);
			BaseActivity.tranGroupAndChild(view);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		RechargeOrderListBean bean = list.get(position);
		// Only is_pay equal to 1 counts as paid; any other value shows 未支付 in red.
		boolean paid = bean.getIs_pay() == 1;
		// Null text fields show as empty. The price below is formatted with two decimals under
		// Locale.US, so 12.5 shows as "12.50元" with a dot separator.
		h.order_no.setText(bean.getOrder_no() == null ? "" : bean.getOrder_no());
		h.pay_time.setText(bean.getPay_time() == null ? "" : bean.getPay_time());
		// A paid order shows what was actually paid; an open one the amount due.
		h.price.setText(String.format(Locale.US, "%.2f元", paid ? bean.getPay_price() : bean.getTotal_price()));
		h.order_coins.setText(bean.getTotal_gold() + "金币");
		h.tv_pay_type.setText(bean.getPay_type() == null ? "" : bean.getPay_type());
		h.tx_order_status.setText(paid ? "已支付" : "未支付");
		h.tx_order_status.setTextColor(Color.parseColor(paid ? "#88C000" : "#E24A4A"));
		return view;
	}

	static class Holder {
		TextView order_no, pay_time, price, order_coins, tv_pay_type, tx_order_status;
	}
}
