/*
 * An expandable list adapter: each group is a cup group from the held list, and its children are
 * that group's teams. Group views show the group label with the suffix "组". Child views show a
 * team's rank, name, games, win/draw/loss, goals for and against, points and logo. Group and child
 * ids are their positions, and setData and addData turn null into an empty list before redrawing.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.CupTeamBean;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CupExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	private List<CupTeamBean> dataList = new ArrayList<CupTeamBean>();
	
	public CupExpandableListViewAdapter(Context context) {
		mLayout = LayoutInflater.from(context);
		mContext = context;
	}

	public void setData(List<CupTeamBean> data) {
		// Null becomes an empty list, so getGroupCount returns 0 instead of failing.
		dataList = data == null ? new ArrayList<CupTeamBean>() : data;
		notifyDataSetChanged();
	}

	public void addData(List<CupTeamBean> last) {
		last = last == null ? new ArrayList<CupTeamBean>() : last;
		dataList.addAll(last);
		notifyDataSetChanged();
	}
	
	//获取组的个数
	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	//获取指定组中的子元素个数
	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group's team list.
		return dataList.get(groupPosition).getTeam().size();
	}

	//获取指定组中的数据
	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	//获取指定组中的指定子元素数据。
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition).getTeam().get(childPosition);
	}

	//获取指定组的ID，这个组ID必须是唯一的
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//获取子元素的ID，这个ID必须是唯一的
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	//These ids must be unique and stable. This means (1) they should not be negative and (2) the ids should be the unique identifier of the underlying data if it has one.
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	//获取显示指定组的视图对象。参数groupPosition代表所显示组的索引，isExpanded参数代表组是否处于展开状态。你可以在这里定义组的外观
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			// Uses the same row layout as CupDataRankAdapter; only data_rank_text is filled here,
			// and the teams come through getChildView.
			convertView = mLayout.inflate(R.layout.cup_data_rank_item_layout, null);
			holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
			holder.teamListView = (ListView)convertView.findViewById(R.id.teamListView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		CupTeamBean temp = dataList.get(groupPosition);
		holder.data_rank_text.setText(temp.getGroup()+"组");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			holder = new ItemHolder();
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
			holder = (ItemHolder) convertView.getTag();
		}
		// Stripes alternate by child index, so they restart with listview_bg_one in every group.
		if(childPosition%2 == 0){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
		}
		TeamListBean element = dataList.get(groupPosition).getTeam().get(childPosition);
		// The rank restarts at 1 in each group and follows the team list order.
		holder.data_rank_text.setText(""+(childPosition+1));
		holder.data_name_text.setText(""+element.getTitle());
		holder.data_turn_text.setText(""+element.getCount());
		holder.data_win_text.setText(element.getWin()+"/"+element.getDraw()+"/"+element.getLose());
		holder.data_goals_text.setText(element.getGoal()+"/"+element.getLosegoal());
		holder.data_point_text.setText(""+element.getScore());

		// The logo URL comes from getImageALiUrl with a width and height of tranWidth(50), instead
		// of being loaded as stored as in CupDataRankAdapter.
		Glide.with(mContext)
				.load(Util.getImageALiUrl(element.getLogo(),BaseActivity.tranWidth(50),BaseActivity.tranWidth(50)))
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.placeholder(R.drawable.logo_team)
				.error(R.drawable.logo_team)
				.into(holder.data_rank_img);
		return convertView;
	}

	//如果需要子元素能被点击则需赋值为ture
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true makes every child row selectable, so child clicks reach the list's
		// listener.
		return true;
	}

	// 第一层菜单
	class GroupHolder {
		TextView data_rank_text;
		ListView teamListView;
	}
	// 子菜单
	class ItemHolder {
		TextView data_rank_text;
		ImageView data_rank_img;
		TextView data_name_text;
		TextView data_turn_text;
		TextView data_win_text;
		TextView data_goals_text;
		TextView data_point_text;
	}
}
