/*
 * Fills a ranking list of guessing experts with one row per GuessExpertBean. Each row gets an
 * alternating background, a 1-based rank, a circular avatar, a guess count capped at ten and a
 * percentage hit rate. setData copies the given beans into the adapter's own list and redraws.
 * getView reuses inflated rows through a tagged Holder.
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

public class JingcaiExpertsRankAdapter extends BaseAdapter{
	
	private LayoutInflater mLayout;
	
	List<GuessExpertBean> allData = new ArrayList<GuessExpertBean>();
	private Context mContext;
	
	public JingcaiExpertsRankAdapter(Context context){
		mContext=context;
		mLayout=LayoutInflater.from(context);
	}
	
	public void setData(List<GuessExpertBean> da){
		// Clearing and then adding copies the entries, so later changes to the caller's list do
		// not reach the adapter until setData runs again.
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
			v=mLayout.inflate(R.layout.layout_jingcai_experts_rank_item, null);
			h.experts_number=(TextView) v.findViewById(R.id.experts_number);
			h.experts_head=(ImageView) v.findViewById(R.id.experts_head);
			h.experts_name=(TextView) v.findViewById(R.id.experts_name);
			h.guess_count=(TextView) v.findViewById(R.id.guess_count);
			h.guess_hit_rate=(TextView) v.findViewById(R.id.guess_hit_rate);
			BaseActivity.tranGroupAndChild(v);
			v.setTag(h);
		}else{
			h=(Holder)v.getTag();
		}
		// Even positions take listview_bg_one and odd ones listview_bg_two. The color is set on
		// every bind because a recycled row still carries its previous color.
		if(p%2==0){
			v.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
			 }else{
			v.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
		}
		
		
		GuessExpertBean bean=allData.get(p);
		// The rank is the position plus one, so position 0 shows "1".
		h.experts_number.setText(""+(p+1));
		h.experts_name.setText(""+bean.getName());
		
		Glide.with(mContext).load(Util.getImageALiUrl(bean.getAvatar(), BaseActivity.tranWidth(72), BaseActivity.tranWidth(72))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img).into(h.experts_head);
		
		// The count arrives as text and must parse as a decimal int, otherwise parseInt throws
		// NumberFormatException.
		int Guess_count=Integer.parseInt(bean.getGuess_count());
		
		// Counts of ten or more are shown as 10. For example, a count of "14" with 6 wins reads
		// "10/6", while "7" reads "7/6".
		if(Guess_count>=10){
			h.guess_count.setText("10"+"/"+bean.getGuess_win());
		}else{
			h.guess_count.setText(Guess_count+"/"+bean.getGuess_win());
		}
		
		h.guess_hit_rate.setText(""+calculateShooting(bean.getGuess_hit_rate()));
		return v;
	}
	class Holder{
		TextView experts_number,experts_name,guess_count,guess_hit_rate;
		ImageView experts_head;
	}
	
	/**
	 * Converts the double to its string form, passes it to Util.toPercent and appends a percent
	 * sign.
	 */
	private String calculateShooting(double cs){
		return Util.toPercent(String.valueOf(cs))+"%";
	}
	
}
