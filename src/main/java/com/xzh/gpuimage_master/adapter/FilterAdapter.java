/*
 * Backs a thumbnail strip by pairing two lists on the same index: the bitmap at a position comes
 * from the list given to the constructor, and the title under it comes from DataHandler.filters.
 * Two indices, selected and selectFilter, drive the frame and the name colour, and each setter
 * stores its index and calls notifyDataSetChanged so every visible row is rebound with the new
 * marks.
 */
package com.xzh.gpuimage_master.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraren.member.R;
import com.xzh.gpuimage_master.utils.DataHandler;

import java.util.List;

/**
 * The filter strip: thumbnail i shows the picture for DataHandler.filters.get(i), named under it. The selected
 * item is framed; the filter in use has its name highlighted.
 */
public class FilterAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = Color.parseColor("#FFC107");
	private final LayoutInflater inflater;
	private final List<Bitmap> list;
	/**
	 * -1 matches no position, so no row is framed or highlighted until a setter is called.
	 */
	private int selected = -1;
	private int selectFilter = -1;

	public FilterAdapter(Context context, List<Bitmap> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public List<Bitmap> getList() {
		return list;
	}

	public void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	public void setSelectFilter(int position) {
		selectFilter = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives an empty strip instead of a NullPointerException.
		return list == null ? 0 : list.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row is kept as it is, so every view below is set again on each bind; otherwise
		// a row would keep the frame or colour of its last position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_bottom_filter, parent, false);
		}
		ImageView thumb = (ImageView) convertView.findViewById(R.id.small_filter);
		TextView name = (TextView) convertView.findViewById(R.id.filter_name);
		thumb.setImageBitmap(list.get(position));
		thumb.setBackgroundColor(position == selected ? SELECTED_COLOR : Color.TRANSPARENT);
		// The two lists can differ in length, and a position past the last filter gets an empty
		// name instead of an IndexOutOfBoundsException.
		name.setText(position < DataHandler.filters.size() ? DataHandler.filters.get(position).getTitle() : "");
		name.setTextColor(position == selectFilter ? SELECTED_COLOR : Color.WHITE);
		return convertView;
	}
}
