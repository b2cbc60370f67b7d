/*
 * Shows one row per Formation with number, name, round image and an optional marker. Rows reuse
 * inflated views through a Holder kept in the view tag. Tapping the iconMain view opens
 * PlayersDetailsActivity for that row's player when a usable id is present.
 */
package com.renraren.member.ji.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.activity.girlfriend.PlayersDetailsActivity;
import com.renraren.member.bean.Formation;
import com.renraren.member.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class SubstituteAdapter extends BaseAdapter {
	private static final String TAG="SubstituteAdapter";
	List<Formation> list=new ArrayList<Formation>();
	Context context;
	
	
	public SubstituteAdapter(Context context){
		this.context=context;
	}
	
	/**
	 * The list is held by reference; null makes getCount return zero.
	 */
	public void setData(List<Formation> list){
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
	Holder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Formation formation=list.get(position);
		holder=new Holder();
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.substitute_item,null);
			holder.img=(ImageView) convertView.findViewById(R.id.subIcon);
			holder.name=(TextView) convertView.findViewById(R.id.subName);
			holder.subNum=(TextView) convertView.findViewById(R.id.subNum);
			holder.subU23=(TextView) convertView.findViewById(R.id.subU23);
			holder.iconMain=convertView.findViewById(R.id.iconMain);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		// Reset on every bind because a reused view may carry state from another row.
		holder.name.setVisibility(View.VISIBLE);
		holder.subNum.setText(formation.getNumber());
		// Type 0 hides the subU23 label and type 1 shows it; any other type leaves whatever
		// visibility the reused view already had.
		if(formation.getType()==0){
			holder.subU23.setVisibility(View.GONE);
		}else if(1==formation.getType()){
			holder.subU23.setVisibility(View.VISIBLE);
		}
		holder.name.setText(formation.getName());
		Glide.with(context)
				.load(formation.getImage())
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.transform(new GlideCircleTransform(context))
				.into(holder.img);
		// A new listener is attached on every bind so it captures this row's formation, not the
		// one a recycled view last showed.
		holder.iconMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ids that are null, empty or "0" do nothing; otherwise the id goes to the detail
				// screen under the "id" extra.
				if(formation.getPlayer_id()!=null&&!"".equals(formation.getPlayer_id())&&!"0".equals(formation.getPlayer_id())){
				Intent intent=new Intent();
				intent.putExtra("id", formation.getPlayer_id());
				intent.setClass(context, PlayersDetailsActivity.class);
				context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	public class Holder {
		public ImageView img;
		public TextView name;
		public TextView subNum;
		public TextView subU23;
		public View iconMain;

	}
  
}
