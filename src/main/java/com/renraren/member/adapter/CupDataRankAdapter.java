/*
 * Lists cup groups, each row holding a group label and an inner ListView of team standings served
 * by CupAdapter. The title view shows only above the first row. The inner adapter is created once
 * per row view and reused with new team data when the row is recycled.
 * UIUtils.setListViewHeightBasedOnChildrenNoMargin runs after each fill so the inner list is sized
 * for its teams. setData and addData turn null into an empty list.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.bean.CupTeamBean;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class CupDataRankAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	private List<CupTeamBean> dataList = new ArrayList<CupTeamBean>();
	public CupDataRankAdapter(Context context) {
		mLayout = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<CupTeamBean> data) {
		// Null becomes an empty list, so getCount and getView never see a null list.
		dataList = data == null ? new ArrayList<CupTeamBean>() : data;
		notifyDataSetChanged();
	}

	public void addData(List<CupTeamBean> last) {
		last = last == null ? new ArrayList<CupTeamBean>() : last;
		// Appends into the current list object, which is the caller's own list if one was given to
		// setData.
		dataList.addAll(last);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		
	// 第一层菜单
	class Holder {
		TextView data_rank_text;
		TextView title;
		ListView teamListView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.cup_data_rank_item_layout, null);
			holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
			holder.teamListView = (ListView)convertView.findViewById(R.id.teamListView);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Both branches set visibility because a recycled view that was row 0 would otherwise keep
		// its title.
		if(position == 0){
			holder.title.setVisibility(View.VISIBLE);
		}else{
			holder.title.setVisibility(View.GONE);
		}
		CupTeamBean temp = dataList.get(position);
		// The group value with the suffix "组", for example A becomes "A组".
		holder.data_rank_text.setText(temp.getGroup()+"组");
		// The inner adapter is attached only once per row view, and the tag marks that it has been
		// done. A recycled row gets the teams of its new group put into that adapter.
		if(holder.teamListView.getTag() == null){
			CupAdapter adapter = new CupAdapter(mContext,temp.getTeam());
			holder.teamListView.setAdapter(adapter);
			// Runs after the adapter holds its data, here and in the recycled branch, so the
			// sizing uses the current team list.
			UIUtils.setListViewHeightBasedOnChildrenNoMargin(holder.teamListView);
			holder.teamListView.setTag(adapter);
		}else{
			CupAdapter adapter = (CupAdapter) holder.teamListView.getTag();
			adapter.setData(temp.getTeam());
			adapter.notifyDataSetChanged();
			UIUtils.setListViewHeightBasedOnChildrenNoMargin(holder.teamListView);
		}
		return convertView;
	}

	/**
	 * Adapter for the teams of one group, in the given list order; the row index doubles as the
	 * rank.
	 */
	public class CupAdapter extends BaseAdapter {

		private List<TeamListBean> dataList = new ArrayList<>();
		private Context mContext;
		private LayoutInflater mLayout;
		/**
		 * Leaves dataList as an empty list, so getCount is 0 until data is set.
		 */
		public CupAdapter(Context context) {
			mLayout = LayoutInflater.from(context);
			mContext = context;
		}

		public CupAdapter(Context context,List<TeamListBean> dataList) {
			mLayout = LayoutInflater.from(context);
			mContext = context;
			this.dataList = dataList == null ? new ArrayList<TeamListBean>() :dataList;
		}
		public void setData(List<TeamListBean> data) {
			// Does not notify; the outer getView calls notifyDataSetChanged itself right after
			// this.
			dataList = data == null ? new ArrayList<TeamListBean>() : data;
		}

		public void addData(List<TeamListBean> last) {
			dataList.addAll(last);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 球队行
		class Holder {
			TextView data_rank_text;
			ImageView data_rank_img;
			TextView data_name_text;
			TextView data_turn_text;
			TextView data_win_text;
			TextView data_goals_text;
			TextView data_point_text;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = mLayout.inflate(R.layout.data_rank_item_layout, null);
				holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
				holder.data_rank_img = (ImageView) convertView.findViewById(R.id.data_rank_img);
				holder.data_name_text = (TextView) convertView.findViewById(R.id.data_name_text);
				holder.data_turn_text = (TextView) convertView.findViewById(R.id.data_turn_text);
				holder.data_win_text = (TextView) convertView.findViewById(R.id.data_win_text);
				holder.data_goals_text = (TextView) convertView.findViewById(R.id.data_goals_text);
				holder.data_point_text = (TextView) convertView.findViewById(R.id.data_point_text);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Even rows use listview_bg_one and odd rows use listview_bg_two, giving alternating
			// stripes.
			if(position%2 == 0){
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
			}else{
				convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
			}
			TeamListBean element = dataList.get(position);
			// The rank is position plus one, so the list order must already be the ranking.
			holder.data_rank_text.setText(""+(position+1));
			holder.data_name_text.setText(""+element.getTitle());
			holder.data_turn_text.setText(""+element.getCount());
			// Win, draw and loss joined with slashes, for example 3 wins, 1 draw and 0 losses
			// shows "3/1/0".
			holder.data_win_text.setText(element.getWin()+"/"+element.getDraw()+"/"+element.getLose());
			holder.data_goals_text.setText(element.getGoal()+"/"+element.getLosegoal());
			holder.data_point_text.setText(""+element.getScore());
		
			// The logo URL is loaded as stored, with the SOURCE disk cache and the team
			// placeholder on load or error.
			Glide.with(mContext)
					.load(element.getLogo())
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.placeholder(R.drawable.logo_team)
					.error(R.drawable.logo_team)
					.into(holder.data_rank_img);
			return convertView;
		}
	}

}
