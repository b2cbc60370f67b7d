/*
 * Backs the team grid inside one group row; each cell shows a team logo through Universal Image
 * Loader, the team name, and a frame whose drawable marks the chosen team. Tapping a cell writes
 * the team's id, name and logo into static fields on SelectHomeTeamActivity, shows its confirm
 * button, and repaints every frame listed in SelectHomeTeamAdapter.allSelectBtn. Each bind appends
 * one entry to that shared list.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.activity.SelectHomeTeamActivity;
import com.renraren.member.bean.SelectHomeTeamItemBean;
import com.renraren.member.bean.SelectTeamAllBean;

import java.util.ArrayList;
import java.util.List;

public class SelectTeamGridAdapter extends BaseAdapter {

	private List<SelectHomeTeamItemBean> data =new ArrayList<SelectHomeTeamItemBean>();
	private Context mContext;
	private DisplayImageOptions options;
	private int  list_item_id;
	public SelectTeamGridAdapter(Context conext) {
		mContext = conext;
		// Caches logos in memory and on disk; RGB_565 uses two bytes per pixel instead of four,
		// with no alpha.
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	

	/**
	 * Does not call notifyDataSetChanged, so it must run before the adapter is attached to a grid.
	 */
	public void setData(List<SelectHomeTeamItemBean> d,int p) {
		data = d;
		list_item_id=p;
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
			convertView = View.inflate(mContext,R.layout.select_tean_img_layout, null);
			h.team_img=(ImageView)convertView.findViewById(R.id.team_img);
			h.team_name=(TextView)convertView.findViewById(R.id.team_name);
			h.select_btn_k=(LinearLayout)convertView.findViewById(R.id.select_btn_k);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		
		final SelectHomeTeamItemBean itemdata=data.get(position);
		
		// Preselects only for a logged-in user with a non-empty home team id; otherwise the frame
		// keeps whatever background the layout or an earlier bind gave it.
		if(!BaseActivity.needLogin() && !"".equals(GlobalConstants.HOME_TEAM_ID)){
			//切换球会 默认选中
			if(itemdata.getId().equals(GlobalConstants.HOME_TEAM_ID)){
				h.select_btn_k.setBackgroundResource(R.drawable.select_team_kuang);
			}else{
				h.select_btn_k.setBackgroundResource(R.drawable.select_team_w_kuang);
			}
		}
		ImageLoader.getInstance().displayImage(itemdata.getLogo(),h.team_img, options); 
		
		h.team_name.setText(""+itemdata.getTitle());
		
		
		//用于切换主场球会时使用
		h.select_btn_k.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Frames are matched by id, so the same team listed in two groups gets the
				// selected frame in both.
				List<SelectTeamAllBean>testList =SelectHomeTeamAdapter.allSelectBtn;
				SelectHomeTeamActivity.btn_OK.setVisibility(View.VISIBLE);
				
				SelectHomeTeamActivity.Team_id=itemdata.getId();
				SelectHomeTeamActivity.Team_name=itemdata.getTitle();
				SelectHomeTeamActivity.Team_logo=itemdata.getLogo();
				
				for (int i = 0; i < testList.size(); i++) {
					if(itemdata.getId().equals(testList.get(i).getId())){
						testList.get(i).getLinearLayout().setBackgroundResource(R.drawable.select_team_kuang);
					}else{
						testList.get(i).getLinearLayout().setBackgroundResource(R.drawable.select_team_w_kuang);
					}
				}
			}
		});
		
		// Every bind adds an entry, recycled cells included, so the list can hold one frame more
		// than once; in the click loop the later entry for a frame decides its drawable.
		SelectTeamAllBean itemBean=new SelectTeamAllBean();
	    itemBean.setId(itemdata.getId());
	    itemBean.setLinearLayout(h.select_btn_k);
	    SelectHomeTeamAdapter.allSelectBtn.add(itemBean);

		return convertView;
		
	}
	
	/**
	 * Caches a cell's child views so a recycled cell skips findViewById.
	 */
	class Holder {
		ImageView team_img;
		TextView team_name;
		LinearLayout select_btn_k;
	}
	
	
}
