/*
 * Renders post-match comments, each with avatar, name, date, optional score prefix, team logo,
 * level badge, like state and a nested list of replies. Taps on the like area and long presses are
 * forwarded to the AfterGameScoreFragment given through setActivity; the reply button opens a
 * login or input screen. addZan, deleteZan and deleteCommunity change the held list in place and
 * redraw, so the rows follow whatever the fragment reports back. setData keeps the caller's list
 * itself, so addData later appends into that same list object.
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
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.LoginActivity;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.bean.NewsReplyItemBean;
import com.renraren.member.fragment.game.AfterGameScoreFragment;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the inflate calls in getView that pass no parent view.
 */
@SuppressLint("InflateParams")
public class AfterGameReplyAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayout;
    private List<NewsReplyBean> allData = new ArrayList<>();
    /**
     * Passed on unchanged as the "res_id" extra when the reply screen is opened.
     */
    private String res_id;
    /**
     * Receives like taps and delete long presses; it must be set through setActivity before any
     * such tap, or the handlers dereference null.
     */
    private AfterGameScoreFragment afterGameScoreFragment;


    public AfterGameReplyAdapter(Context context, String id) {

        mContext = context;
        res_id = id;
        mLayout = LayoutInflater.from(context);
    }

    public void setData(List<NewsReplyBean> data) {
        // The caller's list is stored by reference, not copied. A null list would make getCount
        // throw on the next layout pass.
        this.allData = data;

        notifyDataSetChanged();
    }

    public void addData(List<NewsReplyBean> data) {
        this.allData.addAll(data);
        notifyDataSetChanged();
    }
    public void setActivity(AfterGameScoreFragment afterGameScoreFragment) {
        this.afterGameScoreFragment = afterGameScoreFragment;
    }

    /**
     * Marks the entry liked and raises its count by parsing the string total, e.g. "4" becomes
     * "5". Only the upper bound of the index is checked, and a non-numeric total throws
     * NumberFormatException.
     */
    public void addZan(int i)
    {
        if(allData!=null&& allData.size()>i)
        {
            allData.get(i).setIs_like("1");
            int number = Integer.parseInt(allData.get(i).getLike_total());
            allData.get(i).setLike_total(""+(number+1));
            notifyDataSetChanged();
        }
    }
    /**
     * Mirror of addZan: clears the liked flag and lowers the parsed total by one, e.g. "5" becomes
     * "4".
     */
    public void deleteZan(int i)
    {
        if(allData!=null&& allData.size()>i)
        {
            allData.get(i).setIs_like("0");
            int number = Integer.parseInt(allData.get(i).getLike_total());
            allData.get(i).setLike_total(""+(number-1));
            notifyDataSetChanged();
        }
    }

    /**
     * Walks the list by index and removes an entry whose comment id equals the given id, then
     * redraws.
     */
    public void deleteCommunity(final String community_id) {

        if (allData != null && allData.size() > 0) {
            for (int i = 0; i < allData.size(); i++) {
                if (allData.get(i).getComment_id().equals(community_id)) {
                    allData.remove(i);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allData.size() == 0 ? 0 : allData.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the reply bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.new_detail_reply_layout, null);
            holder.reply_btn = convertView.findViewById(R.id.reply_btn);
            holder.reply_head = convertView.findViewById(R.id.reply_head);
            holder.level_img = convertView.findViewById(R.id.level_img);
            holder.team_logo = convertView.findViewById(R.id.team_logo);
            holder.user_head = convertView.findViewById(R.id.user_head);
            BaseActivity.tranGroupAndChild(holder.user_head);
            BaseActivity.tranGroupAndChild(holder.level_img);

            holder.item2 = convertView.findViewById(R.id.item2);
            holder.reply_name = convertView.findViewById(R.id.reply_name);
            holder.reply_date = convertView.findViewById(R.id.reply_date);
            holder.reply_zanNumber = convertView.findViewById(R.id.reply_zanNumber);
            holder.show_reply = convertView.findViewById(R.id.show_reply);
            holder.reple_context = convertView.findViewById(R.id.reple_context);
            holder.zan_img = convertView.findViewById(R.id.zan_img);
            holder.zan_layout = convertView.findViewById(R.id.zan_layout);
            holder.certification_img2 = convertView.findViewById(R.id.certification_img2);
            holder.d_line = convertView.findViewById(R.id.d_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // With an empty list the row body is hidden instead of being filled.
        if (allData.size() > 0) {
            holder.item2.setVisibility(View.VISIBLE);
            final NewsReplyBean itemData = allData.get(position);

            // The avatar is cropped to a circle, with the portrait drawable shown while loading
            // and on failure.
            Glide.with(mContext)
                    .load(itemData.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.portrait_img)
                    .into(holder.reply_head);
            // Avatar and name each get a click handler built from the same user id.
            holder.reply_head.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));

            holder.reply_name.setText(itemData.getName() + "");
            holder.reply_name.setOnClickListener(new UserIconClickListener(mContext,itemData.getUser_id()));


            holder.reply_date.setText("" + itemData.getCreated_at());

            String content = itemData.getContent();

            // A null score adds no prefix; otherwise the shown score is wrapped before the text,
            // e.g. score show "8" and content "nice" give "[8分]nice".
            holder.reple_context.setText((itemData.getScore() == null ? "" : "[" + itemData.getScoreShow() + "分]") + itemData.getContent());
            // The logo is requested through Util.getImageALiUrl with BaseActivity.tranWidth(40)
            // for both sides, and the view is hidden when no logo is present.
            if(Util.isNotNull(itemData.getTeam_logo())){
                holder.team_logo.setVisibility(View.VISIBLE);
                String urlPic = Util.getImageALiUrl(itemData.getTeam_logo(), BaseActivity.tranWidth(40),
                        BaseActivity.tranWidth(40));
                Glide.with(mContext)
                        .load(urlPic).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.portrait_img)
                        .transform(new GlideCircleTransform(mContext))
                        .error(R.drawable.portrait_img)
                        .into(holder.team_logo);
            }else{
                holder.team_logo.setVisibility(View.GONE);
            }

            // A non-numeric exp_icon only logs. The level image is then hidden.
            try {
                int level = Integer.parseInt(itemData.getExp_icon());
                holder.level_img.setVisibility(View.VISIBLE);
                Util.setLevelImg(level, holder.level_img);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                holder.level_img.setVisibility(View.GONE);
            }


            // Held in a final local so the click handler below can read it.
            final String ID = itemData.getComment_id();

            // The certification badge appears only for a non-null, non-empty auth name.
            if (itemData.getUser_auth_name()!=null&&!"".equals(itemData.getUser_auth_name())) {
                holder.certification_img2.setVisibility(View.VISIBLE);
            } else {
                holder.certification_img2.setVisibility(View.GONE);
            }

            holder.reply_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without login the tap only opens LoginActivity. Otherwise the whole bean
                    // travels as a serializable extra together with a fixed res_name, the res_id
                    // and this comment's id as reply_id. Appending "" turns a null id into the
                    // text "null".
                    if (BaseActivity.needLogin()) {
                        Intent in = new Intent();
                        in.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(in);
                    } else {
                        Intent in = new Intent();
                        //传递回复用户信息
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("NewsReplyBean", itemData);
                        in.putExtras(bundle);
                        in.setClass(mContext, InputActivity.class);
                        in.putExtra("res_name", "match_referee");
                        in.putExtra("res_id", res_id + "");
                        in.putExtra("reply_id", ID + "");
                        mContext.startActivity(in);
                    }
                }
            });
            // Any value other than "0" counts as liked and selects the highlighted icon and the
            // second text colour; a null flag would throw here.
            if (itemData.getIs_like().equals("0")) {
                holder.zan_img.setBackgroundResource(R.drawable.community_zan);
                holder.reply_zanNumber.setTextColor(Color.parseColor("#777777"));
            } else {
                holder.zan_img.setBackgroundResource(R.drawable.community_zan_r);

                holder.reply_zanNumber.setTextColor(Color.parseColor("#C78D22"));

            }
            // The count text is always set, but hidden when it is null or "0".
            String number = itemData.getLike_total();
            holder.reply_zanNumber.setText(number + "");
            if (number != null && !"0".equals(number)) {
                holder.reply_zanNumber.setVisibility(View.VISIBLE);
            } else {
                holder.reply_zanNumber.setVisibility(View.GONE);
            }
            // The handlers read allData at tap time through this index, so they act on whatever
            // entry sits at that position then.
            final int itemPosition = position;
            holder.zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment receives the comment id, the current like flag and the
                    // position, which matches the index that addZan and deleteZan take.
                    afterGameScoreFragment.zan(allData.get(itemPosition).getComment_id(), allData.get(itemPosition).getIs_like(),itemPosition);

                }
            });

            List<NewsReplyItemBean> itemReply = itemData.getReply();
            // A recycled row still holds the previous comment's nested views, so they are cleared
            // before new ones are added.
            holder.show_reply.removeAllViews();
            if (itemReply != null) {
                holder.show_reply.setVisibility(View.VISIBLE);
                // Nested replies are added last-first and numbered size - i. With 3 replies, index
                // 2 is added first and labelled 1, and index 0 is added last and labelled 3.
                for (int i = itemReply.size() - 1; i >= 0; i--) {
                    View view = mLayout.inflate(R.layout.new_detail_item_reply, null);
                    View layout_split = view.findViewById(R.id.layout_split);
                    // Only the first view added, the last list entry, shows the split line; each
                    // view is newly inflated, so the others keep the layout's default.
                    if (i == itemReply.size() - 1) {
                        layout_split.setVisibility(View.VISIBLE);
                    }
                    TextView item_reply_name = view.findViewById(R.id.item_reply_name);
                    TextView item_reple_number = view.findViewById(R.id.item_reple_number);
                    TextView item_reple_context = view.findViewById(R.id.item_reple_context);
                    TextView delete_reple_context= view.findViewById(R.id.delete_reple_context);
                    final NewsReplyItemBean oneData = itemReply.get(i);
                    // A reply with no user id shows only its content in the separate text view,
                    // with name and normal text hidden; its number is still shown.
                    if(oneData.getUser_id()==null||oneData.getUser_id().equals("")){
                        delete_reple_context.setVisibility(View.VISIBLE);
                        delete_reple_context.setText(""+oneData.getContent());
                        item_reply_name.setVisibility(View.GONE);
                        item_reple_number.setText(""+(itemReply.size() - i));
                        item_reple_context.setVisibility(View.GONE);
                    }else {
                        delete_reple_context.setVisibility(View.GONE);
                        item_reply_name.setVisibility(View.VISIBLE);
                        item_reple_context.setVisibility(View.VISIBLE);
                        item_reply_name.setText(oneData.getName() + "");
                        item_reple_number.setText("" + (itemReply.size() - i));
                        item_reple_context.setText("" + oneData.getContent());
                    }
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The long press acts only when the signed-in user id equals the
                            // reply's author id. It returns true in every case, so the press is
                            // always consumed.
                            if (GlobalConstants.USER_ID.equals(oneData.getUser_id())) {
                                afterGameScoreFragment.dialog2(oneData.getComment_id());

                            }
                            return true;
                        }
                    });

                    holder.show_reply.addView(view);
                }
            } else {
                holder.show_reply.setVisibility(View.GONE);
            }
            // The divider is hidden on the last row; INVISIBLE keeps its space in the layout.
            if (allData.size() == position + 1) {
                holder.d_line.setVisibility(View.INVISIBLE);
            } else {
                holder.d_line.setVisibility(View.VISIBLE);
            }

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Same author check as for nested replies, applied to the top-level comment
                    // looked up at press time.
                    if (GlobalConstants.USER_ID.equals(allData.get(itemPosition).getUser_id())) {
                        afterGameScoreFragment.dialog2(allData.get(itemPosition).getComment_id());

                    }
                    return true;
                }
            });
        } else {
            holder.item2.setVisibility(View.GONE);
        }

        return convertView;
    }

    class Holder {
        ImageView reply_btn;
        ImageView reply_head;
        ImageView level_img;
        ImageView team_logo;
        RelativeLayout user_head;
        LinearLayout item2;
        TextView reply_name;
        TextView reply_date;
        TextView reple_context;
        TextView reply_zanNumber;
        ImageView zan_img;
        LinearLayout zan_layout;
        LinearLayout show_reply;
        ImageView certification_img2;
        View d_line;

    }

}
