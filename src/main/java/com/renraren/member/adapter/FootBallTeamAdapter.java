/*
 * Shows a roster of FootBallTeamBean rows. Rows with type "1" show the linear_coach block and
 * their position text, while other rows show a player number, age and market value. The first row
 * in each run of the same non-"1" type also shows linear_team. setTeamNumber gives a 1-based row
 * at which a type "1" row hides its divider. The last row gets a transparent background and shows
 * person_social_status, and other rows get back the layout's original background.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.bean.FootBallTeamBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.List;

public class FootBallTeamAdapter extends BaseAdapter{

	/**
	 * Held by reference, not copied. getCount reads it without a null check, so setData must
	 * supply a list before the adapter is attached.
	 */
	private List<FootBallTeamBean> allData;
	private Context mContext;
	/**
	 * 1-based position compared only against type "1" rows to decide whether their divider is
	 * hidden.
	 */
	private int TeamNumber;

	public FootBallTeamAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	public void setTeamNumber(int TeamNumber){
		this.TeamNumber=TeamNumber;
	}

	public void setData(List<FootBallTeamBean> allData) {
		this.allData = allData;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allData.size();
	}
	
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.foot_ball_team_item_layout,null);
			holder.person_social_status =(RelativeLayout) convertView.findViewById(R.id.person_social_status);
			holder.linear_coach=(RelativeLayout) convertView.findViewById(R.id.linear_coach);
			holder.linear_team=(RelativeLayout) convertView.findViewById(R.id.linear_team);
			holder.head_img = (ImageView) convertView.findViewById(R.id.head_img);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.position = (TextView)convertView.findViewById(R.id.position);
			holder.old = (TextView)convertView.findViewById(R.id.old);
			holder.price=(TextView)convertView.findViewById(R.id.price);
            holder.divider = convertView.findViewById(R.id.divider);
			// Keeps the inflated background's constant state, so a view that was last shown as the
			// final row can get its original background back when reused.
			holder.background = convertView.getBackground() == null ? null : convertView.getBackground().getConstantState();
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		if(position>=0){
			final FootBallTeamBean itemData = allData.get(position);
			if(itemData.getType().equals("1")){
				holder.linear_coach.setVisibility(View.VISIBLE);
				holder.linear_team.setVisibility(View.GONE);
				holder.old.setVisibility(View.INVISIBLE);
				holder.price.setVisibility(View.INVISIBLE);
				holder.position.setText(itemData.getPosition()+"");
				// For example, with TeamNumber 3 a type "1" row at position 2 hides its divider.
				if(TeamNumber==position+1){
					holder.divider.setVisibility(View.GONE);
				}else{
					holder.divider.setVisibility(View.VISIBLE);
				}
			}else{

				holder.divider.setVisibility(View.VISIBLE);
		
				// Compares against the previous row only. For types "1", "2", "2", position 1
				// shows linear_team and position 2 does not.
				if(position>0&&allData.get(position-1).getType().equals(itemData.getType())){
					holder.linear_coach.setVisibility(View.GONE);
					holder.linear_team.setVisibility(View.GONE);
					holder.old.setVisibility(View.VISIBLE);
					holder.price.setVisibility(View.VISIBLE);
					String num=itemData.getPlayer_num();
					// "-1" shows no number; otherwise "10" shows as "10号".
					holder.position.setText(("-1".equals(num)?"":num+"号")+"");
				}else{
					holder.linear_coach.setVisibility(View.GONE);
					holder.linear_team.setVisibility(View.VISIBLE);
					holder.old.setVisibility(View.VISIBLE);
					holder.price.setVisibility(View.VISIBLE);
					String num=itemData.getPlayer_num();
					holder.position.setText(("-1".equals(num)?"":num+"号")+"");
				}

			}  

			// Only the last row shows the footer block on a transparent background.
			if(position==getCount()-1){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				holder.person_social_status.setVisibility(View.VISIBLE);
			}else{
				// newDrawable gives each view its own drawable instance built from the saved
				// state.
				convertView.setBackgroundDrawable(holder.background == null ? null : holder.background.newDrawable());
				holder.person_social_status.setVisibility(View.GONE);
			}



			// Requests the avatar at the pixel size of 40dp for both width and height.
			String url = Util.getImageALiUrl(itemData.getPlayer_avatar(), (int)Util.dpToPx(mContext,40), (int)Util.dpToPx(mContext,40));

			Glide.with(mContext)
					.load(url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.portrait_img)
					.error(R.drawable.portrait_img)
					.transform(new GlideCircleTransform(mContext))
					.into(holder.head_img);

			holder.name.setText(itemData.getPlayer_name() + "");
			String age="-";
			// A null or "0" age is shown as "-".
			if(itemData.getAge()!=null&&!itemData.getAge().equals("0")){
				age=itemData.getAge();
			}
			holder.old.setText(age+"");
			String value="-";
			// A non-zero value gets the suffix 万; for example "500" shows as "500万", and null or
			// "0" shows "-".
			if(itemData.getMarket_value()!=null&&!itemData.getMarket_value().equals("0")){
				value=itemData.getMarket_value()+"万";
			}
			holder.price.setText(value+ "");
		}
		return convertView;
	}

	class Holder {
		RelativeLayout linear_coach,linear_team,person_social_status;
		ImageView head_img;
		TextView name,position,old,price;
		View divider;
		Drawable.ConstantState background;
	}
	
}
