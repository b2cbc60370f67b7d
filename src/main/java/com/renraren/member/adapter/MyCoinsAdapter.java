package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.MyCoinsListBean;

import java.util.List;

/** Coin history rows: what the coins were for, the signed amount and the date. */
public class MyCoinsAdapter extends BaseObjAdapter<MyCoinsListBean> {

	public MyCoinsAdapter(Context context) {
		super(context);
	}

	/** Appends the next page to the rows already shown. */
	public void addData(List<MyCoinsListBean> data) {
		addItem(data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder h;
		if (view == null) {
			view = View.inflate(context, R.layout.item_coins_layout, null);
			h = new Holder();
			h.title = (TextView) view.findViewById(R.id.title);
			h.show_coins = (TextView) view.findViewById(R.id.show_coins);
			h.show_date = (TextView) view.findViewById(R.id.show_date);
			BaseActivity.tranGroupAndChild(view);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		MyCoinsListBean bean = list.get(position);
		h.title.setText(bean.getName() == null ? "" : bean.getName());
		String score = bean.getScore() == null ? "0" : bean.getScore().trim();
		// Spending shows its minus sign in red; income gets a plus sign in green.
		boolean spent = score.startsWith("-");
		h.show_coins.setText(spent || score.startsWith("+") ? score : "+" + score);
		h.show_coins.setTextColor(Color.parseColor(spent ? "#E24A4A" : "#88C000"));
		h.show_date.setText(bean.getCreated_at() == null ? "" : bean.getCreated_at());
		return view;
	}

	static class Holder {
		TextView title, show_coins, show_date;
	}
}
