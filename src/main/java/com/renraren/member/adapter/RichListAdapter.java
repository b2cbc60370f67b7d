/*
 * Backs the rich list ranking; each row shows a trend icon, a rank badge, a circular avatar, the
 * name and the used score from one RankGoldBean. setData swaps in the caller's list itself, and
 * addData appends the next page to whichever list is current, so after setData the caller's own
 * list grows. The rank shown comes from the row position, so pages must arrive in ranking order.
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
import com.renraren.member.bean.RankGoldBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

//富豪榜-列表数据
public class RichListAdapter extends BaseAdapter{
	
	private Context mContext;
    /**
     * Starts empty so getCount gives zero before any data arrives; after setData it is the
     * caller's list, not a copy.
     */
    List<RankGoldBean> allData=new ArrayList<RankGoldBean>();
     
    public RichListAdapter(Context context){    
        super();    
        mContext=context;    
    }    
    
    //刷新列表
    public void setData(List<RankGoldBean> itemData) {
        allData=itemData;
  	    notifyDataSetChanged();
    }
    //加载更多时刷新列表(添加)
    public void addData(List<RankGoldBean> itemData) {
       // Appends to the current list, which is the caller's list once setData has run.
       allData.addAll(itemData);
  	   notifyDataSetChanged();
    }
	 
 	@Override
 	public int getCount() {
 		return allData.size();
 	}


	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean, so callers must read beans from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null){
			holder = new Holder();
			convertView = View.inflate(mContext,R.layout.layout_item_rich, null);
			
			holder.score_diff=(ImageView)convertView.findViewById(R.id.score_diff);
			  
			holder.number_img=(ImageView)convertView.findViewById(R.id.number_img);
			holder.avatar=(ImageView)convertView.findViewById(R.id.avatar);

			holder.number_text=(TextView)convertView.findViewById(R.id.number_text);
			holder.name=(TextView)convertView.findViewById(R.id.name);
			holder.use_score=(TextView)convertView.findViewById(R.id.use_score);
			BaseActivity.tranGroupAndChild(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RankGoldBean itemData=allData.get(position);
		
		//排名上升：1可上升，2下降
		if("1".equals(itemData.getScore_diff())){
			holder.score_diff.setBackgroundResource(R.drawable.rich_up_img);
		}else if("2".equals(itemData.getScore_diff())){
			holder.score_diff.setBackgroundResource(R.drawable.rich_down_img);
		}else{
			holder.score_diff.setBackgroundResource(R.drawable.rich_middle);
		}
   	   
		// The first three positions show a trophy image in place of the number; from index 3 on
		// the text shows position plus one, so index 3 reads 4. Each branch sets both views'
		// visibility so a recycled row shows correctly.
		if(position==0){
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_frist);
		}
		if(position==1){
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_second);
		}
		if(position==2){
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_third);
		}
		if(position>2){
			holder.number_img.setVisibility(View.INVISIBLE);
			holder.number_text.setVisibility(View.VISIBLE);
			holder.number_text.setVisibility(View.VISIBLE);
			holder.number_text.setText(""+(position+1));
		}
		
    	// Both sides are sized by tranWidth(68) and cropped to a circle, with portrait_img shown
    	// while loading and on error.
    	Glide
             .with( mContext )
             .load(Util.getImageALiUrl(itemData.getAvatar(), BaseActivity.tranWidth(68), BaseActivity.tranWidth(68)) )
             .diskCacheStrategy(DiskCacheStrategy.ALL)
             .placeholder(R.drawable.portrait_img)
             .transform(new GlideCircleTransform(mContext))
             .error(R.drawable.portrait_img)
             .into(holder.avatar);
    	
    	holder.name.setText(itemData.getName());
    	holder.use_score.setText(itemData.getUse_score());
		
		return convertView;
	}
	
 	/**
 	 * Caches a row's child views so a recycled row skips findViewById.
 	 */
 	class Holder {
 		 ImageView score_diff;
		  
		 ImageView number_img;
		 ImageView avatar;
	
		 TextView number_text;
		 TextView name;
		 TextView use_score;
 	}


}
