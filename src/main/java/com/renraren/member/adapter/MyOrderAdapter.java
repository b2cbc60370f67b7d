/*
 * Shows a member's exchange orders, one row per MyOrderListBean. Each row has the goods image,
 * name, score, pay time and a status text colored by shipping status. setData keeps the given list
 * and addData appends to it, and both redraw. Tapping a row's select_info area opens
 * MyOrderDetailsActivity with the order id passed as the "id" extra.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.MyOrderDetailsActivity;
import com.renraren.member.bean.MyOrderItemBean;
import com.renraren.member.bean.MyOrderListBean;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends BaseAdapter {
	private List<MyOrderListBean> showData = new ArrayList<MyOrderListBean>();
	private Context mContext;

	public MyOrderAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(List<MyOrderListBean> d) {
		this.showData = d;
		notifyDataSetChanged();
	}

	public void addData(List<MyOrderListBean> d) {
		this.showData.addAll(d);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return showData.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		Holder h = null;
		if (v == null) {
			h = new Holder();
			v = View.inflate(mContext, R.layout.item_my_order, null);

			h.order_img = (ImageView) v.findViewById(R.id.order_img);
			h.order_name = (TextView) v.findViewById(R.id.order_name);
			h.show_coins = (TextView) v.findViewById(R.id.show_coins);
			h.show_date = (TextView) v.findViewById(R.id.show_date);
			h.show_number = (TextView) v.findViewById(R.id.show_number);
			h.select_info = (LinearLayout) v.findViewById(R.id.select_info);
			BaseActivity.tranGroupAndChild(v);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}
		// Declared final so the click listener below can read it. getGoods() must not return null,
		// because it is dereferenced without a check.
		final MyOrderListBean bean = showData.get(i);
		if (bean.getGoods().getFile() != null
				&& bean.getGoods().getFile().size() > 0) {
			ArrayList<MyOrderItemBean.ImagePathBean> imgData = bean.getGoods().getFile();
			if (imgData != null && imgData.size() > 0) {
				Glide.with(mContext).load(imgData.get(0).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).into(h.order_img);
			}
		} else {
			// Loading the placeholder through Glide also replaces any request still attached to
			// this recycled ImageView.
			Glide.with(mContext).load(R.drawable.pictures_no).into(h.order_img);
		}
		h.order_name.setText("" + bean.getGoods().getGoods_name());
		h.show_coins.setText("" + bean.getGoods().getScore());
		h.show_date.setText("" + bean.getPay_time());
		h.show_number.setVisibility(View.VISIBLE);
		// Defaults to #88C000. Status 1 gives #4DA6F0, status 2 gives #676767, and any other
		// status keeps the default. The color is reset on each bind so a recycled row does not
		// keep an old status color.
		h.show_number.setTextColor(Color.parseColor("#88C000"));
		if (1 == bean.getShipping_status()) {
			h.show_number.setTextColor(Color.parseColor("#4DA6F0"));
		}
		if (2 == bean.getShipping_status()) {
			h.show_number.setTextColor(Color.parseColor("#676767"));
		}
		h.show_number.setText("" + bean.getWord_info());

		final String str_id = bean.getId();
		// A fresh listener is set on each bind, so a recycled row opens the order it currently
		// shows rather than the one it was first built for.
		h.select_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyOrderDetailsActivity.class);
				// The id is sent as text, so a null id becomes the string "null".
				intent.putExtra("id", "" + str_id);
				mContext.startActivity(intent);
			}
		});

		return v;
	}

	class Holder {
		ImageView order_img, yinying_split_line;
		TextView order_name, show_date, show_coins, show_number;
		LinearLayout select_info;
	}
}
