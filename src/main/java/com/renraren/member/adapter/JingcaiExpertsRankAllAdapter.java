/*
 * Uses the same ranking-row scheme as the capped expert adapter, but shows full totals. Each row
 * holds a rank, circular avatar, name, guess count over win count, overall hit rate and total
 * fund. setData copies the beans into the internal list and redraws. getView recycles rows through
 * a tagged Holder.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.GuessExpertBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class JingcaiExpertsRankAllAdapter extends BaseAdapter{
	
	private LayoutInflater mLayout;
	
	List<GuessExpertBean> allData = new ArrayList<GuessExpertBean>();
	private Context mContext;
	
	public JingcaiExpertsRankAllAdapter(Context context){
		mContext=context;
		mLayout=LayoutInflater.from(context);
	}
	
	/**
	 * Copies the entries instead of keeping the caller's list.
	 */
	public void setData(List<GuessExpertBean> da){
		allData.clear();
		allData.addAll(da);
		notifyDataSetChanged();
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
	public View getView(int p, View v, ViewGroup g) {
		Holder h= null;
		if (v==null){
			h=new Holder();
			v=mLayout.inflate(R.layout.layout_jingcai_experts_rank_all_item, null);
			h.experts_number=(TextView) v.findViewById(R.id.experts_number);
			h.experts_head=(ImageView) v.findViewById(R.id.experts_head);
			h.experts_name=(TextView) v.findViewById(R.id.experts_name);
			h.guess_count_rate=(TextView) v.findViewById(R.id.guess_count_rate);
			h.fund=(TextView) v.findViewById(R.id.fund);
			h.guess_hit_rate=(TextView) v.findViewById(R.id.guess_hit_rate);
			BaseActivity.tranGroupAndChild(v);
			v.setTag(h);
		}else{
			h=(Holder)v.getTag();
		}
		// Even positions take listview_bg_one and odd ones listview_bg_two. The color is reapplied
		// on each bind because rows are recycled.
		if(p%2==0){
			v.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
			 }else{
			v.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
		}
		
		
		GuessExpertBean bean=allData.get(p);
		h.experts_number.setText(""+(p+1));
		h.experts_name.setText(""+bean.getName());
		
		// The avatar URL comes from Util.getImageALiUrl, with both dimensions from
		// BaseActivity.tranWidth(72). The portrait placeholder shows while loading and also on
		// error.
		Glide.with(mContext).load(Util.getImageALiUrl(bean.getAvatar(), BaseActivity.tranWidth(72), BaseActivity.tranWidth(72))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img).into(h.experts_head);
		
		// Unlike the capped variant, the count is shown exactly as received, for example "25/14".
		h.guess_count_rate.setText(bean.getGuess_count()+"/"+bean.getGuess_win_count());
		
		h.guess_hit_rate.setText(""+calculateShooting(bean.getGuess_hit_rate_count()));
		// The fund gets the 元 suffix, so a value of 300 reads "300元".
		h.fund.setText(""+bean.getTotal_fund()+"元");
		return v;
	}
	class Holder{
		TextView experts_number,experts_name,guess_count_rate,guess_hit_rate,fund;
		ImageView experts_head;
	}
	/**
	 * Formats the rate by passing its string form to Util.toPercent and appending "%".
	 */
	private String calculateShooting(double cs){
		return Util.toPercent(String.valueOf(cs))+"%";
	}
}
