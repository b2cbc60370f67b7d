/*
 * Shows one row per GuessExpertBean in an AdapterView. setData swaps in the list and triggers a
 * redraw, and getCount reports its size, or zero when the list is null. getView inflates or reuses
 * an item layout whose Holder, stored as the view's tag, caches the child views that are then
 * filled from the bean. Avatars load asynchronously through Glide, cropped by
 * GlideCircleTransform.
 */
package com.renraren.member.ji.adapter;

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

import java.util.ArrayList;
import java.util.List;

public class ExpertsReCommendAdapter extends BaseAdapter {
	private static final String TAG="SubstituteAdapter";
	List<GuessExpertBean> list=new ArrayList<GuessExpertBean>();
	Context context;
	
	public ExpertsReCommendAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * The list is kept by reference, not copied; passing null makes getCount return zero so no
	 * rows are drawn.
	 */
	public void setData(List<GuessExpertBean> list){
		this.list=list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	/**
	 * Shared across getView calls; it only ever refers to the holder of the row currently being
	 * bound.
	 */
	Holder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GuessExpertBean expert=list.get(position);
		holder=new Holder();
		// Child lookups happen only when a view is first inflated; reused views get their Holder
		// back from the tag set below.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_jingcai_module_expert,null);
			holder.expert_result=(TextView) convertView.findViewById(R.id.expert_result);
			holder.guess1=(TextView) convertView.findViewById(R.id.guess1);
			holder.guess2=(TextView) convertView.findViewById(R.id.guess2);
			holder.expert_name =(TextView) convertView.findViewById(R.id.expert_name);
			holder.user_icon=(ImageView) convertView.findViewById(R.id.user_icon);
			holder.status_icon=(ImageView) convertView.findViewById(R.id.status_icon);
			BaseActivity.tranGroupAndChild(convertView);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}

		holder.expert_name.setText(expert.getName());
		holder.expert_result.setText(expert.getResultStr());
		holder.expert_result.setBackgroundResource(expert.getResultId());
		// Stays 10 when guess_count is not a valid integer, so the first label then reads "10".
		int guessCount = 10;
		try {
			guessCount = Integer.parseInt(expert.getGuess_count());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Caps the shown count at 10: guess_count "7" with guess_win "4" gives "7中4", while "15"
		// gives "10中4".
		holder.guess1.setText((guessCount >= 10? "10" : expert.getGuess_count() + "") + "中" + expert.getGuess_win());
		holder.guess2.setText("全" + expert.getGuess_count() + "中" + expert.getGuess_win_count());

		Glide.with(context).load(expert.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).
				transform(new GlideCircleTransform(context))
				.error(R.drawable.portrait_img).into(holder.user_icon);
		// Status 2 shows the icon and any other value hides it, which also resets a reused row.
		holder.status_icon.setVisibility(2 == expert.getStatus() ? View.VISIBLE : View.GONE);
		return convertView;
	}
	
	public class Holder {
		public TextView expert_result;
		public TextView guess1;
		public TextView guess2;
		public TextView expert_name;
		public ImageView user_icon;
		public ImageView status_icon;


	}
  
}
