/*
 * Binds points-mall goods to list rows. Each inflated row is reused through a tagged Holder, so
 * its child views are looked up only once. Callers replace the data with setData or append pages
 * with addData, and both redraw the list. getView then reads the bean at each position and fills
 * in the image, name, remaining stock, score and an optional exchanged count. showType chooses
 * between two row layouts, but only when a row is inflated.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.IntegralMalListBean;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Read only when a row is inflated. Rows that already exist keep their layout after this
	 * changes, because recycled views are reused as they are.
	 */
	private int showType = 1;
	private List<IntegralMalListBean> showData = new ArrayList<IntegralMalListBean>();

	public IntegralMallAdapter(Context context) {
		this.mContext = context;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setData(List<IntegralMalListBean> d) {
		// Keeps the caller's list object itself, so a later addData appends into that same list.
		this.showData = d;
		notifyDataSetChanged();
	}

	public void addData(List<IntegralMalListBean> d) {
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
	public View getView(int position, View view, ViewGroup viewGroup) {
		Holder h = null;
		if (view == null) {
			h = new Holder();
			if (1 == showType) {
				view = View.inflate(mContext, R.layout.item_integral_mall, null);
			} else {
				view = View.inflate(mContext, R.layout.item_integral_mall_two, null);
			}
			h.item_img = (ImageView) view.findViewById(R.id.item_img);
			h.item_title = (TextView) view.findViewById(R.id.item_title);
			h.item_remaining = (TextView) view.findViewById(R.id.item_remaining);
			h.item_price = (TextView) view.findViewById(R.id.item_price);
			h.item_change = (TextView) view.findViewById(R.id.item_change);
			BaseActivity.tranGroupAndChild(view);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		
		IntegralMalListBean bean = showData.get(position);
		
		
		// A bean whose file list is null or empty falls to the placeholder branch.
		if (bean.getFile() != null && bean.getFile().size() > 0) {
			Glide.with(mContext).load(bean.getFile().get(0).getPath()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.pictures_no).error(R.drawable.pictures_no).fitCenter().into(h.item_img);
		} else {
			// Cancels any load still pending on this recycled ImageView, so it cannot overwrite
			// the placeholder set next.
			Glide.clear(h.item_img);
			h.item_img.setImageResource(R.drawable.pictures_no);
		}
		
		h.item_title.setText( "" + bean.getGoods_name());
		h.item_remaining.setText("剩余：" + bean.getGoods_number());
		h.item_price.setText("" + bean.getScore());
		// Shown only for a non-null value other than "" and "0". For example, "5" displays 已兑:5,
		// while "0" hides the view.
		if (bean.getExchange_number() != null && !"".equals(bean.getExchange_number()) && !"0".equals(bean.getExchange_number())) {
			h.item_change.setVisibility(View.VISIBLE);
			h.item_change.setText("已兑:" + bean.getExchange_number());
		} else {
			h.item_change.setVisibility(View.GONE);
		}

		return view;
	}

	class Holder {
		ImageView item_img;
		TextView item_title, item_remaining, item_price, item_change;
	}
}
