/*
 * Lists the current user's debate votes (UserDebateItem rows). Each row shows the global avatar
 * and name, the vote's title in HTML with the text up to its first full-width colon in bold, the
 * chosen option and the date. Tapping the title or the caozuo area goes through
 * MoreVoteInfoClickListener, which opens NewsVoteActivity for the vote's res_id unless that id is
 * "0". setData replaces the rows and addData appends to them.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.renraren.member.bean.UserDebateBean;
import com.renraren.member.bean.UserDebateBean.UserDebateItem;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FeedUserDebateAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	/**
	 * Adapter-owned rows, always non-null; the contents of caller lists are copied in.
	 */
	private List<UserDebateItem> allVoteData = new ArrayList<UserDebateItem>();
	private UserDebateBean userVoteBean;

	public FeedUserDebateAdapter(Context mContext) {
		this.mContext = mContext;
		this.mLayout = LayoutInflater.from(mContext);
	}

	public void setData(List<UserDebateItem> voteData) {
		this.allVoteData.clear();
		this.allVoteData.addAll(voteData);
		this.notifyDataSetChanged();
	}

	public void setUserDebateBean(UserDebateBean userVoteBean) {
		this.userVoteBean = userVoteBean;
	}

	public void addData(List<UserDebateItem> voteData) {
		this.allVoteData.addAll(voteData);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allVoteData == null ? 0 : allVoteData.size();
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
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.feed_debate_layout, null);
			holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);
			holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
			holder.reply_title = (TextView) convertView.findViewById(R.id.reply_title);
			holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);
			holder.caozuo = (LinearLayout) convertView.findViewById(R.id.caozuo);
			BaseActivity.tranGroupAndChild(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		UserDebateItem itemData = allVoteData.get(position);
		// A null title hides the title view, and the view is made visible again when a recycled
		// row gets a title.
		if (itemData.getTitle() != null) {
			holder.reply_title.setVisibility(View.VISIBLE);
			String desc = itemData.getTitle().trim();
			// Example: "Q：text" renders "Q：" in bold and then "text", both in the same dark color;
			// a title without a colon is passed to Html.fromHtml as it is.
			if (desc.indexOf("：") >= 0) {
				String firstDesc = desc.substring(0, desc.indexOf("：") + 1);
				String secondDesc = desc.substring(firstDesc.length());
				desc = "<b><font color=\"#393939\" >" + firstDesc + " </font></b><font color=\"#393939\" >  " + secondDesc + "</font>";
			}
			holder.reply_title.setText(Html.fromHtml(desc));
		} else {
			holder.reply_title.setVisibility(View.GONE);
		}

		Glide.with(mContext).load(Util.getImageALiUrl(GlobalConstants.USER_AVATAR, BaseActivity.tranWidth(90), BaseActivity.tranWidth(90)))
				.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(mContext))
				.error(R.drawable.portrait_img).into(holder.reply_head);
		holder.reply_head.setOnClickListener(new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));
		holder.reply_name.setText(GlobalConstants.USER_NAME + "");
		holder.reply_name.setOnClickListener(new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));
		// Shows the chosen option's name inside square brackets after a fixed label.
		holder.reple_context.setText("选择: [" + itemData.getName() + "]");
		holder.reply_date.setText(itemData.getCreated_at() + "");
		// res_id is turned into a string so that the listener can compare it with "0".
		holder.reply_title.setOnClickListener(new MoreVoteInfoClickListener(mContext, itemData.getRes_id() + ""));
		holder.caozuo.setOnClickListener(new MoreVoteInfoClickListener(mContext, itemData.getRes_id() + ""));
		return convertView;
	}

	/**
	 * Opens NewsVoteActivity with the id under "content_id"; a tap does nothing when the id is
	 * "0".
	 */
	public class MoreVoteInfoClickListener implements View.OnClickListener {
		Context context;
		String res_id;

		public MoreVoteInfoClickListener(Context context, String res_id) {
			this.context = context;
			this.res_id = res_id;
		}

		@Override
		public void onClick(View view) {
			if (!"0".equals(res_id)) {
				Intent in = new Intent();
				in.setClass(context, NewsVoteActivity.class);
				in.putExtra("content_id", "" + res_id);
				context.startActivity(in);
			}
		}
	}

	/**
	 * Per-row cache of child views, filled once when the row is inflated and stored in the view's
	 * tag.
	 */
	class Holder {
		ImageView reply_head;
		TextView reply_name;
		TextView reply_date;
		TextView reply_title, reple_context;
		LinearLayout caozuo;
	}
}
