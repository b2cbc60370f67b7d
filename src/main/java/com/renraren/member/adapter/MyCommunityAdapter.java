/*
 * A list adapter that shows the current user's own community posts, each with avatar, author,
 * time, optional title, text, an image grid and like and comment counts. Rows are bound from a
 * list of CommunityBean that setData replaces and addData extends. The like and delete helpers
 * change that list by row position and then redraw it. Clicks on a row either open the post's
 * details, possibly after a login check, or are handed to the MyReleasedActivity given through
 * setActivity. That activity must be set before a delete or like click, or those handlers hit a
 * null reference.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.MyReleasedActivity;
import com.renraren.member.bean.CommunityBean;
import com.renraren.member.bean.ImagePathBean;
import com.renraren.member.view.CircleImageView;
import com.renraren.member.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MyCommunityAdapter extends BaseAdapter {

	/**
	 * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class Holder {
		private CircleImageView community_head; // 头像
		private TextView community_name; // 用户
		private TextView community_date; // 发布时间
		private TextView community_title; // 标题
		private TextView community_context; // 内容
		private NoScrollGridView gridview; // 内容图片
		private TextView zan_total; // 点赞数
		private TextView comment_total; // 评论数
		private LinearLayout delete_btn;//删除
		private LinearLayout share_btn;//分享
		private LinearLayout community_reply; // 评论
		private LinearLayout community_zan;//点赞
		private ImageView zan_img;//点赞图片
		private ImageView certification_img;//是否认证 
		private ImageView yinying_split_up_line_shang;
	}

	private Context mContext;
	private List<CommunityBean> allData = new ArrayList<CommunityBean>();
	/**
	 * Screen width in pixels, read once in the constructor and used to size the image grid.
	 */
	private int w;
	private MyReleasedActivity myReleasedActivity;

	public MyCommunityAdapter(Context mContext, WindowManager WM) {
		this.mContext = mContext;
		w = WM.getDefaultDisplay().getWidth();
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later addData, deleteId and the like helpers
	 * change that same list.
	 */
	public void setData(List<CommunityBean> allData) {
		this.allData = allData;
		this.notifyDataSetChanged();
	}

	public void setActivity(MyReleasedActivity myReleasedActivity) {
		this.myReleasedActivity = myReleasedActivity;
	}
	
	//删除指定位置的动态
	public void deleteId(int id){
		allData.remove(id);
		notifyDataSetChanged();
	}
	//按位置将动态标记为已点赞，点赞数加一
	public void addZan(int id){
		allData.get(id).setIs_like("1");
		int number=Integer.parseInt(allData.get(id).getLike_total());
		allData.get(id).setLike_total((number+1)+"");
		notifyDataSetChanged();
	}
	//按位置取消点赞，点赞数减一
	public void deleteZan(int id){
		allData.get(id).setIs_like("0");
		int number=Integer.parseInt(allData.get(id).getLike_total());
		allData.get(id).setLike_total((number-1)+"");
		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged; the list redraws on the next call that does, such as
	 * addData.
	 */
	public void clear() {
		allData.clear();
	}

	public void addData(List<CommunityBean> allData) {
		this.allData.addAll(allData);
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
		final Holder holder;
		// A new row inflates the layout and fills a Holder; a recycled row reuses the Holder kept
		// in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.my_community_item_layout, null);

			holder.community_head = (CircleImageView) convertView.findViewById(R.id.community_head);
			holder.community_name = (TextView) convertView.findViewById(R.id.community_name);
			holder.community_date = (TextView) convertView.findViewById(R.id.community_date);
			holder.community_title = (TextView) convertView.findViewById(R.id.community_title);
			holder.community_context = (TextView) convertView.findViewById(R.id.community_context);
			holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
			holder.community_reply = (LinearLayout) convertView.findViewById(R.id.community_reply);
			holder.zan_total = (TextView) convertView.findViewById(R.id.zan_total);
			holder.comment_total = (TextView) convertView.findViewById(R.id.comment_total);
			holder.delete_btn=(LinearLayout) convertView.findViewById(R.id.delete_btn);
			holder.share_btn=(LinearLayout) convertView.findViewById(R.id.share_btn);
			holder.community_zan=(LinearLayout) convertView.findViewById(R.id.community_zan);
			holder.zan_img=(ImageView) convertView.findViewById(R.id.zan_img);
			holder.certification_img=(ImageView) convertView.findViewById(R.id.certification_img); 
			holder.yinying_split_up_line_shang = (ImageView) convertView.findViewById(R.id.yinying_split_up_line_shang);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final CommunityBean itemData = allData.get(position);

		holder.community_name.setText(itemData.getName() + "");
		holder.community_date.setText(itemData.getInput_time() + "");
		
		// Hides the divider only under the last row: with 5 items, position 4 gives size ==
		// position + 1.
		if (allData != null && allData.size() == position + 1) {
			holder.yinying_split_up_line_shang.setVisibility(View.GONE);
		} else {
			holder.yinying_split_up_line_shang.setVisibility(View.VISIBLE);
		}
		// An empty or null certification name hides the badge with INVISIBLE, which keeps its
		// space, while a missing title below uses GONE and frees it.
		if(itemData.getUser_auth_name()!=null && !"".equals(itemData.getUser_auth_name())){
			holder.certification_img.setVisibility(View.VISIBLE);
		}else{
			holder.certification_img.setVisibility(View.INVISIBLE);
		}
		if (itemData.getTitle()!=null && !itemData.getTitle().equals("")) {
			holder.community_title.setVisibility(View.VISIBLE);
			holder.community_title.setText("" + itemData.getTitle());
		} else {
			holder.community_title.setVisibility(View.GONE);
		}
		holder.community_context.setText(itemData.getDescription() == null ? "" : itemData.getDescription());
	    
		holder.comment_total.setText(itemData.getComment_total()+"");
		// The comment count shows only when it is above zero and the post's is_comment_total flag
		// is 1.
		if (itemData.getComment_total()>0 && 1 == itemData.getIs_comment_total()) {
			holder.comment_total.setVisibility(View.VISIBLE);
		}else{
			holder.comment_total.setVisibility(View.GONE);
		}
		
		// Loads the avatar with disk caching for all sources, showing the empty logo while loading
		// and on error.
		Glide.with(mContext).load(itemData.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.logo_empty).error(R.drawable.logo_empty).into(holder.community_head);

		List<ImagePathBean> imageUrls = itemData.getFile();

		if (imageUrls != null && imageUrls.size() != 0) {
			holder.gridview.setVisibility(View.VISIBLE);
			// 添加图片
			if (imageUrls.size() == 1) {
				holder.gridview.setNumColumns(1);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
				linearParams.width = w / 3 * 2;
				holder.gridview.setLayoutParams(linearParams);
	        } else if (imageUrls.size() > 1) {
				holder.gridview.setNumColumns(3);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
				linearParams.width = w;
				holder.gridview.setLayoutParams(linearParams);
			}
			holder.gridview.setVisibility(View.VISIBLE);
			// A new image adapter is built on every bind, so a recycled row never shows the
			// previous post's images.
			NoScrollGridAdapter adpter = new NoScrollGridAdapter(mContext, imageUrls);
			holder.gridview.setAdapter(adpter);
			adpter.notifyDataSetChanged();

		} else {
			holder.gridview.setVisibility(View.GONE);
		}
		//判断点赞是否
		if(itemData.getIs_like().equals("0")){//未点赞参数为0
			holder.zan_img.setBackgroundResource(R.drawable.community_zan);
			holder.zan_total.setTextColor(Color.parseColor("#979797"));
	    }else{//点赞后参数为1
	    	holder.zan_img.setBackgroundResource(R.drawable.community_zan_r);
	    	holder.zan_total.setTextColor(Color.parseColor("#C78D22"));
	    }
		holder.zan_total.setText(itemData.getLike_total());
		
		// The like count shows only when it is present, not "0", and the post's is_like_total flag
		// is "1".
		if(itemData.getLike_total()!=null && !"0".equals(itemData.getLike_total()) && "1".equals(itemData.getIs_like_total()))
			holder.zan_total.setVisibility(View.VISIBLE);
		else
			holder.zan_total.setVisibility(View.GONE);
		
		// Copies the row position for the listeners below. The grid listener's own parameter is
		// also named position and shadows the outer one, so the handlers read id instead.
		final int id = position;
		
		
		// Tapping any image opens the whole post's details, the same as tapping the row.
		holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long rowId) {
				Intent in = new Intent();
				in.setClass(mContext, CommunityDetailsActivity.class);
				in.putExtra("content_id", allData.get(id).getId());
				in.putExtra("flag", "1");
				mContext.startActivity(in);

			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.setClass(mContext, CommunityDetailsActivity.class);
				in.putExtra("content_id", allData.get(id).getId());
				in.putExtra("flag", "1");
				mContext.startActivity(in);
			}
		});
		
		holder.delete_btn.setOnClickListener(new View.OnClickListener(){
    		   @Override
			     public void onClick(View v) {
    			 // Parses the post id string to an int, which throws if it is not numeric, and
    			 // passes it with the row position.
    			 myReleasedActivity.showPopup(Integer.parseInt(allData.get(id).getId()),id);
    		   }
    	   });
		
		// 评论
		holder.community_reply.setOnClickListener(new View.OnClickListener() {// 点击评论

					@Override
					public void onClick(View v) {
						// When BaseActivity.isLogin() returns true this opens LoginActivity.
						// Otherwise it opens the details with type "in".
						if(BaseActivity.isLogin()){
		 					Intent in = new Intent();
		 					in.setClass(mContext, LoginActivity.class);
		 					mContext.startActivity(in);
		 				}else{
		 					Intent  in = new Intent();
							in.setClass(mContext, CommunityDetailsActivity.class);
							in.putExtra("content_id", allData.get(id).getId());
							in.putExtra("type", "in");//点击评论
							mContext.startActivity(in);
		 				}
					}
				});
		
		//点赞
		holder.community_zan.setOnClickListener(new View.OnClickListener() {//点击赞

					@Override
					public void onClick(View v) {
						if(BaseActivity.isLogin()){
		 					Intent in = new Intent();
		 					in.setClass(mContext, LoginActivity.class);
		 					mContext.startActivity(in);
		 				}else{
		 					// Sends the post id, its current like state and the row position to
		 					// the activity.
		 					myReleasedActivity.zan(allData.get(id).getId(),allData.get(id).getIs_like(),id);
		 				}
					}
				});
		//分享
		holder.share_btn.setOnClickListener(new View.OnClickListener() {//点击分享

					@Override
					public void onClick(View v) {
						// Same isLogin() branch as the comment button, but the details open with
						// type "share".
						if(BaseActivity.isLogin()){
		 					Intent in = new Intent();
		 					in.setClass(mContext, LoginActivity.class);
		 					mContext.startActivity(in);
		 				}else{
		 					Intent in = new Intent();
							in.setClass(mContext, CommunityDetailsActivity.class);
							in.putExtra("content_id", allData.get(id).getId());
							in.putExtra("type", "share");//点击分享
							mContext.startActivity(in);
		 				}
					}
				});
		return convertView;
	}

}
