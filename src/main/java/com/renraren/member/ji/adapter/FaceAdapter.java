/*
 * Grid adapter that shows one emoji picture per cell; each cell is a fixed-height ImageView that
 * is built once and then reused.
 */
package com.renraren.member.ji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.renraren.member.ji.entity.ChatEmoji;

import java.util.List;

/** One page of the emoji grid: a picture per cell; blank cells (id 0) stay empty. */
public class FaceAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChatEmoji> data;
	private final int cellSize;

	public FaceAdapter(Context context, List<ChatEmoji> data) {
		this.context = context;
		this.data = data;
		// 40dp in pixels, for example 80 px on a screen of density 2.0.
		this.cellSize = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid; getItem and getView still need a real list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// Padding is an eighth of the cell, 10 px when the cell is 80 px.
			int pad = cellSize / 8;
			image.setPadding(pad, pad, pad, pad);
		}
		int id = data.get(position).getId();
		if (id != 0) {
			image.setImageResource(id);
		} else {
			// A recycled view may still show the emoji of its earlier position, so a blank cell
			// clears it.
			image.setImageDrawable(null);
		}
		return image;
	}
}
