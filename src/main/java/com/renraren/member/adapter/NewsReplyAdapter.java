/*
 * Feeds a news-details list that shows one of three data sets at a time: all comments, hot
 * comments or vote entries, picked by adapterType. The host activity fills lists through setData,
 * setHotData and setVoteData, supplies the article JSON and itself through setObject and
 * setActivity, then picks the list with updataAdapterType. getView binds each row through a cached
 * Holder, and its click handlers call back into the activity for replying, liking, deleting and
 * selecting hot replies. addZan and deleteZan take a row position in the displayed list and update
 * every entry sharing that comment id across both comment lists.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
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
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.bean.NewDetailsVoteBean;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.NewsReplyItemBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows and nested reply views are inflated with a null parent, which is the lint warning this
 * annotation silences.
 */
@SuppressLint("InflateParams")
public class NewsReplyAdapter extends BaseAdapter {
	private List<NewsReplyBean> allData = new ArrayList<NewsReplyBean>();// 全部评论的list
	private List<NewsReplyBean> allHotData = new ArrayList<NewsReplyBean>();// 热门评论的list
	private List<NewDetailsVoteBean> allVoteData = new ArrayList<NewDetailsVoteBean>();// 投票的list
	/**
	 * Receives every navigation and like, delete and hot-reply call from row handlers, so
	 * setActivity must run before any row's reply, like or delete control is tapped.
	 */
	private NewsDetailsActivity newsDetailsActivity;
	/**
	 * Article JSON whose "data" object's "id" is sent as res_id when replying; it is read only
	 * inside the reply click, so setObject must have run by then.
	 */
	private JSONObject titleOBJ;
	private String defaultColor = "#55C074";
	private LayoutInflater mLayout;
	private Context mContext;
	/**
	 * 0 shows allData and 2 shows allHotData; any other value shows allVoteData, in getCount and
	 * getView alike.
	 */
	private int adapterType = 0;

	public NewsReplyAdapter(Context context) {
		mContext = context;
		mLayout = LayoutInflater.from(context);
	}

	public void setDefaultColor(String colorStr) {
		this.defaultColor = colorStr;
	}

	// 全部评论的数据
	public void setData(List<NewsReplyBean> data) {
		// Keeps the caller's list itself rather than a copy, and does not refresh the view; a
		// later updataAdapterType or other notify call is needed to redraw.
		this.allData = data;
	}

	// 热门评论的数据
	public void setHotData(List<NewsReplyBean> data) {
		// Same as setData: the caller's list is kept by reference and nothing is redrawn here.
		this.allHotData = data;
	}

	// 更新当前用的是哪个数据 全部评论或者热门评论还是投票的数据
	public void updataAdapterType(int index) {
		this.adapterType = index;
		notifyDataSetChanged();
	}

	public void setVoteData(List<NewDetailsVoteBean> data) {
		// Unlike the comment setters, vote data is copied into the adapter's own list, so later
		// changes to the caller's list do not show up here.
		allVoteData.clear();
		allVoteData.addAll(data);
		notifyDataSetChanged();
	}

	public void addVoteData(List<NewDetailsVoteBean> data) {
		// Appends for paging; entries already present are kept, and no check is made for
		// duplicates.
		allVoteData.addAll(data);
		notifyDataSetChanged();
	}

	public void setObject(JSONObject object) {
		this.titleOBJ = object;
	}

	public void setActivity(NewsDetailsActivity newsDetailsActivity) {
		this.newsDetailsActivity = newsDetailsActivity;
	}

	public void addZan(int position) {
		// The position is read against the list on screen: the hot list when adapterType is 2,
		// otherwise allData (also while votes are shown).
		String commentId = (adapterType == 2 ? allHotData : allData).get(position).getComment_id();
		// A comment may appear in both lists, so each matching entry in each list is marked liked
		// and its count raised; like_total "5" becomes "6". A non-numeric like_total throws
		// NumberFormatException out of this method.
		for (int i = 0; i < allData.size(); i++) {
			if (allData.get(i).getComment_id()
					.equals(commentId)) {
				allData.get(i).setIs_like("1");
				int index = Integer.parseInt(allData.get(i).getLike_total());
				allData.get(i).setLike_total(index + 1 + "");
			}
		}
		for (int i = 0; i < allHotData.size(); i++) {
			if (allHotData.get(i).getComment_id()
					.equals(commentId)) {
				allHotData.get(i).setIs_like("1");
				int index = Integer.parseInt(allHotData.get(i).getLike_total());
				allHotData.get(i).setLike_total(index + 1 + "");
			}
		}
		notifyDataSetChanged();
	}

	public void deleteZan(int position) {
		// Mirror of addZan: each matching entry in both lists is marked "0" and its count lowered,
		// so "6" becomes "5"; no lower bound is applied to the count.
		String commentId = (adapterType == 2 ? allHotData : allData).get(position).getComment_id();
		for (int i = 0; i < allData.size(); i++) {
			if (allData.get(i).getComment_id()
					.equals(commentId)) {
				allData.get(i).setIs_like("0");
				int index = Integer.parseInt(allData.get(i).getLike_total());
				allData.get(i).setLike_total(index - 1 + "");
			}
		}
		for (int i = 0; i < allHotData.size(); i++) {
			if (allHotData.get(i).getComment_id()
					.equals(commentId)) {
				allHotData.get(i).setIs_like("0");
				int index = Integer.parseInt(allHotData.get(i).getLike_total());
				allHotData.get(i).setLike_total(index - 1 + "");
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Returns the size of the list chosen by adapterType; an empty list gives 0, so the
		// non-zero checks only restate that.
		int count = 0;
		if (adapterType == 0) {
			if (allData.size() != 0) {// 全部评论
				count = allData.size();
			}
		} else if (adapterType == 2) {// 热门评论
			if (allHotData.size() != 0) {
				count = allHotData.size();
			}
		} else {// 投票
			if (allVoteData.size() != 0) {
				count = allVoteData.size();
			}
		}
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the bean at that position.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Caches the row's child views on the row via setTag so recycled rows skip findViewById.
	 */
	class Holder {
		ImageView reply_head;
		ImageView level_img;
		ImageView team_logo;
		RelativeLayout user_head;
		TextView reply_name;
		ImageView reply_btn;
		TextView reply_date;
		LinearLayout caozuo;
		LinearLayout show_reply;
		TextView reple_context;
		ImageView zan_img;
		TextView reply_zanNumber;
		View d_line;
		TextView news_lable_zhong;// 竞猜中获奖的标签
		LinearLayout zan_layout;
		LinearLayout item2;// 已折叠的ui
		LinearLayout select_hot_reply_ll;// 加精的ll
		ImageView certification_img2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		// A new row is built only when there is no view to recycle; everything set in this block,
		// including the tilt animation, is carried by recycled rows.
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.new_detail_reply_layout,
					null);
			holder.reply_btn = (ImageView) convertView
					.findViewById(R.id.reply_btn);
			holder.reply_head = (ImageView) convertView
					.findViewById(R.id.reply_head);
			holder.level_img = (ImageView) convertView
					.findViewById(R.id.level_img);
			holder.team_logo = (ImageView) convertView
					.findViewById(R.id.team_logo);
			holder.user_head = (RelativeLayout) convertView
					.findViewById(R.id.user_head);
			// Resizes the header group and level badge through BaseActivity before first use;
			// recycled rows are not resized again.
			BaseActivity.tranGroupAndChild(holder.user_head);
			BaseActivity.tranGroupAndChild(holder.level_img);
			holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
			holder.reply_name = (TextView) convertView
					.findViewById(R.id.reply_name);
			holder.reply_date = (TextView) convertView
					.findViewById(R.id.reply_date);
			holder.reply_zanNumber = (TextView) convertView
					.findViewById(R.id.reply_zanNumber);
			holder.show_reply = (LinearLayout) convertView
					.findViewById(R.id.show_reply);
			holder.reple_context = (TextView) convertView
					.findViewById(R.id.reple_context);
			holder.zan_img = (ImageView) convertView.findViewById(R.id.zan_img);
			holder.news_lable_zhong = (TextView) convertView
					.findViewById(R.id.news_lable_zhong);
			holder.zan_layout = (LinearLayout) convertView
					.findViewById(R.id.zan_layout);
			holder.certification_img2 = (ImageView) convertView
					.findViewById(R.id.certification_img2);
			holder.d_line = convertView
					.findViewById(R.id.d_line);
			holder.caozuo = (LinearLayout) convertView
					.findViewById(R.id.caozuo);
			// Tilts the prize label 10 degrees counter-clockwise around its centre; the 10 ms run
			// with fillAfter leaves the tilt in place at once and keeps it afterwards.
			RotateAnimation animation = new RotateAnimation(0.0f, -10.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(10);
			animation.setFillAfter(true);
			holder.news_lable_zhong.startAnimation(animation);// 旋转竞猜中标签文字
			// 加精
			holder.select_hot_reply_ll = (LinearLayout) convertView
					.findViewById(R.id.select_hot_reply_ll);
			BaseActivity.tranGroupAndChild(holder.select_hot_reply_ll);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Comment rows need adapterType 0 or 2 and a position inside that list; otherwise the vote
		// branch is tried, and if neither applies the row is returned as it was.
		if ((adapterType == 0 && allData.size() > 0 && allData.size() > position)
				|| (adapterType == 2 && allHotData.size() > 0 && allHotData
						.size() > position)) {// 评论
			// Resets the parts a recycled vote row may have hidden or filled, so the prize label
			// cannot leak into a comment row.
			holder.show_reply.setVisibility(View.VISIBLE);
			holder.caozuo.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.VISIBLE);
			holder.news_lable_zhong.setVisibility(View.GONE);
			holder.news_lable_zhong.setText("");
			holder.news_lable_zhong.setBackground(null);

			NewsReplyBean da;
			if (adapterType == 0) {
				da = allData.get(position);
			} else {
				da = allHotData.get(position);
			}
			Glide.with(mContext).load(da.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img)
			.transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img)
			.into(holder.reply_head);
			// Avatar and name both open the commenter's profile through UserIconClickListener.
			holder.reply_head.setOnClickListener(new UserIconClickListener(mContext, da.getUser_id()));
			holder.reply_name.setText("" + da.getName());
			holder.reply_name.setOnClickListener(new UserIconClickListener(mContext, da.getUser_id()));
			holder.reply_date.setText("" + da.getCreated_at());
			holder.reple_context.setText("" + da.getContent());
			holder.team_logo.setVisibility(View.VISIBLE);
			String team_logo = da.getTeam_logo();
			// The logo URL is rebuilt by Util.getImageALiUrl with both sides scaled by
			// BaseActivity.tranWidth(40) before Glide loads it.
			String logoID = Util.getImageALiUrl(team_logo,
					BaseActivity.tranWidth(40), BaseActivity.tranWidth(40));
			Glide.with(mContext).load(logoID).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.logo_team)
			.transform(new GlideCircleTransform(mContext)).error(R.drawable.logo_team)
			.into(holder.team_logo);
			// A non-numeric exp_icon hides level_img, so the recycled view's badge is not shown.
			try {
				int levelNum = Integer.parseInt(da.getExp_icon());
				boolean isShow = Util.setLevelImg(levelNum, holder.level_img);
				if (!isShow) {
					holder.level_img.setVisibility(View.GONE);
				} else {
					holder.level_img.setVisibility(View.VISIBLE);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				holder.level_img.setVisibility(View.GONE);
			}
			final String ID = da.getComment_id();
			// 评论用户是否认证
			String user_auth = da.getUser_auth_name();
			// The badge shows only for a non-null, non-empty auth name; each branch sets
			// visibility so recycled rows stay correct.
			if (user_auth != null && !"".equals(user_auth)) {
				holder.certification_img2.setVisibility(View.VISIBLE);
			} else {
				holder.certification_img2.setVisibility(View.GONE);
			}

			final NewsReplyBean finalItemData = da;
			holder.reply_btn.setOnClickListener(new OnClickListener() {// 点击回复按钮

						@Override
						public void onClick(View v) {
							try {
								// Logged-out users go to LoginActivity instead; the reply screen
								// opens only when BaseActivity.needLogin() is false.
								if (BaseActivity.needLogin()) {// 跳到登录界面
									Intent in = new Intent();
									in.setClass(newsDetailsActivity,
											LoginActivity.class);
									newsDetailsActivity.startActivity(in);
								} else {
									Intent in = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("NewsReplyBean",
											finalItemData);
									in.putExtras(bundle);
									in.setClass(mContext, InputActivity.class);// 回复某条评论
									in.putExtra("res_name", "content");
									// Throws JSONException if titleOBJ lacks "data" or its "id";
									// the catch below only prints it, so no screen opens.
									in.putExtra("res_id", ""
											+ titleOBJ.getJSONObject("data")
													.getString("id"));
									in.putExtra("reply_id", "" + ID);
									// Only the all-comments tab starts InputActivity for a result,
									// with request code 1; the hot tab starts it without waiting
									// for a result.
									if (adapterType == 0) {
										newsDetailsActivity.startActivityForResult(
												in, 1);
									} else {
										newsDetailsActivity
												.startActivity(in);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			// The user's own comment turns the like button into a delete button and hides its
			// count.
			if (GlobalConstants.USER_ID.equals(da.getUser_id())) {
				holder.zan_img.setBackgroundResource(R.drawable.news_reply_delete_img);// 删除评论
				holder.reply_zanNumber.setVisibility(View.GONE);
			} else {
				holder.reply_zanNumber.setVisibility(View.VISIBLE);
				if (da.getIs_like().equals("0")) {// 该用户没有给该评论点过赞
					holder.zan_img
							.setBackgroundResource(R.drawable.community_zan);
					holder.reply_zanNumber.setTextColor(Color.parseColor("#777777"));
				} else {// 已经点过赞
					holder.zan_img
							.setBackgroundResource(R.drawable.community_zan_r);
					holder.reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));
				}
			}
			final String user_id = da.getUser_id();
			final String id = da.getComment_id();
			// is_like, comment id and position are captured at bind time; after a like changes the
			// data, notifyDataSetChanged rebinds the row so the captured values follow it.
			final String type = da.getIs_like();
			final int itemPosition = position;
			holder.zan_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (GlobalConstants.USER_ID.equals(user_id)) {// 删除
						newsDetailsActivity.dialog(id);
					} else {
						// itemPosition indexes the list on screen, the same one addZan and
						// deleteZan read by position.
						newsDetailsActivity.zan(id, type, itemPosition);// 点赞或者取消点赞
					}
				}
			});
			String like_total = da.getLike_total();
			holder.reply_zanNumber.setText("" + like_total);
			// Overrides the visibility set above: the count is hidden when null, "0" or on the
			// user's own comment.
			if (like_total != null && !"0".equals(like_total)
					&& !GlobalConstants.USER_ID.equals(da.getUser_id())) {
				holder.reply_zanNumber.setVisibility(View.VISIBLE);
			} else {
				holder.reply_zanNumber.setVisibility(View.GONE);
			}

			// 回复加载
			final List<NewsReplyItemBean> itemReply = da.getReply();
			// Nested reply views are not recycled; they are cleared and inflated afresh on every
			// bind.
			holder.show_reply.removeAllViews();
			if (itemReply != null) {
				holder.show_reply.setVisibility(View.VISIBLE);
				// Walks replies from last index to first and labels each size - i; with 3 replies,
				// index 2 is added first and shows "1", index 0 is added last and shows "3".
				for (int i = itemReply.size() - 1; i >= 0; i--) {
					View view = mLayout.inflate(
							R.layout.new_detail_item_reply, null);
					final View layout_split = view.findViewById(R.id.layout_split);
					// Only the first view added (highest index) shows the split line; other views
					// are freshly inflated so they need no reset.
					if(i == itemReply.size()-1){
						layout_split.setVisibility(View.VISIBLE);
					}
					TextView item_reply_name = (TextView) view
							.findViewById(R.id.item_reply_name);
					TextView item_reple_number = (TextView) view
							.findViewById(R.id.item_reple_number);
					TextView item_reple_context = (TextView) view
							.findViewById(R.id.item_reple_context);
					TextView delete_reple_context = (TextView) view
							.findViewById(R.id.delete_reple_context);
					ImageView level_img = (ImageView) view
							.findViewById(R.id.level_img);
					BaseActivity.tranGroupAndChild(level_img);
					final NewsReplyItemBean oneData = itemReply.get(i);
					// A null or empty user_id marks a deleted reply: only its content text and
					// number are shown, with name, body and level hidden.
					if (oneData.getUser_id() == null
							|| oneData.getUser_id().equals("")) {// 该评论被删除
						delete_reple_context.setVisibility(View.VISIBLE);
						delete_reple_context
								.setText("" + oneData.getContent());
						item_reply_name.setVisibility(View.GONE);
						item_reple_number
								.setText("" + (itemReply.size() - i));
						item_reple_context.setVisibility(View.GONE);
						level_img.setVisibility(View.GONE);
					} else {
						delete_reple_context.setVisibility(View.GONE);
						item_reply_name.setVisibility(View.VISIBLE);
						item_reple_context.setVisibility(View.VISIBLE);

						item_reply_name.setText("" + oneData.getName());
						item_reple_number
								.setText("" + (itemReply.size() - i));
						item_reple_context.setText("" + oneData.getContent());
						try {
							// The parse only guards that exp_icon is numeric; setLevelImg is then
							// given the string, and on failure the badge keeps its inflated
							// default.
							Integer.parseInt(oneData.getExp_icon());
							boolean isShow = Util.setLevelImg(
									oneData.getExp_icon(), level_img);
							if (!isShow) {
								level_img.setVisibility(View.GONE);
							} else {
								level_img.setVisibility(View.VISIBLE);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					// Long-press deletes only the user's own reply, but always returns true so the
					// press is consumed for every reply.
					view.setOnLongClickListener(new OnLongClickListener() {// 删除回复（自己只能删自己的）

								@Override
								public boolean onLongClick(View v) {
									if (GlobalConstants.USER_ID
											.equals(oneData.getUser_id())) {
										newsDetailsActivity.dialog(oneData
												.getComment_id());
									}
									return true;
								}
							});
					holder.show_reply.addView(view);// 显示回复
				}

			} else {
				// With no reply list the container stays visible but holds no views after
				// removeAllViews.
				holder.show_reply.setVisibility(View.VISIBLE);
			}
			
			if (adapterType == 0) {
				// In the all-comments tab the divider is hidden only on the last row; the
				// hot-reply logic below may override it.
				if (allData.size() == position + 1) {
					holder.d_line.setVisibility(View.INVISIBLE);
				} else {
					holder.d_line.setVisibility(View.VISIBLE);
				}
				
				// 后面没有加精就不隐藏
				if (da.getIsHotReply() != null
						&& da.getIsHotReply().equals("1")) {
					if (position + 1 < allData.size()) {
						if (allData.get(position + 1).getIsHotReply() != null
								&& allData.get(position + 1).getIsHotReply()
										.equals("1")) {
							holder.select_hot_reply_ll
									.setVisibility(View.GONE);
							holder.d_line.setVisibility(View.VISIBLE);
						} else {
							holder.select_hot_reply_ll
									.setVisibility(View.VISIBLE);
							holder.d_line.setVisibility(View.GONE);
						}
					} else {
						holder.select_hot_reply_ll.setVisibility(View.VISIBLE);
						holder.d_line.setVisibility(View.GONE);
					}
				} else {
					holder.select_hot_reply_ll.setVisibility(View.GONE);
				}
				holder.select_hot_reply_ll.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The null check lets the tap do nothing if setActivity was never called.
						if (newsDetailsActivity != null) {
							newsDetailsActivity.selectHotReplyBtn();
						}
					}
				});
			} else {
				// The hot tab never shows the hot-reply button; its divider hides only on its last
				// row.
				holder.select_hot_reply_ll.setVisibility(View.GONE);
				if (allHotData.size() == position + 1) {
					holder.d_line.setVisibility(View.INVISIBLE);
				} else {
					holder.d_line.setVisibility(View.VISIBLE);
				}
			}
			
		} else if (allVoteData.size() > 0 && allVoteData.size() > position) {// 投票
			// Vote rows hide the reply, like and reply-list area, the team logo, the level badge
			// and the hot-reply button, which a recycled comment row may have shown.
			holder.caozuo.setVisibility(View.GONE);
			holder.show_reply.setVisibility(View.GONE);
			holder.team_logo.setVisibility(View.GONE);
			holder.level_img.setVisibility(View.GONE);
			holder.select_hot_reply_ll.setVisibility(View.GONE);
			NewDetailsVoteBean da = allVoteData.get(position);
			Glide.with(mContext).load(da.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img)
			.transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img)
			.into(holder.reply_head);
			holder.reply_head.setOnClickListener(new UserIconClickListener(mContext, da.getUser_id()));
			holder.reply_name.setText("" + da.getName());
			holder.reply_name.setOnClickListener(new UserIconClickListener(mContext, da.getUser_id()));
			// The row body shows the vote's result string where comment rows show their content.
			holder.reple_context.setText("" + da.getResultStr());
			holder.reply_date.setText("" + da.getCreated_at());

			// 投票用户是否认证
			String user_auth = da.getUser_auth_name();
			if (user_auth != null && !"".equals(user_auth)) {
				holder.certification_img2.setVisibility(View.VISIBLE);
			} else {
				holder.certification_img2.setVisibility(View.GONE);
			}
			if (allData.size() == position + 1) {// 最后一条隐藏底部分割线
				holder.d_line.setVisibility(View.INVISIBLE);
			} else {
				holder.d_line.setVisibility(View.VISIBLE);
			}
			// 新闻评论中vote竞猜中的显示和隐藏
			if (1 == da.getWinning()) {// 竞猜中获得
				holder.news_lable_zhong.setVisibility(View.VISIBLE);
				holder.news_lable_zhong
						.setBackgroundResource(R.drawable.news_lable_zhong);
				if (da.getWinning_name() != null) {
					holder.news_lable_zhong.setText("" + da.getWinning_name());
				}
			} else {// 没有的话
				holder.news_lable_zhong.setVisibility(View.GONE);
				holder.news_lable_zhong.setBackground(null);
				holder.news_lable_zhong.setText("");
			}

			// This check runs last, so the divider's final state depends on the vote list's
			// length: it hides only on the last vote row.
			if (allVoteData.size() == position + 1) {// 最后一条隐藏底部分割线
				holder.d_line.setVisibility(View.INVISIBLE);
			} else {
				holder.d_line.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
