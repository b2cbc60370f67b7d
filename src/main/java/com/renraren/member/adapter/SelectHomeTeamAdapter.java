/*
 * Backs a list of team groups; each row shows the group's title above a grid of its teams, built
 * by a fresh SelectTeamGridAdapter on every bind. The static allSelectBtn list is shared with that
 * grid adapter, which adds an entry for each cell it binds and walks all entries on a tap to move
 * the selection frame.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.bean.SelectHomeTeamListBean;
import com.renraren.member.bean.SelectTeamAllBean;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SelectHomeTeamAdapter extends BaseAdapter {

	/**
	 * Starts empty so getCount gives zero before setData; setData then keeps the caller's list
	 * itself.
	 */
	private List<SelectHomeTeamListBean> data = new ArrayList<SelectHomeTeamListBean>();
	private LayoutInflater mLayout;
	
//	我的球会点选后页面对象集合
	public static List<SelectTeamAllBean>allSelectBtn =new ArrayList<SelectTeamAllBean>();
	
	private Context mContext;

	public SelectHomeTeamAdapter(Context conext) {
		mContext = conext;
		mLayout = LayoutInflater.from(conext);
	}

	public void setData(List<SelectHomeTeamListBean> d) {
		data = d;
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return data.size();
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
		Holder h;
		if (convertView == null) {
			h = new Holder();
			convertView = mLayout.inflate(R.layout.select_homt_tean_item_layout,null);
			h.gridview = (NoScrollGridView)convertView.findViewById(R.id.gridview) ;
			h.team_name=(TextView)convertView.findViewById(R.id.team_name);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		
		// The "" prefix makes a null title show as the text null instead of throwing.
		h.team_name.setText(""+data.get(position).getTitle());
		
		// A group with no teams clears the grid so a recycled row drops the previous group's
		// cells; getTeam must not return null. The row position is handed to the grid adapter
		// along with the teams.
		if(data.get(position).getTeam().size()>0){
			SelectTeamGridAdapter gridViewAdap=new SelectTeamGridAdapter(mContext);
			gridViewAdap.setData(data.get(position).getTeam(),position);
			h.gridview.setAdapter(gridViewAdap);
		} else {
			h.gridview.setAdapter(null);
		}

		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	class Holder {
		TextView team_name;
		NoScrollGridView gridview;
	}

	
}
