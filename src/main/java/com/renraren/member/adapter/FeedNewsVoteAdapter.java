/*
 * Lists vote records as feed rows, each with an avatar and name, a title with a bold prefix, a
 * result text, a date and an optional tilted label. setData replaces the held items and addData
 * appends more, and both trigger a redraw. getView recycles row views through a Holder tag and
 * binds the item at each position. The avatar, the name and their click targets come from the
 * global user fields in GlobalConstants, so every row shows the same user. Tapping the title or
 * the action area opens NewsDetailsActivity for the item's res_id through
 * MoreVoteInfoClickListener.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.UserIconClickListener;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.bean.UserVoteBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FeedNewsVoteAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	private UserVoteBean userVoteBean;
	/**
	 * The adapter owns this list: setData copies entries into it, so later changes to the caller's
	 * list do not reach the adapter.
	 */
	private List<UserVoteBean.UserVoteItem> allVoteData = new ArrayList<>();
	public FeedNewsVoteAdapter(Context context){
		this.mContext = context;
		mLayout = LayoutInflater.from(context);
	}
	public void setData(List<UserVoteBean.UserVoteItem> voteData){
		this.allVoteData.clear();
		this.allVoteData.addAll(voteData);
		notifyDataSetChanged();
	}
	public void setUserVoteBean(UserVoteBean bean) {
		userVoteBean = bean;
	}

	/**
	 * Appends to the current items without clearing them first, unlike setData, so repeated calls
	 * build up one longer list.
	 */
	public void addData(List<UserVoteBean.UserVoteItem> voteData) {
		this.allVoteData.addAll(voteData);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return allVoteData == null ? 0 : allVoteData.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position index, not the vote item.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.feed_vote_layout, null);
			holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);
			holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
			holder.reply_title = (TextView) convertView.findViewById(R.id.reply_title);
			holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);
			holder.news_lable_zhong = (TextView)convertView.findViewById(R.id.news_lable_zhong);
			holder.caozuo = (LinearLayout)convertView.findViewById(R.id.caozuo);
			// Turns the label 10 degrees counter-clockwise around its center. With a 10 ms
			// duration and fillAfter, the tilt appears almost at once and stays. It runs only when
			// the row is inflated, so recycled rows keep the tilt they already have.
			RotateAnimation animation = new RotateAnimation(0.0f,-10.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
			animation.setDuration(10);
			animation.setFillAfter(true);
			holder.news_lable_zhong.startAnimation(animation);
			BaseActivity.tranGroupAndChild(convertView);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}

		 final UserVoteBean.UserVoteItem itemData = allVoteData.get(position);
		holder.caozuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		if(itemData.getTitle() != null ) {
			holder.reply_title.setVisibility(View.VISIBLE);
				String titleString = itemData.getTitle().trim();
			// Text up to the full-width colon is shown in bold
			if (titleString.indexOf("：") >= 0) {
				// strZh runs up to and including the colon, and strEn holds the rest. For "A：B"
				// the row shows a bold "A：" followed by a normal "B", both in the same color.
				String strZh = titleString.substring(0, titleString.indexOf("：") + 1);
				String strEn = titleString.substring(strZh.length());
				titleString = "<b><font color=\"#393939\" >" + strZh + " </font></b>" + "<font color=\"#393939\" >  " + strEn + "</font>";
			}
			holder.reply_title.setText(Html.fromHtml(titleString));
			}else{
				holder.reply_title.setVisibility(View.GONE);
			}

			// Requests the avatar from GlobalConstants.USER_AVATAR at a size of 90 passed through
			// BaseActivity.tranWidth and crops it to a circle. The portrait image shows while it
			// loads or if the load fails.
			Glide.with(mContext)
					.load(Util.getImageALiUrl(GlobalConstants.USER_AVATAR,BaseActivity.tranWidth(90),BaseActivity.tranWidth(90)))
					.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存转换后的图片
					.placeholder(R.drawable.portrait_img)
					.transform(new GlideCircleTransform(mContext))
					.error(R.drawable.portrait_img)
					.into(holder.reply_head);
			// The avatar and the name each open the same user, built from GlobalConstants.USER_ID
			// turned into a string.
			holder.reply_head.setOnClickListener(new UserIconClickListener(mContext,""+GlobalConstants.USER_ID));
			holder.reply_name.setText(""+GlobalConstants.USER_NAME);
			holder.reply_name.setOnClickListener(new UserIconClickListener(mContext,""+GlobalConstants.USER_ID));
			// Only an exact empty string hides the result text. Any other value, including null,
			// leaves it visible.
			if(!"".equals(itemData.getResultStr())) {
				holder.reple_context.setVisibility(View.VISIBLE);
				holder.reple_context.setText(itemData.getResultStr());
			}else{
				holder.reple_context.setVisibility(View.GONE);
			}
			holder.reply_date.setText(""+itemData.getCreated_at());

			// The listener set on caozuo here replaces the one set earlier in this method, so both
			// taps lead to this item's detail page.
			holder.reply_title.setOnClickListener(new MoreVoteInfoClickListener(mContext, itemData.getRes_id()));
			holder.caozuo.setOnClickListener(new MoreVoteInfoClickListener(mContext,itemData.getRes_id()));

			// Status 1 shows the label with its drawable. Any other status hides it and clears its
			// background, so a recycled row does not keep the label of an earlier item.
			if(1 == itemData.getStatus()){
				holder.news_lable_zhong.setVisibility(View.VISIBLE);
				holder.news_lable_zhong.setBackgroundResource(R.drawable.news_lable_zhong);
			}else{
				holder.news_lable_zhong.setVisibility(View.GONE);
				holder.news_lable_zhong.setBackground(null);
			}

		return convertView;
	}

	/**
	 * Child views looked up once at inflation. The label's tilt animation is also started only
	 * then.
	 */
	class Holder {
		ImageView reply_head;
		TextView reply_date;
		TextView reply_title;
		TextView reple_context;
		TextView reply_name;
		TextView news_lable_zhong;
		LinearLayout caozuo;
	}

	/**
	 * Opens NewsDetailsActivity with res_id passed as the content_id string extra. A res_id of "0"
	 * makes the tap do nothing.
	 */
	public class MoreVoteInfoClickListener implements View.OnClickListener {
		Context context;

		String res_id;
		public MoreVoteInfoClickListener(Context context, String res_id){
			this.context = context;
			this.res_id = res_id;
		}
		@Override
		public void onClick(View view) {
			if(!"0".equals(res_id)){
				Intent in = new Intent();
				in.setClass(context, NewsDetailsActivity.class);
				in.putExtra("content_id",""+res_id);
				context.startActivity(in);
			}
		}
	}
}
