/*
 * Lists a member's achievements as a vertical timeline, one row per MyAchievementListBean. Each
 * row shows the date, a level image and an HTML-formatted sentence built from the bean's day
 * count, icon, name and experience. The first row gets a point and date color taken from the skin
 * template, while later rows get a grey point. The first row hides its upper connector line and
 * the last row hides its lower one, so lines only join adjacent rows.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.MyAchievementListBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MyAchievementAdapter extends BaseAdapter {
	
	List<MyAchievementListBean> allData = new ArrayList<MyAchievementListBean>();
	
	private Context mContext;
	
	/**
	 * Skin color string. It is refreshed only when a row is inflated, and getView reuses it for
	 * the first row's date color.
	 */
	private String first;	
	
	public MyAchievementAdapter(Context context) {
		mContext = context;
	}
	
	public void setData(List<MyAchievementListBean> da) {
		// Keeps the caller's list object, so addData appends into that list.
		this.allData = da;
		this.notifyDataSetChanged();
	}
	
	public void addData(List<MyAchievementListBean> da) {
		this.allData.addAll(da);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allData.size();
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
			view = View.inflate(mContext, R.layout.item_achievemnt_layout, null);
			h.show_data = (TextView) view.findViewById(R.id.show_data);
			h.show_context = (TextView) view.findViewById(R.id.show_context);
			h.level_img = (ImageView) view.findViewById(R.id.level_img);
			h.up_line = view.findViewById(R.id.up_line);
			h.hui_point = (RelativeLayout) view.findViewById(R.id.hui_point);
			h.skin_point = (RelativeLayout) view.findViewById(R.id.skin_point);
			h.down_line = view.findViewById(R.id.down_line);
			first = Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_top();
			// Color.parseColor throws on a string it cannot parse, so a null color is the only
			// case skipped here.
			if (first != null) {
				h.skin_point.setBackgroundColor(Color.parseColor(first));
			}
			BaseActivity.tranGroupAndChild(view);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		
		MyAchievementListBean bean = allData.get(position);
		h.show_data.setText("" + bean.getCreated_at());
		
		Util.setLevelImg(bean.getIcon(), h.level_img);
		String show_userContent = "";
		// The day prefix appears only when the day count is positive.
		if (bean.getDay_num() > 0) {
			show_userContent = show_userContent + "<font color=\"#676767\" >用时" + bean.getDay_num() +"天，</font>";
		}
		// Icon 1 builds the joining sentence, and any other icon builds the level-up sentence. For
		// example, day_num 5, icon 3 and experience 200 give the day prefix, then the score line
		// with +200, then the bean's name.
		if (1 == bean.getIcon()) {
			show_userContent = show_userContent + "<font color=\"#676767\" >成为:\"</font><b><font color=\"#CCAB26\" style=\"font-weight:bold;\">  " + "+" + bean.getName() +"</font></b><font color=\"#676767\" >\",开启第12人APP之旅</font>";
		} else {
			show_userContent = show_userContent + "<font color=\"#676767\" >球商达到:</font><b><font color=\"#CCAB26\" style=\"font-weight:bold;\">  " + "+" + bean.getExperience()+"</font></b><font color=\"#676767\" >，晋级为\"" + bean.getName() +"\"</font>";
		}
		
		h.show_context.setText(Html.fromHtml(show_userContent));
		
		if (position == 0) {
			h.up_line.setVisibility(View.INVISIBLE);
			h.hui_point.setVisibility(View.GONE);
			h.skin_point.setVisibility(View.VISIBLE);
			if (first != null) {
				h.show_data.setTextColor(Color.parseColor(first));
			}
		}  else {
			h.up_line.setVisibility(View.VISIBLE);
			h.hui_point.setVisibility(View.VISIBLE);
			h.skin_point.setVisibility(View.GONE);
			h.show_data.setTextColor(Color.parseColor("#ABA49B"));
		}
		// With three items, position 2 hides its lower line while positions 0 and 1 keep theirs.
		if (position == (allData.size()-1)) {
			h.down_line.setVisibility(View.INVISIBLE);
		} else {
			h.down_line.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	class Holder {
		TextView show_context, show_data;
		ImageView level_img;
		View up_line, down_line;
		RelativeLayout hui_point, skin_point;
	}
}
