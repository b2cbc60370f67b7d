/*
 * Lists match events, one row per ImageTextNewsBean, using four row layouts picked by the bean's
 * beanType. getItemViewType and getView share that beanType, so a recycled convertView comes from
 * the same layout and its cached ViewHolder holds that layout's views. Binding sets the names and
 * minute, then picks a status icon and score text from event_type and q_id. It then loads a cover
 * image whose click starts ShowGifActivity with the bean's gif URL.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.activity.ShowGifActivity;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.game.ImageTextNewsBean;
import com.renraren.member.bean.game.InGameDataBeanType;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.ClassUtil;
import com.renraren.member.util.ViewUtil;

public class AfterGameDataAdapter extends BaseObjAdapter<ImageTextNewsBean> {
	/**
	 * Kept alongside the inherited context and used for Glide loads, click tracking and starting
	 * ShowGifActivity.
	 */
	public Context mContext;
	public String homeTeamId;
	public String awayTeamId;

	public AfterGameDataAdapter(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * Returns beanType directly, so view recycling keys on it; getView has layouts only for the
	 * values 0 to 3.
	 */
	@Override
	public int getItemViewType(int position) {
		return list.get(position).beanType;
	}

	/**
	 * The type count is the field count ClassUtil reports for InGameDataBeanType, and each
	 * beanType returned above must be below it.
	 */
	@Override
	public int getViewTypeCount() {
		return ClassUtil.getFieldsCount(InGameDataBeanType.class);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (list == null || list.size() <= 0)
			return convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			// Types 0 and 2 get the score and label TextViews, while types 1 and 3 get a second
			// player name and status icon instead; fields that a layout lacks stay null in the
			// holder.
			if (list.get(position).beanType == 0) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_game_in_data_one_gif, parent, false);
				holder.tv_scale = (TextView) convertView
						.findViewById(R.id.tv_scale);
				holder.gif_img = (ImageView) convertView
						.findViewById(R.id.gif_img);
				holder.show_dianqiu = (TextView) convertView
						.findViewById(R.id.show_dianqiu);
			} else if (list.get(position).beanType == 1) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_game_in_data_two_gif, parent, false);
				holder.tvPlayerName2 = (TextView) convertView
						.findViewById(R.id.tv_player_name_2);
				holder.iv_player_status_2 = (ImageView) convertView
						.findViewById(R.id.iv_player_status_2);
				holder.gif_img = (ImageView) convertView
						.findViewById(R.id.gif_img);
			}else if (list.get(position).beanType == 2) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_game_in_data_gif_one, parent, false);
				holder.tv_scale = (TextView) convertView
						.findViewById(R.id.tv_scale);
				holder.gif_img = (ImageView) convertView
						.findViewById(R.id.gif_img);
				holder.show_dianqiu = (TextView) convertView
						.findViewById(R.id.show_dianqiu);
			} else if (list.get(position).beanType == 3) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_game_in_data_gif_two, parent, false);
				holder.tvPlayerName2 = (TextView) convertView
						.findViewById(R.id.tv_player_name_2);
				holder.iv_player_status_2 = (ImageView) convertView
						.findViewById(R.id.iv_player_status_2);
				holder.gif_img = (ImageView) convertView
						.findViewById(R.id.gif_img);
			}
			holder.tvPlayerName = (TextView) convertView
					.findViewById(R.id.tv_player_name);
			holder.ivLogoLarge = (ImageView) convertView
					.findViewById(R.id.iv_logo_large);
			holder.tvCenterTime = (TextView) convertView
					.findViewById(R.id.tv_center_time);
			holder.iv_player_status = (ImageView) convertView
					.findViewById(R.id.iv_player_status);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageTextNewsBean bean = list.get(position);
		// 名字
		ViewUtil.setText2TextView(holder.tvPlayerName, bean.player_name);
		ViewUtil.setText2TextView(holder.tvPlayerName2, bean.relation_player_name);
		// The label is cleared first because a recycled row may still carry text from an earlier
		// event.
		if (holder.show_dianqiu != null) {
			holder.show_dianqiu.setText("");
		}
		ViewUtil.setText2TextView(holder.tvCenterTime, bean.minute);


		// For event_type "16" the score shows as home_goal:away_goal, so 2 and 1 give "2:1". A
		// q_id of "9" adds a label and the ic_game_in_data_dq icon, and any other q_id gets
		// game_goal. A q_id of "28" sets its own label.
		if (bean.event_type.equals("16")) {
			if (holder.tv_scale != null) {
				holder.tv_scale.setVisibility(View.VISIBLE);
				holder.tv_scale.setText(bean.home_goal + ":" + bean.away_goal);
			}
			if (bean.q_id.equals("9")) {
				holder.show_dianqiu.setText("(点球)");
				holder.iv_player_status
						.setBackgroundResource(R.drawable.ic_game_in_data_dq);
			} else {
				holder.iv_player_status
						.setBackgroundResource(R.drawable.game_goal);
			}
			if (bean.q_id.equals("28")) {
				holder.show_dianqiu.setText("(乌龙)");
			}
		} else {
			// INVISIBLE hides the score but keeps its space in the layout.
			if (holder.tv_scale != null) {
				holder.tv_scale.setVisibility(View.INVISIBLE);
			}

		}
		// For event_type "17" the icon follows q_id: "31" gives game_yellow, "32" gives game_yorr,
		// and anything else gives game_red.
		if (bean.event_type.equals("17")) {
			if (bean.q_id.equals("31")) {
				holder.iv_player_status
						.setBackgroundResource(R.drawable.game_yellow);
			} else if (bean.q_id.equals("32")) {
				holder.iv_player_status
						.setBackgroundResource(R.drawable.game_yorr);
			} else {
				holder.iv_player_status
						.setBackgroundResource(R.drawable.game_red);
			}
		}
		// On layouts with a second status icon (types 1 and 3), the names are swapped, so
		// relation_player_name sits beside replace_up and player_name beside replace_down; types 0
		// and 2 show only player_name with replace_up.
		if (bean.event_type.equals("18")) {
			ViewUtil.setText2TextView(holder.tvPlayerName, bean.player_name);
			holder.iv_player_status
					.setBackgroundResource(R.drawable.replace_up);
			if(holder.iv_player_status_2!=null){
				ViewUtil.setText2TextView(holder.tvPlayerName2, bean.player_name);
				ViewUtil.setText2TextView(holder.tvPlayerName, bean.relation_player_name);
				holder.iv_player_status_2
						.setBackgroundResource(R.drawable.replace_down);
			}


		}



		// An empty or null cover hides both image views. Otherwise the cover URL gets "@.jpg"
		// appended and is cached on disk in all forms, with pictures_no shown while loading and on
		// error.
		if (TextUtils.isEmpty(bean.gif_img_cover)) {
			holder.ivLogoLarge.setVisibility(View.GONE);
			holder.gif_img.setVisibility(View.GONE);
		} else {
			holder.gif_img.setVisibility(View.VISIBLE);
			holder.ivLogoLarge.setVisibility(View.VISIBLE);
			String Str_url = bean.gif_img_cover;

			Str_url = Str_url + "@.jpg";
			Glide.with(mContext).load(Str_url)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.pictures_no) // 占位图
					.error(R.drawable.pictures_no) // 加载错误图
					.into(holder.ivLogoLarge);

			// The listener is set only when a cover exists. It reads the bean's gif at click time,
			// and the "" + concatenation turns a null gif into the text "null".
			final int id = position;
			holder.ivLogoLarge.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ClickEvent.add(mContext, "clickMatchGif");
					Intent in = new Intent();
					in.putExtra("url",
							"" + list.get(id).gif);

					in.setClass(mContext, ShowGifActivity.class);
					mContext.startActivity(in);
				}
			});
		}
		return convertView;
	}

	/**
	 * Stored as the row's tag; which fields are set depends on the layout chosen by beanType.
	 */
	protected final class ViewHolder {
		public TextView tv_scale;
		public ImageView gif_img;
		public TextView tvPlayerName;
		public TextView tvPlayerName2;
		public ImageView ivLogoLarge;
		public TextView tvCenterTime;
		public ImageView ivPlayerStatus;
		public ImageView ivPlayerStatus2;
		public TextView show_dianqiu;
		public ImageView iv_player_status;
		public ImageView iv_player_status_2;

	}
}
