/*
 * Binds the replies to a community post to list rows. Each row shows the avatar, name, optional
 * badge, team logo, level icon, text, like state and count, and a nested block of sub-replies
 * built fresh on every bind. The reply and like taps hand work to the CommunityDetailsActivity
 * given through setActivity, and the reply tap also reads the post JSON given through setObject,
 * so both must be set before rows can be tapped. addZan and deleteZan change the like flag and
 * count in the held beans and redraw, so the row shows the new state without a reload.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.UserIconClickListener;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.NewsReplyItemBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 関連する回答ノード
 * 
 */
@SuppressLint("InflateParams")
public class CommunityReplyAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	private List<NewsReplyBean> allData = new ArrayList<NewsReplyBean>();
	/**
	 * Post JSON whose "data" object's "id" is sent as res_id when a reply is started.
	 */
	private JSONObject titleOBJ;
	/**
	 * Receives the reply intent through startActivityForResult, like taps through zan, and long
	 * presses on own sub-replies through dialog2.
	 */
	private CommunityDetailsActivity communityDetailsActivity;
	public CommunityReplyAdapter(Context context) {
		mContext = context;
		mLayout = LayoutInflater.from(context);
	}

	public void setData(List<NewsReplyBean> data) {
		// The list is kept as given rather than copied, so later changes by the caller show after
		// the next notify.
		allData = data;
		notifyDataSetChanged();
	}

	public void setObject(JSONObject object) {
		this.titleOBJ = object;
	}

	public void setActivity(CommunityDetailsActivity communityDetailsActivity) {
		this.communityDetailsActivity = communityDetailsActivity;
	}

	/**
	 * addZan いいねを実行する
	 */

	public void addZan(int position){
		// The like count is held as a string, so it is parsed, raised by one and stored back: "4"
		// becomes "5". A non-numeric count makes parseInt throw NumberFormatException.
		allData.get(position).setIs_like("1");
		int number = Integer.parseInt(allData.get(position).getLike_total());
		allData.get(position).setLike_total(""+(number+1));
		notifyDataSetChanged();
	}
	/**
	 * 取り消しのいいね
	 */
	public void deleteZan(int position){
		// Mirrors addZan: is_like goes to "0" and a count of "5" becomes "4".
		allData.get(position).setIs_like("0");
		int number = Integer.parseInt(allData.get(position).getLike_total());
		allData.get(position).setLike_total(""+(number-1));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no replies the count is 1, so getView still draws one row, which it hides by
		// setting item2 to GONE.
		return allData.size() == 0 ? 1 : allData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
		

	/**
	 * Caches the views found in one inflated row; it is stored as the row's tag so recycled rows
	 * skip findViewById.
	 */
	class Holder {
		LinearLayout item2;
		TextView reply_name;
		TextView reply_date;
		TextView reply_zanNumber;
		LinearLayout show_reply;
		TextView reple_context;
		ImageView reply_btn;
		ImageView zan_img;
		ImageView reply_head;
		ImageView level_img;
		ImageView certification_img;
		TextView certification_text;
		ImageView team_logo;
		RelativeLayout user_head;
		ImageView certification_img2;
		View d_line;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.new_detail_reply_layout, null);
			holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
			holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
			holder.reply_zanNumber = (TextView) convertView.findViewById(R.id.reply_zanNumber);
			holder.show_reply = (LinearLayout) convertView.findViewById(R.id.show_reply);
			holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);
			holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);
			holder.reply_btn = (ImageView) convertView.findViewById(R.id.reply_btn);
			holder.zan_img = (ImageView) convertView.findViewById(R.id.zan_img);
			holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
			holder.team_logo = (ImageView) convertView.findViewById(R.id.team_logo);
			holder.user_head = (RelativeLayout) convertView.findViewById(R.id.user_head);
			BaseActivity.tranGroupAndChild(holder.user_head);
			BaseActivity.tranGroupAndChild(holder.level_img);
			holder.certification_img2 = (ImageView) convertView.findViewById(R.id.certification_img2);
			holder.d_line = convertView.findViewById(R.id.d_line);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The data branch; the else branch at the end serves the single placeholder row that
		// getCount returns for an empty list.
		if (allData.size() > 0) {
			holder.item2.setVisibility(View.VISIBLE);
			final NewsReplyBean itemData = allData.get(position);

			Glide.with(mContext)
					.load(itemData.getAvatar())
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.portrait_img)
					.error(R.drawable.portrait_img)
					.transform(new GlideCircleTransform(mContext))
					.into(holder.reply_head);
			//ユーザーアイコン点击
			holder.reply_head.setOnClickListener(new UserIconClickListener(mContext, itemData.getUser_id()));

			// The badge shows only for a non-null, non-empty auth name. Both branches set
			// visibility, so a recycled row never keeps the last reply's badge.
			if (itemData.getUser_auth_name() != null && !"".equals(itemData.getUser_auth_name())) {
				holder.certification_img2.setVisibility(View.VISIBLE);
			} else {
				holder.certification_img2.setVisibility(View.GONE);
			}

			// The logo URL is built by getImageALiUrl with a width and height of tranWidth(40).
			if (Util.isNotNull(itemData.getTeam_logo())) {
				holder.team_logo.setVisibility(View.VISIBLE);
				Glide.with(mContext)
						.load(Util.getImageALiUrl(itemData.getTeam_logo(),BaseActivity.tranWidth(40),BaseActivity.tranWidth(40)))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.portrait_img)
						.transform(new GlideCircleTransform(mContext))
						.error(R.drawable.portrait_img)
						.into(holder.team_logo);
			} else {
				holder.team_logo.setVisibility(View.GONE);
			}

			// A missing or non-numeric exp_icon is logged, and level_img is hidden for that
			// row.
			try {
				int exp = Integer.parseInt(itemData.getExp_icon());
				holder.level_img.setVisibility(View.VISIBLE);
				Util.setLevelImg(exp,holder.level_img);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				holder.level_img.setVisibility(View.GONE);
			}

			// Prefixing "" turns a null name into the text "null" instead of passing null to
			// setText.
			holder.reply_name.setText("" + itemData.getName());
			//ユーザーネームClick
			holder.reply_name.setOnClickListener(new UserIconClickListener(mContext, itemData.getUser_id()));
			holder.reply_date.setText("" + itemData.getCreated_at());
			holder.reple_context.setText("" + itemData.getContent());
			
			
			// An is_like of "0" gives the plain icon and grey count; any other value gives the
			// highlighted icon and gold count.
			if (itemData.getIs_like().equals("0")) {
				holder.zan_img.setBackgroundResource(R.drawable.community_zan);
				holder.reply_zanNumber.setTextColor(Color.parseColor("#777777"));
			} else {
				holder.zan_img.setBackgroundResource(R.drawable.community_zan_r);
				holder.reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));
			}
			String zanNumber = itemData.getLike_total();
			holder.reply_zanNumber.setText("" + zanNumber);
			// The count text is always set, but it is shown only when it is non-null and not "0".
			if ((itemData.getLike_total() != null) && !"0".equals(zanNumber)) {
				holder.reply_zanNumber.setVisibility(View.VISIBLE);
			} else {
				holder.reply_zanNumber.setVisibility(View.GONE);
			}
			// 回复すること
			final String ID =  itemData.getComment_id();
			holder.reply_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						Intent in = new Intent();
						Bundle bundle = new Bundle();  
						bundle.putSerializable("NewsReplyBean", itemData);  
						in.putExtras(bundle);
						in.setClass(mContext, InputActivity.class);
						in.putExtra("res_name", "content");
						// If the post JSON lacks data.id, JSONException is caught and logged, and
						// no input screen opens. Request code 1 tags the result for the activity.
						in.putExtra("res_id","" + titleOBJ.getJSONObject("data").getString("id"));
						in.putExtra("reply_id", "" + ID);
						communityDetailsActivity.startActivityForResult(in, 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			// The listener reads is_like from allData at click time, not from the bound bean, so
			// it sees changes made since the last bind by addZan or deleteZan.
			final int id2 = position;
			holder.zan_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					communityDetailsActivity.zan(allData.get(id2).getComment_id(),
							allData.get(id2).getIs_like(), id2);
				}
			});

			final List<NewsReplyItemBean> itemReply = itemData.getReply();
			// 先清除VIEW避免反复
			holder.show_reply.removeAllViews();
			// 设置第3层列表显示
			if (itemReply != null) {
				holder.show_reply.setVisibility(View.VISIBLE);
				// Walks the list from last to first, so the last sub-reply is added at the top.
				// The number shown is size minus i: with 3 items, i=2 shows "1" and i=0 shows "3".
				// Only the first view added (i == size-1) shows the split line.
				for (int i = itemReply.size() - 1; i >= 0; i--) {
					View view = mLayout.inflate(R.layout.new_detail_item_reply, null);
				    View layout_split = view.findViewById(R.id.layout_split);
					if (i == itemReply.size() - 1) {
						layout_split.setVisibility(View.VISIBLE);
					}
					TextView item_reply_name      = (TextView)view.findViewById(R.id.item_reply_name);
					TextView item_reple_number    = (TextView)view.findViewById(R.id.item_reple_number);
					TextView item_reple_context   = (TextView)view.findViewById(R.id.item_reple_context);
					TextView delete_reple_context = (TextView)view.findViewById(R.id.delete_reple_context);
					final NewsReplyItemBean oneData = itemReply.get(i);

					// A non-empty user_id gives the name-and-text layout. Otherwise the content
					// goes to delete_reple_context and the name and text views are hidden, though
					// the number is still set.
					if (oneData.getUser_id() != null && !oneData.getUser_id().equals("")) {
						delete_reple_context.setVisibility(View.GONE);
						item_reply_name.setVisibility(View.VISIBLE);
						item_reple_context.setVisibility(View.VISIBLE);
						item_reply_name.setText("" + oneData.getName());
						item_reple_number.setText("" + (itemReply.size() - i));
						item_reple_context.setText("" + oneData.getContent());
					} else {
						delete_reple_context.setVisibility(View.VISIBLE);
						delete_reple_context.setText("" + oneData.getContent());
						item_reply_name.setVisibility(View.GONE);
						item_reple_number.setText("" + (itemReply.size() - i));
						item_reple_context.setVisibility(View.GONE);
					}
					view.setOnLongClickListener(new View.OnLongClickListener() {
						public boolean onLongClick(View v) {
							// Only a sub-reply whose user_id equals GlobalConstants.USER_ID opens
							// dialog2. The method returns true in every case, so a long press is
							// consumed even when nothing happens.
							if (GlobalConstants.USER_ID.equals(oneData.getUser_id())) {
								communityDetailsActivity.dialog2(oneData.getComment_id());
							}
							return true;
						}
					});
					holder.show_reply.addView(view);
				}
			} else {
				holder.show_reply.setVisibility(View.GONE);
			}
			// Hides the divider under the last reply; INVISIBLE keeps its space in the layout.
			if (allData.size() == position + 1) {
				holder.d_line.setVisibility(View.INVISIBLE);
			} else {
				holder.d_line.setVisibility(View.VISIBLE);
			}
		} else {
			// Placeholder row for the empty list: its content is hidden, and the row view itself
			// is still returned.
			holder.item2.setVisibility(View.GONE);
		}
		return convertView;
	}
}
