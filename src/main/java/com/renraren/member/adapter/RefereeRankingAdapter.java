/*
 * Backs the football referee ranking list; each row shows a trend icon, a rank badge, a circular
 * avatar, name, grade, number and average score from one RefereeRankingBean. setData copies the
 * given items into a list the adapter owns, so later changes to the caller's list show only after
 * setData runs again. The rank shown comes from the row position, so items must arrive in ranking
 * order.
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
import com.renraren.member.bean.RefereeRankingBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

//足球-裁判排行榜列表adapter
public class RefereeRankingAdapter extends BaseAdapter{
	 private Context mContext;
	 /**
	  * Never replaced, only cleared and refilled, so getCount works before any setData and an
	  * empty list gives zero rows.
	  */
	 List<RefereeRankingBean> allData=new ArrayList<RefereeRankingBean>();
     
	 public RefereeRankingAdapter(Context context){    
   	  super();    
   	  mContext=context;    
     }    
	//刷新列表
    public void setData(List<RefereeRankingBean> itemData) {
        // Clearing first makes this a replace, not an append; a null argument throws from addAll.
        allData.clear();
  	    allData.addAll(itemData);
  	    notifyDataSetChanged();
    }
 	 
 	@Override
 	public int getCount() {
 		return allData.size();
 	}


	@Override
	public Object getItem(int position) {
		return allData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
				
        Holder holder;
        if (view == null) {
               holder = new Holder();
               view = LayoutInflater.from(mContext).inflate(R.layout.layout_referee_rank_item, null);
               holder.score_diff=(ImageView)view.findViewById(R.id.score_diff);
               
               holder.number_img=(ImageView)view.findViewById(R.id.number_img);
               holder.avatar=(ImageView)view.findViewById(R.id.avatar);
               
               holder.number_text=(TextView)view.findViewById(R.id.number_text);
               holder.name=(TextView)view.findViewById(R.id.name);
               holder.level=(TextView)view.findViewById(R.id.level);
               holder.number=(TextView)view.findViewById(R.id.number);
               holder.avg_score=(TextView)view.findViewById(R.id.avg_score);
               // Runs only when a row is first inflated; a recycled row keeps what it was given
               // then.
               BaseActivity.tranGroupAndChild(view);
               view.setTag(holder);
        } else {
               holder = (Holder) view.getTag();
        }
       

       RefereeRankingBean itemData=allData.get(i);
       
       //排名上升：1可上升，2下降
  	   if("1".equals(itemData.getScore_diff())){
  		 // The literal is the receiver of equals, so a null diff falls through to the middle icon
  		 // like any value other than "1" or "2".
  		 holder.score_diff.setBackgroundResource(R.drawable.rich_up_img);
  	   }else if("2".equals(itemData.getScore_diff())){
  		   holder.score_diff.setBackgroundResource(R.drawable.rich_down_img);
  	   }else{
  		   holder.score_diff.setBackgroundResource(R.drawable.rich_middle);
  	   }
  	   
  	 // The first three positions show a trophy image in place of the number; from index 3 on the
  	 // text shows position plus one, so index 3 reads 4. Each branch sets both views' visibility
  	 // so a recycled row from another rank shows correctly.
  	 if(i==0){
		   holder.number_text.setVisibility(View.INVISIBLE);
		   holder.number_img.setVisibility(View.VISIBLE);
		   holder.number_img.setBackgroundResource(R.drawable.trophy_frist);
	   }
	   if(i==1){
		   holder.number_text.setVisibility(View.INVISIBLE);
		   holder.number_img.setVisibility(View.VISIBLE);
		   holder.number_img.setBackgroundResource(R.drawable.trophy_second);
	   }
	   if(i==2){
		   holder.number_text.setVisibility(View.INVISIBLE);
		   holder.number_img.setVisibility(View.VISIBLE);
		   holder.number_img.setBackgroundResource(R.drawable.trophy_third);
	   }
	   if(i>2){
		   holder.number_img.setVisibility(View.INVISIBLE);
		   holder.number_text.setVisibility(View.VISIBLE);
		   holder.number_text.setVisibility(View.VISIBLE);
		   holder.number_text.setText(""+(i+1));
	   }
  	   
  	 // Both sides are sized by tranWidth(68) and cropped to a circle, with portrait_img shown
  	 // while loading and on error; loading into the view also replaces any request still pending
  	 // for a recycled row.
  	 Glide
	        .with( mContext )
	        .load(Util.getImageALiUrl(itemData.getAvatar(), BaseActivity.tranWidth(68), BaseActivity.tranWidth(68)) )
	        .diskCacheStrategy(DiskCacheStrategy.ALL)
	        .placeholder(R.drawable.portrait_img)
	        .transform(new GlideCircleTransform(mContext))
	        .error(R.drawable.portrait_img)
	        .into(holder.avatar);
	   holder.name.setText(itemData.getName());
	   
	   // Only "2" maps to 国家级; every other value, null included, shows 国际级.
	   if("2".equals(itemData.getLevel())){
		   holder.level.setText("国家级");
	   }else{
		   holder.level.setText("国际级");
	   }
	   
	   holder.number.setText(itemData.getNumber());
	   
	   holder.avg_score.setText(itemData.getAvg_score());

        return view;
 	}

 	/**
 	 * Caches a row's child views so a recycled row skips findViewById.
 	 */
 	class Holder{
 		ImageView score_diff;
 		
 		ImageView number_img;
 		ImageView avatar;
 		
 		TextView number_text;
 		TextView name;
 		TextView level;
 		TextView number;
 		
 		TextView avg_score;
 	}
}
