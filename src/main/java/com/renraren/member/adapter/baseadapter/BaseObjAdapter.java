package com.renraren.member.adapter.baseadapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses build the rows. Every change redraws the list.
 */
public abstract class BaseObjAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list = new ArrayList<T>();

	public BaseObjAdapter(Context context) {
		this.context = context;
	}

	/** Replaces the rows with the given list (kept, not copied; null empties the list). */
	public void setData(List<T> data) {
		list = data != null ? data : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/** Appends rows. */
	public void addItem(List<T> data) {
		if (data != null)
			list.addAll(data);
		notifyDataSetChanged();
	}

	/** Inserts rows at the given position (e.g. 0 to put earlier pages in front). */
	public void addItem(List<T> data, int index) {
		if (data != null)
			list.addAll(Math.max(0, Math.min(index, list.size())), data);
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return list;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
