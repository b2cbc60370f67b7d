/*
 * Binds the current user's comment entries (AlertBean rows) into list rows. Every row shows the
 * same global avatar, name and user id, followed by the entry's info, content and date. getView
 * then calls setView1 to draw the quoted comment and setView2 to draw the extend section. setView2
 * picks one of four layouts for the extend section, and a match entry is handed on to setView5.
 * The add and delete buttons pass the row's comment id and position to the CommentAble callback.
 * The adapter owns its row list, which setData replaces, addData extends and deleteComment
 * shrinks, and each of these refreshes the list.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.bean.AlertUserBean;
import com.renraren.member.callback.CommentAble;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.ji.listener.FeedClickListener;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FeedUserCommentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayout;
	private CommentAble commentAble;
	/**
	 * Adapter-owned row list, created non-null; callers' lists are copied into it element by
	 * element, so later changes to a caller's list do not alter the rows.
	 */
	private List<AlertBean> allVoteData = new ArrayList<AlertBean>();

	public FeedUserCommentAdapter(Context mContext, CommentAble commentAble) {
		this.mContext = mContext;
		this.commentAble = commentAble;
		this.mLayout = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces every row at once; ArrayList.addAll throws NullPointerException on a null list,
	 * after the old rows have already been cleared.
	 */
	public void setData(List<AlertBean> voteData) {
		this.allVoteData.clear();
		this.allVoteData.addAll(voteData);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, so positions of rows already shown stay the same.
	 */
	public void addData(List<AlertBean> voteData) {
		this.allVoteData.addAll(voteData);
		this.notifyDataSetChanged();
	}

	/**
	 * Removes only the first row whose comment_id equals id, and refreshes even when nothing
	 * matched.
	 */
	public void deleteComment(String id) {
		for (int i = 0; i < allVoteData.size(); i++) {
			if (TextUtils.equals(allVoteData.get(i).getComment_id(), id)) {
				allVoteData.remove(i);
				break;
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allVoteData == null ? 0 : allVoteData.size();
	}

	/**
	 * Both item and id are just the position; getView reads the bean straight from allVoteData
	 * instead of using these.
	 */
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
		Holder holder = null;
		// Only a freshly inflated view gets a new Holder with its looked-up children; a recycled
		// view reuses the Holder stored in its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mLayout.inflate(R.layout.feed_comment_layout, null);
			holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);
			holder.btn_add_comment = convertView.findViewById(R.id.btn_add_comment);
			holder.btn_delete_comment = convertView.findViewById(R.id.btn_delete_comment);
			holder.view1 = (LinearLayout) convertView.findViewById(R.id.view1);
			holder.view1_comments_title = (TextView) convertView.findViewById(R.id.view1_comments_title);
			holder.view5 = convertView.findViewById(R.id.view5);
			holder.view5_team_text = (TextView) convertView.findViewById(R.id.view5_team_text);
			holder.view5_referee_text = (TextView) convertView.findViewById(R.id.view5_referee_text);
			holder.view5_dafen = (TextView) convertView.findViewById(R.id.view5_dafen);
			holder.view5_number = (TextView) convertView.findViewById(R.id.view5_number);
			holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
			holder.zan_type = (TextView) convertView.findViewById(R.id.zan_type);
			holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
			holder.layout_reply_title = convertView.findViewById(R.id.layout_reply_title);
			holder.reply_title = (TextView) convertView.findViewById(R.id.reply_title);
			holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);
			holder.caozuo = (LinearLayout) convertView.findViewById(R.id.caozuo);
			BaseActivity.tranGroupAndChild(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// The listeners below capture this row's bean and position; they are set again on every
		// bind, so a recycled view never keeps a previous row's comment id.
		final AlertBean itemData = allVoteData.get(position);
		holder.btn_add_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentAble != null) {
					commentAble.addComment(itemData.getComment_id(), position);
				}
			}
		});

		holder.btn_delete_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commentAble != null) {
					commentAble.deleteComment(itemData.getComment_id(), position);
				}
			}
		});

		// The avatar is requested at a square size of tranWidth(90) on each side, cropped to a
		// circle, and shows portrait_img both while it loads and if it fails.
		Glide.with(mContext).load(Util.getImageALiUrl(GlobalConstants.USER_AVATAR, BaseActivity.tranWidth(90), BaseActivity.tranWidth(90)))
				.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img).transform(new GlideCircleTransform(mContext))
				.error(R.drawable.portrait_img).into(holder.reply_head);
		holder.reply_head.setOnClickListener(new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));
		holder.reply_name.setText(GlobalConstants.USER_NAME + "");
		holder.reply_name.setOnClickListener(new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));
		holder.zan_type.setText(itemData.getInfo());
		// Only a null content hides the text; an empty string still leaves the view visible with
		// no text.
		if (itemData.getContent() != null) {
			holder.reple_context.setVisibility(View.VISIBLE);
			holder.reple_context.setText(itemData.getContent());
		} else {
			holder.reple_context.setVisibility(View.GONE);
		}

		// setView1 must run before setView2 because the two are independent: setView1 sets only
		// view1, while setView2 decides whether layout_reply_title or view5 is visible.
		setView1(itemData, holder, position);

		setView2(itemData, holder, position);

		// The listener is attached even when setView2 has hidden layout_reply_title.
		holder.layout_reply_title.setOnClickListener(new FeedClickListener(mContext, itemData));
		holder.reply_date.setText(itemData.getCreated_at() + "");

		return convertView;
	}

	/**
	 * Reached only from setView2 once getExtend() and getMatch() are non-null. It fills the match
	 * card; for example home "A", goals 2 and 1, away "B" gives "A  2:1  B". When status is "1"
	 * the card shows the score, and a tap anywhere on it opens GOTeamGameActivity. Otherwise the
	 * card shows the scoring button, and only that button opens the same screen, with matchType
	 * "score" added.
	 */
	private void setView5(final AlertBean itemData, Holder holder, int position) {
		holder.view5.setVisibility(View.VISIBLE);
		holder.layout_reply_title.setVisibility(View.GONE);
		String str_team = (itemData.getExtend().getMatch().getHome_team_name() + "  " + itemData.getExtend().getMatch().getHome_goal() + ":"
				+ itemData.getExtend().getMatch().getAway_goal() + "  " + itemData.getExtend().getMatch().getAway_team_name());
		holder.view5_team_text.setText(str_team + "");
		holder.view5_referee_text.setText("主裁：" + itemData.getExtend().getName());

		if (itemData.getExtend().getStatus() != null && "1".equals(itemData.getExtend().getStatus())) {
			holder.view5_dafen.setVisibility(View.GONE);
			holder.view5_number.setVisibility(View.VISIBLE);
			holder.view5_number.setText(itemData.getExtend().getScore());
			holder.view5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(mContext, GOTeamGameActivity.class);
					in.putExtra("matchId", itemData.getExtend().getRes_id());
					mContext.startActivity(in);
				}
			});
		} else {
			holder.view5_dafen.setVisibility(View.VISIBLE);
			holder.view5_number.setVisibility(View.GONE);
			// Clears any card listener left from a status-"1" row that this recycled view showed
			// earlier.
			holder.view5.setOnClickListener(null);
			holder.view5_dafen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent();
					in.setClass(mContext, GOTeamGameActivity.class);
					in.putExtra("matchId", itemData.getExtend().getRes_id());
					in.putExtra("matchType", "score");
					mContext.startActivity(in);
				}
			});
		}

	}

	/**
	 * When the user lookup throws, prefix and users stay null; addClickablePart then skips the
	 * name part and shows only a space followed by the content.
	 */
	private void setView1(final AlertBean itemData, Holder holder, int position) {
		if (itemData.getComment() != null) {
			holder.view1.setVisibility(View.VISIBLE);
			String prefix = null;
			ArrayList<AlertUserBean> users = null;
			try {
				prefix = itemData.getComment().getUser().getUser_name() + ": ";
				users = new ArrayList<AlertUserBean>();
				users.add(itemData.getComment().getUser());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String content = "";
			try {
				content = itemData.getComment().getContent();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A system message replaces the user's comment and is shown without a user link
			String message = itemData.getComment().getMessage();
			// A non-empty message replaces the user's comment, and users is set to null so that no
			// name link is built.
			if (message != null && !"".equals(message)) {
				users = null;
				prefix = "";
				content = message;
			}

			// ClickableSpan taps only reach their onClick through LinkMovementMethod; the
			// transparent highlight stops a colored block from flashing on press.
			holder.view1_comments_title.setMovementMethod(LinkMovementMethod.getInstance());
			holder.view1_comments_title.setText(addClickablePart(prefix, users, content, position, false), TextView.BufferType.SPANNABLE);
			holder.view1_comments_title.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
		} else {
			holder.view1.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds prefix, then a space, then content. Example with prefix "Tom: ", one user "Tom" and
	 * content "hi": the text is "Tom:  hi" and the name span covers 0 to 5, so the whole prefix is
	 * clickable. When enableClick is true, a second span covers 6 to 8, that is the content after
	 * the space. spanStr is empty, so its length adds nothing to the offsets.
	 */
	private SpannableStringBuilder addClickablePart(final String prefix, final ArrayList<AlertUserBean> userList, String content, final int position,
			boolean enableClick) {
		SpannableString spanStr = new SpannableString("");
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);

		if (userList != null && userList.size() > 0) {
			ssb.append(prefix);
			String[] likeUsers = new String[userList.size()];
			for (int i = 0; i < userList.size(); i++) {
				likeUsers[i] = userList.get(i).getUser_name();
			}
			if (likeUsers.length > 0) {
				for (int i = 0; i < likeUsers.length; i++) {
					String newsrc = likeUsers[i];
					final int id = i;
					int nameLength = newsrc.length();
					// With a single user the whole prefix (name plus separator) is clickable
					if (userList.size() == 1) {
						nameLength = prefix.length();
					}
					// With several users, each span starts at the first place the name occurs in
					// prefix, and only the name's own length is covered.
					int start = prefix.indexOf(newsrc) + spanStr.length();

					ssb.setSpan(new ClickableSpan() {
						@Override
						public void onClick(View widget) {
							Intent intent = new Intent();
							// Opens the profile of the user at this span's index; id is copied
							// into a final local so each span keeps its own index.
							intent.putExtra("user_id", userList.get(id).getUser_id());
							intent.setClass(mContext, PersonalActivity.class);
							mContext.startActivity(intent);
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(Color.parseColor("#009ECE"));
							ds.setUnderlineText(false);
						}
					}, start, start + nameLength, 0);
				}
			}
		}
		ssb.append(" " + content);
		if (enableClick) {
			int start = prefix.length() + 1;
			ssb.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
					// The row is looked up in allVoteData when the span is clicked, not when it is
					// built.
					new FeedClickListener(mContext, allVoteData.get(position)).onClick(widget);
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(Color.parseColor("#393939"));
					ds.setUnderlineText(false);
				}

			}, start, content.length() + start, 0);
		}
		return ssb;
	}

	/**
	 * The branches are tried in order and the first match wins: extend user (reply with a
	 * clickable name and content), then match card, then desc, then message. When extend is null,
	 * none of the branches runs.
	 */
	private void setView2(final AlertBean itemData, Holder holder, int position) {
		if (itemData.getExtend() != null && itemData.getExtend().getUser() != null) {
			String prefix = null;
			ArrayList<AlertUserBean> users = null;
			try {
				prefix = itemData.getExtend().getUser().getUser_name() + ": ";
				users = new ArrayList<AlertUserBean>();
				users.add(itemData.getExtend().getUser());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			String content = "";
			try {
				content = itemData.getExtend().getDesc() != null ? itemData.getExtend().getDesc() : "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.reply_title.setMovementMethod(LinkMovementMethod.getInstance());
			holder.reply_title.setText(addClickablePart(prefix, users, content, position, true), TextView.BufferType.SPANNABLE);
			holder.reply_title.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
			holder.layout_reply_title.setVisibility(View.VISIBLE);
			holder.view5.setVisibility(View.GONE);
		} else if (itemData.getExtend() != null && itemData.getExtend().getMatch() != null) {
			holder.layout_reply_title.setVisibility(View.GONE);
			setView5(itemData, holder, position);
		} else if (itemData.getExtend() != null && itemData.getExtend().getDesc() != null) {
			holder.view5.setVisibility(View.GONE);
			holder.layout_reply_title.setVisibility(View.VISIBLE);
			String desc = itemData.getExtend().getDesc().trim();
			// The text is split after the first full-width colon, and the part up to and including
			// it is bolded. Example: "Title：body" gives "Title：" in bold followed by "body".
			if (desc.indexOf("：") >= 0) {
				String firstDesc = desc.substring(0, desc.indexOf("：") + 1);
				String secondDesc = desc.substring(firstDesc.length());
				desc = "<b><font color=\"#393939\" >" + firstDesc + " </font></b><font color=\"#393939\" >  " + secondDesc + "</font>";
			}
			holder.reply_title.setText(Html.fromHtml(desc));
		} else if (itemData.getExtend() != null && itemData.getExtend().getMessage() != null) {
			holder.view5.setVisibility(View.GONE);
			holder.layout_reply_title.setVisibility(View.VISIBLE);
			String desc = itemData.getExtend().getMessage().trim();
			if (desc.indexOf("：") >= 0) {
				String firstDesc = desc.substring(0, desc.indexOf("：") + 1);
				String secondDesc = desc.substring(firstDesc.length());
				desc = "<b><font color=\"#393939\" >" + firstDesc + " </font></b><font color=\"#393939\" >  " + secondDesc + "</font>";
			}
			holder.reply_title.setText(Html.fromHtml(desc));
		}
	}
}
