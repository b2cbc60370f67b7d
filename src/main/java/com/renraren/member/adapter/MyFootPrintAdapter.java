/*
 * Lists saved location markers as a timeline, one row per MapALLMarkerBean showing its address and
 * creation time. setData copies the beans into the internal list, addData appends to it, and both
 * redraw. The first row shows the skin-colored point and a skin-colored date. Every other row
 * shows the grey point and a fixed grey date. The last row hides its lower connector line.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.MapALLMarkerBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyFootPrintAdapter extends BaseAdapter{
	
	private LayoutInflater mLayout;
	
	List<MapALLMarkerBean> allData=new ArrayList<MapALLMarkerBean>();
	private Context mContext;

	/**
	 * Skin color read when a row is inflated. A null value leaves the default colors in place.
	 */
	private String first;	
	
	public MyFootPrintAdapter(Context context){
		mLayout=LayoutInflater.from(context);
		mContext = context;
	}
	
	public void setData(List<MapALLMarkerBean> da){
		allData.clear();
		allData.addAll(da);
		notifyDataSetChanged();
	}
	
	public void addData(List<MapALLMarkerBean> da) {
		allData.addAll(da);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allData.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns the bean at that position. An index outside 0 to getCount()-1 throws.
		return allData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup g) {
		Holder h=null;
		if (v==null){
			h=new Holder();
			v = View.inflate(mContext, R.layout.layout_my_footprint, null);
			h.show_data = (TextView) v.findViewById(R.id.show_data);
			h.show_context = (TextView) v.findViewById(R.id.show_context);
			h.hui_point = (RelativeLayout) v.findViewById(R.id.hui_point);
			h.skin_point = (RelativeLayout) v.findViewById(R.id.skin_point);
			h.down_line = v.findViewById(R.id.down_line);

			first = Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_top();
			if (first != null) {
				h.skin_point.setBackgroundColor(Color.parseColor(first));
			}
			
			BaseActivity.tranGroupAndChild(v);
			v.setTag(h);
		}else{
			h=(Holder)v.getTag();
		}
		
		MapALLMarkerBean bean = allData.get(i);
		// Both branches set the point visibility and date color on each bind, because a recycled
		// first row may later be shown at another position.
		if (i == 0) {

			h.hui_point.setVisibility(View.GONE);
			h.skin_point.setVisibility(View.VISIBLE);
			if (first != null) {
				h.show_data.setTextColor(Color.parseColor(first));
			}
		}  else {

			h.hui_point.setVisibility(View.VISIBLE);
			h.skin_point.setVisibility(View.GONE);
			h.show_data.setTextColor(Color.parseColor("#ABA49B"));
		}
		// Only the final row hides its lower line, for example position 4 of five items.
		if (i == (allData.size()-1)) {

			h.down_line.setVisibility(View.INVISIBLE);
		} else {

			h.down_line.setVisibility(View.VISIBLE);
		}

		// Concatenating with "" renders a null address or time as the text "null".
		h.show_context.setText("" + bean.getAddress());
		h.show_data.setText("" + bean.getCreated_at());
		return v;
	}
	
	class Holder{
		TextView show_context,show_data;
		View down_line;
		RelativeLayout hui_point, skin_point;
	}
	
}
