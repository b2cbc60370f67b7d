/*
 * Renders a ListView of vote comments, drawing each row in one of two layouts inside the same
 * inflated view and grouping rows under section headers. The owning NewsVoteCommentFragment
 * supplies the list through setData and receives callbacks from the rows. A long press on the
 * current user's own comment calls its dialog method, and a tap on the like area calls zan with
 * the comment id, the current like flag and the row position. addZan, deleteZan and deleteComment
 * then edit the shared list in place by comment id and refresh. getView reads allData on every
 * call, so rows follow those edits.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.fragment.NewsVoteCommentFragment;
import com.renraren.member.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * getView inflates rows with a null parent, which is what this lint suppression covers; with no
 * parent the root layout params from the XML are not applied.
 */
@SuppressLint("InflateParams")
public class NewsVoteAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayout;
    /**
     * Starts as an empty list so getCount returns 0 before setData is called.
     */
    private List<NewsReplyBean> allData = new ArrayList<>() ;
    NewsVoteCommentFragment newsVoteCommentFragment;
    public NewsVoteAdapter(Context mContext,NewsVoteCommentFragment newsVoteCommentFragment) {
        this.mContext = mContext;
        this.newsVoteCommentFragment = newsVoteCommentFragment;
        mLayout = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the in-place edits below also
     * change the caller's list; it does not notify, so the caller has to refresh the view after
     * setting data.
     */
    public void setData(List<NewsReplyBean> allData) {
        this.allData = allData;
    }

    /**
     * Marks every entry whose comment id equals id as liked and raises its count by one, e.g.
     * like_total "7" becomes "8"; the loop does not stop at the first match and notifies once per
     * match. like_total must parse as an int, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    public void addZan(String id) {
        if (allData != null) {
            for (int i = 0; i < allData.size(); i++) {
                if (id.equals(allData.get(i).getComment_id())) {
                    allData.get(i).setIs_like("1");
                    int number = Integer.parseInt(allData.get(i).getLike_total());
                    allData.get(i).setLike_total( "" + (number + 1));
                    notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * Removes the first matching entry and breaks, because removing inside the loop shifts later
     * indices. After a removal it calls itself again, so the chain continues until no entry with
     * that id is left. For example, two entries with id "5" take three calls, and the last call
     * finds nothing.
     */
    public void deleteComment(String id) {
        boolean exis = false;
        if (allData != null) {
            for (int i = 0; i < allData.size(); i++) {
                if (id.equals(allData.get(i).getComment_id())) {
                    allData.remove(i);
                    exis = true;
                    break;
                }
            }
        }
        // Recursing only after a successful removal ends the chain once no match remains, and each
        // level calls notifyDataSetChanged on the way out.
        if (exis) {
            deleteComment(id) ;
        }
        notifyDataSetChanged();
    }
    /**
     * Reverse of addZan: sets the like flag to "0" and lowers the parsed count by one for every
     * matching entry; there is no check for zero, so "0" becomes "-1".
     */
    public void deleteZan(String id) {
        if (allData != null) {
            for (int i = 0; i < allData.size(); i++) {
                if (id.equals(allData.get(i).getComment_id())) {
                    allData.get(i).setIs_like("0");
                    int number = Integer.parseInt(allData.get(i).getLike_total());
                    allData.get(i).setLike_total( "" + (number - 1));
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    /**
     * Returns the position itself as an Integer, not the NewsReplyBean; the bean is only reachable
     * through allData.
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
        final Holder holder;
        // Reuses the Holder stored in the recycled view's tag, so findViewById runs only once per
        // inflated row.
        if (convertView == null) {
            convertView = mLayout.inflate(R.layout.new_vote_reply_layout,null);
            holder = new Holder(convertView) ;
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        final NewsReplyBean itemData = allData.get(position) ;
        // Recycled rows keep the visibility from their previous position, so all three dividers
        // are hidden first and switched on only by the cases below.
        holder.top_split.setVisibility(View.GONE);
        holder.item3_end_split.setVisibility(View.GONE);
        holder.end_split.setVisibility(View.GONE);

        // Header logic expects hot rows (isHot 1) before the rest. Position 0 always shows a
        // header, labelled by its own isHot value. A later row shows a header with the top divider
        // only where isHot changes from 1 to 0. Example: isHot [1,1,0,0] puts headers at positions
        // 0 and 2 and none at 1 and 3.
        if (position == 0) {
            holder.hot_vote_main.setVisibility(View.VISIBLE);
            holder.title_desc.setText(itemData.getIsHot() == 0 ? "最新观点" : "热门观点") ;
        }else {
            if (itemData.getIsHot() == 0 && allData.get(position -1).getIsHot() == 1) {
                holder.title_desc.setText("最新观点") ;
                holder.hot_vote_main.setVisibility(View.VISIBLE);
                holder.top_split.setVisibility(View.VISIBLE);
            }else {
                holder.hot_vote_main.setVisibility(View.GONE);
            }
            // Only rows after position 0 reach this check, so the closing dividers show on the
            // last row of a list with at least two entries; in [1,1,0,0] that is position 3, and a
            // one-item list shows none.
            if (position + 1 == allData.size()) {
                holder.item3_end_split.setVisibility(View.VISIBLE);
                holder.end_split.setVisibility(View.VISIBLE);
            }
        }

        // Both layouts get the listener because only one is visible per row; the dialog opens only
        // when the row's user_id equals GlobalConstants.USER_ID, and returning false leaves the
        // long press unconsumed.
        holder.item2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (GlobalConstants.USER_ID.equals(itemData.getUser_id())) {
                    newsVoteCommentFragment.dialog(itemData.getComment_id());
                }
                return false;
            }
        });
        holder.item3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (GlobalConstants.USER_ID.equals(itemData.getUser_id())) {
                    newsVoteCommentFragment.dialog(itemData.getComment_id());
                }
                return false;
            }
        });
        // support_id "1" draws the row with the item2 layout; any other value, including null,
        // uses item3. Each init method hides the other layout.
        NewsReplyBean newReplyBean = allData.get(position);
        String comment_id = newReplyBean.getComment_id();
        String support_id = newReplyBean.getSupport_id();
        if ("1".equals(support_id)) {
            initLeftView(holder, position);
        } else {
            initRightView(holder, position);
        }
        return convertView;
    }


    /**
     * Binds the item2 layout. The avatar loads through Glide as a circle, with portrait_img as
     * placeholder and error image. Name and avatar both open UserIconClickListener for the author.
     * Then come date, content, certification badge and like state.
     */
    public void initLeftView(final Holder holder, final int position) {
        holder.item2.setVisibility(View.VISIBLE);
        holder.item3.setVisibility(View.GONE);
        final NewsReplyBean itemData = allData.get(position);
        String comment_id = itemData.getComment_id();
        holder.item2_show_reply.setVisibility(View.VISIBLE);
        holder.item2.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(itemData.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_img)
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.portrait_img)
                .into(holder.item2_reply_head);

        holder.item2_reply_head.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));

        holder.item2_reply_name.setText(itemData.getName() + "");

        holder.item2_reply_name.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));
        holder.item2_reply_date.setText(itemData.getCreated_at() + "");

        holder.item2_reple_context.setText(itemData.getContent() + "");
        // A single line gives the reply block a top padding of tranWidth(12) while keeping its
        // current left, right and bottom padding; otherwise all four become 0. A recycled view
        // zeroed by a multi-line row therefore keeps 0 on those sides. getLineCount can return 0
        // before the TextView has been laid out, which takes the zero branch.
        if (holder.item2_reple_context.getLineCount() == 1) {
            holder.item2_show_reply.setPadding(
                    holder.item2_show_reply.getPaddingLeft(),
                    BaseActivity.tranWidth(12),
                    holder.item2_show_reply.getPaddingRight(),
                    holder.item2_show_reply.getPaddingBottom());
        } else {
            holder.item2_show_reply.setPadding(0, 0, 0, 0);
        }
        // The certification badge shows only for a non-null, non-empty user_auth_name.
        if (itemData.getUser_auth_name() == null || "".equals(itemData.getUser_auth_name())) {
            holder.item2_certification_img2.setVisibility(View.GONE);
        } else {
            holder.item2_certification_img2.setVisibility(View.VISIBLE);
        }
        holder.item2_reply_zanNumber.setVisibility(View.VISIBLE);
        // is_like "0" draws the grey icon and a #979797 count, and any other value draws the
        // highlighted icon and a #C78D22 count. A null is_like throws NullPointerException here.
        if (itemData.getIs_like().equals("0")) {
            holder.item2_zan_img.setBackgroundResource(R.drawable.news_zan_number);
            holder.item2_reply_zanNumber.setTextColor(Color.parseColor("#979797"));
        } else {
            holder.item2_zan_img.setBackgroundResource(R.drawable.community_zan_r);
            holder.item2_reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));
        }

        // Reads allData at click time rather than the captured itemData, so the fragment receives
        // the like flag as it currently stands in the list after any in-place update.
        holder.item2_zan_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newsVoteCommentFragment.zan(allData.get(position).getComment_id()
                        , allData.get(position).getIs_like(), position);
            }
        });
        String likeTotal = itemData.getLike_total();
        // Concatenating with "" shows a null count as the text "null".
        holder.item2_reply_zanNumber.setText("" + likeTotal);
        if (likeTotal != null && !"0".equals(likeTotal)) {
            holder.item2_reply_zanNumber.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Mirror of initLeftView for the item3 layout, applying the same padding, badge, like-colour
     * and click rules to the item3 views.
     */
    public void initRightView(final Holder holder, final int position) {
        holder.item3.setVisibility(View.VISIBLE);
        holder.item2.setVisibility(View.GONE);

        final NewsReplyBean itemData = allData.get(position);
        String comment_id = itemData.getComment_id();
        holder.item3_show_reply.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(itemData.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_img)
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.portrait_img)
                .into(holder.item3_reply_head);

        holder.item3_reply_head.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));

        holder.item3_reply_name.setText(itemData.getName() + "");

        holder.item3_reply_name.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));

        holder.item3_reply_date.setText(itemData.getCreated_at() + "");

        holder.item3_reple_context.setText(itemData.getContent() + "");
        if (holder.item3_reple_context.getLineCount() == 1) {
            holder.item3_show_reply.setPadding(
                    holder.item3_show_reply.getPaddingLeft(),
                    BaseActivity.tranWidth(12),
                    holder.item3_show_reply.getPaddingRight(),
                    holder.item3_show_reply.getPaddingBottom());
        } else {
            holder.item3_show_reply.setPadding(0, 0, 0, 0);
        }
        if (itemData.getUser_auth_name() == null || "".equals(itemData.getUser_auth_name())) {
            holder.item3_certification_img2.setVisibility(View.GONE);
        } else {
            holder.item3_certification_img2.setVisibility(View.VISIBLE);

        }
        holder.item3_reply_zanNumber.setVisibility(View.VISIBLE);
        if (itemData.getIs_like().equals("0")) {
            holder.item3_zan_img.setBackgroundResource(R.drawable.news_zan_number);
            holder.item3_reply_zanNumber.setTextColor(Color.parseColor("#979797"));
        } else {
            holder.item3_zan_img.setBackgroundResource(R.drawable.community_zan_r);
            holder.item3_reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));
        }
        holder.item3_zan_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newsVoteCommentFragment.zan(allData.get(position).getComment_id()
                        , allData.get(position).getIs_like(), position);
            }
        });
        String likeTotal = itemData.getLike_total();
        holder.item3_reply_zanNumber.setText("" + likeTotal);
        if (likeTotal != null && !"0".equals(likeTotal)) {
            holder.item3_reply_zanNumber.setVisibility(View.VISIBLE);
        }
    }



  /**
   * Caches the views of both layouts found in one inflated row. The item2 fields use unprefixed
   * ids and the item3 fields use item3_-prefixed ids, so both sets must exist in
   * new_vote_reply_layout; a missing id leaves its field null.
   */
  class Holder {
        View hot_vote_main;
        TextView title_desc ;
        View end_split ;

        ImageView item2_reply_btn ;
        ImageView item2_reply_head ;
      LinearLayout item2 ;
        TextView item2_reply_name ;
        TextView item2_reply_date ;
        TextView item2_reply_zanNumber ;
      LinearLayout item2_show_reply ;
        TextView item2_reple_context ;
        ImageView item2_zan_img ;
        ImageView item2_certification_img2 ;
      View item2_zan_layout ;

        ImageView item3_reply_btn ;
        ImageView item3_reply_head ;
      LinearLayout item3 ;
        TextView item3_reply_name ;
        TextView item3_reply_date ;
        TextView item3_reply_zanNumber ;
      LinearLayout item3_show_reply ;
        TextView item3_reple_context ;
        ImageView item3_zan_img ;
        ImageView item3_certification_img2 ;
      View item3_zan_layout ;
      View item3_end_split;

      View top_split;

        public Holder(View convertView) {
            hot_vote_main = convertView.findViewById(R.id.hot_vote_main) ;
            end_split = convertView.findViewById(R.id.end_split) ;
            item3_end_split = convertView.findViewById(R.id.item3_end_split) ;
            top_split = convertView.findViewById(R.id.top_split) ;
            title_desc = (TextView) convertView.findViewById(R.id.title_desc) ;
            item2_reply_btn = (ImageView)convertView.findViewById(R.id.reply_btn);
            item2_reply_head = (ImageView)convertView.findViewById(R.id.reply_head);
            item2 = (LinearLayout) convertView.findViewById(R.id.item2);
            item2_reply_name = (TextView)convertView.findViewById(R.id.reply_name);
            item2_reply_date = (TextView)convertView.findViewById(R.id.reply_date);
            item2_reply_zanNumber = (TextView)convertView.findViewById(R.id.reply_zanNumber);
            item2_show_reply = (LinearLayout)convertView.findViewById(R.id.show_reply);
            item2_reple_context = (TextView)convertView.findViewById(R.id.reple_context);
            item2_zan_img = (ImageView)convertView.findViewById(R.id.zan_img);
            item2_zan_layout = convertView.findViewById(R.id.zan_layout);
            item2_certification_img2 = (ImageView)convertView.findViewById(R.id.certification_img2);

            item3_reply_btn = (ImageView)convertView.findViewById(R.id.item3_reply_btn);
            item3_reply_head = (ImageView)convertView.findViewById(R.id.item3_reply_head);
            item3 = (LinearLayout) convertView.findViewById(R.id.item3);
            item3_reply_name = (TextView)convertView.findViewById(R.id.item3_reply_name);
            item3_reply_date = (TextView)convertView.findViewById(R.id.item3_reply_date);
            item3_reply_zanNumber = (TextView)convertView.findViewById(R.id.item3_reply_zanNumber);
            item3_show_reply = (LinearLayout)convertView.findViewById(R.id.item3_show_reply);
            item3_reple_context = (TextView)convertView.findViewById(R.id.item3_reple_context);
            item3_zan_img = (ImageView)convertView.findViewById(R.id.item3_zan_img);
            item3_zan_layout = convertView.findViewById(R.id.item3_zan_layout);
            item3_certification_img2 = (ImageView)convertView.findViewById(R.id.item3_certification_img2);

        }
    }
}
