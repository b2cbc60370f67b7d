/*
 * Binds a list of TeamBean records to ranked list rows. Each row is an inflated team_item_layout
 * whose Holder is cached in the row's tag, so recycled rows skip the view lookups. setData hands
 * in the list, and getView reads it by position. For each row it chooses a trophy image for the
 * first three places or a numeric rank for later rows, shows a home-team badge from
 * GlobalConstants.HOME_TEAM_ID, and loads a logo through the shared ImageLoader.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.bean.TeamBean;

import java.util.ArrayList;
import java.util.List;

public class TeamAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayout;
	/**
	 * Starts empty, so getCount returns 0 before setData runs; after setData it is the caller's
	 * own list, and clear() empties that list too.
	 */
	private List<TeamBean> allData2 = new ArrayList<TeamBean>();
	private DisplayImageOptions options;

	public TeamAdapter(Context context) {
		this.mContext = context;
		mLayout = LayoutInflater.from(mContext);
		// Built once and reused for every logo load: images are cached in memory and on disk and
		// decoded as RGB_565.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setData(List<TeamBean> allData) {
		// Keeps the reference without calling notifyDataSetChanged, so the caller must refresh the
		// list view itself.
		this.allData2 = allData;
	}

	public void clear() {
		this.allData2.clear();
	}

	@Override
	public int getCount() {
		return allData2.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.team_item_layout, null);
			holder.number_img = (ImageView) convertView
					.findViewById(R.id.number_img);
			holder.split_line = convertView.findViewById(R.id.split_line);
			holder.number_text = (TextView) convertView
					.findViewById(R.id.number_text);
			holder.team_img = (ImageView) convertView
					.findViewById(R.id.team_img);
			holder.team_name = (TextView) convertView
					.findViewById(R.id.team_name);
			holder.team_user = (TextView) convertView
					.findViewById(R.id.team_user);
			holder.home_team_img = (ImageView) convertView
					.findViewById(R.id.home_team_img);
			holder.list_more = (ImageView) convertView
					.findViewById(R.id.list_more);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		TeamBean itemData = allData2.get(position);
		// Reset on every bind because a recycled row may have hidden these views earlier; of the
		// two, only the split line is hidden here, and only on row 0.
		holder.split_line.setVisibility(View.VISIBLE);
		holder.list_more.setVisibility(View.VISIBLE);
		if (position == 0) {
			holder.split_line.setVisibility(View.GONE);
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_frist);
		}
		if (position == 1) {
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_second);
		}
		if (position == 2) {
			holder.number_text.setVisibility(View.INVISIBLE);
			holder.number_img.setVisibility(View.VISIBLE);
			holder.number_img.setBackgroundResource(R.drawable.trophy_third);
		}
		holder.team_user.setText("人数:" + itemData.getUser_total());
		// Rows after the trophies show their rank as position+1, e.g. position 4 shows "5". The
		// exception is a row whose id is "0", which gets no rank, a different user-count label and
		// no more-arrow.
		if (position > 2) {
			holder.number_img.setVisibility(View.INVISIBLE);
			holder.number_text.setVisibility(View.VISIBLE);
			if (itemData.getId().equals("0")) {
				holder.number_text.setVisibility(View.GONE);
				holder.team_user.setText("未设置主队人数:" + itemData.getUser_total());
				holder.list_more.setVisibility(View.GONE);
			} else {
				holder.number_text.setVisibility(View.VISIBLE);
				holder.number_text.setText(""+(position+1));
				holder.list_more.setVisibility(View.VISIBLE);
			}
		}
		// The badge is hidden on every row when login is needed or no home team id is stored;
		// otherwise only the row whose id equals that id shows it.
		if (BaseActivity.needLogin()||"".equals(GlobalConstants.HOME_TEAM_ID)) {
			holder.home_team_img.setVisibility(View.INVISIBLE);
		} else {
			if (itemData.getId().equals(GlobalConstants.HOME_TEAM_ID)) {
				holder.home_team_img.setVisibility(View.VISIBLE);
			} else {
				holder.home_team_img.setVisibility(View.INVISIBLE);
			}
		}

		// A null or empty logo falls back to the default drawable, which also replaces any image a
		// recycled row still shows.
		if (itemData.getLogo() != null && !"".equals(itemData.getLogo())) {
			ImageLoader.getInstance().displayImage(itemData.getLogo(),
					holder.team_img, options);
		} else {
			holder.team_img.setImageResource(R.drawable.mine_default);
		}
		holder.team_name.setText("" + itemData.getTitle());
		return convertView;
	}

	class Holder {
		TextView number_text;
		ImageView number_img;
		ImageView team_img;
		TextView team_name;
		ImageView home_team_img;
		ImageView list_more;
		TextView team_user;
		View split_line;
	}
}
