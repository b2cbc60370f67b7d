/*
 * Shows a list of AlertBean rows. Every row's avatar and name come from the current user in
 * GlobalConstants rather than from the row. The rest of each row comes from the bean: an info
 * line, optional content, an optional comment block and a title block chosen by what the bean's
 * extend holds. setData replaces the rows, addData appends them and deleteZan removes one, and
 * each of them then calls notifyDataSetChanged. getView reuses a cached Holder, binds the shared
 * header and then calls setView1 for the comment block and setView2 for the title block. setView2
 * either builds clickable text through addClickablePart, renders HTML, or hands match rows to
 * setView5.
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
import com.renraren.member.util.UIUtils;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams") public class FeedUserLikeAdapter extends BaseAdapter {
    /**
     * Owned by the adapter. setData and addData copy the given elements into it, so later changes
     * to the caller's list do not show until it is passed in again.
     */
    private List<AlertBean> allVoteData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayout;
    /**
     * May be null; the caozuo click handler checks this before forwarding.
     */
    private CommentAble zanAble;

    public FeedUserLikeAdapter(Context context, CommentAble able) {
        this.mContext = context;
        zanAble = able;
        mLayout = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list, so the argument must not be null; an empty list shows no rows.
     */
    public void setData(List<AlertBean> userLikeData) {
        allVoteData.clear();
        allVoteData.addAll(userLikeData);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for example when a further page arrives; earlier rows keep
     * their positions.
     */
    public void addData(List<AlertBean> userLikeData) {
        allVoteData.addAll(userLikeData);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first row whose extend res_id matches. Rows without extend are skipped. A
     * null res_id throws inside the loop. That is caught and the scan stops there, but the refresh
     * still runs.
     */
    public void deleteZan(String res_id) {
        try {
            for (int i = 0; i < allVoteData.size(); i++) {
                if (allVoteData.get(i).getExtend() != null
                        && res_id.equals(allVoteData.get(i).getExtend().getRes_id())) {
                    allVoteData.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return allVoteData == null ? 0 : allVoteData.size();
    }

    /**
     * Returns the position itself rather than the AlertBean at that position.
     */
    @Override public Object getItem(int position) {
        return position;
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflates and looks up child views only when no recycled view is offered; otherwise the
        // Holder stored in the tag is reused.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.feed_like_layout, null);
            holder.reply_head = (ImageView) convertView
                    .findViewById(R.id.reply_head);
            holder.reply_name = (TextView) convertView
                    .findViewById(R.id.reply_name);
            holder.zan_type = (TextView) convertView
                    .findViewById(R.id.zan_type);
            holder.reply_date = (TextView) convertView
                    .findViewById(R.id.reply_date);
            holder.reply_title = (TextView) convertView
                    .findViewById(R.id.reply_title);
            holder.layout_reply_title=convertView.findViewById(R.id.layout_reply_title);



            holder.view1 = (LinearLayout) convertView.findViewById(R.id.view1);
            holder.view1_comments_title = (TextView) convertView
                    .findViewById(R.id.view1_comments_title);


            holder.view5 = convertView.findViewById(R.id.view5);

            holder.view5_team_text = (TextView) convertView
                    .findViewById(R.id.view5_team_text);
            holder.view5_referee_text = (TextView) convertView
                    .findViewById(R.id.view5_referee_text);
            holder.view5_dafen = (TextView) convertView
                    .findViewById(R.id.view5_dafen);
            holder.view5_number = (TextView) convertView
                    .findViewById(R.id.view5_number);

            holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);

            holder.caozuo = (LinearLayout) convertView
                    .findViewById(R.id.caozuo);

            // Runs once per inflated view, so it is not applied again when a recycled view is
            // rebound.
            BaseActivity.tranGroupAndChild(convertView);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Final so that the listeners created below capture the bean for this position.
        final AlertBean itemData = allVoteData.get(position);

        // A new listener is set on every bind, so a recycled view never acts for the row it showed
        // before.
        holder.caozuo.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (zanAble != null) {
                    try {
                        // Always sends status "1". If the row has no extend, the exception is
                        // caught and printed and the click has no effect.
                        String zan_status = "1";
                        zanAble.zan(itemData.getExtend().getRes_id(),
                                zan_status, position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Every row loads the same avatar, the current user's, requested at the width
        // BaseActivity.tranWidth(90) returns for both dimensions.
        Glide.with(mContext).load(
                        Util.getImageALiUrl(GlobalConstants.USER_AVATAR,
                                BaseActivity.tranWidth(90), BaseActivity.tranWidth(90)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.portrait_img)
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.portrait_img).into(holder.reply_head);
        holder.reply_head.setOnClickListener(
                new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // throwing.
        holder.reply_name.setText(GlobalConstants.USER_NAME+"");
        holder.reply_name.setOnClickListener(
                new UserIconClickListener(mContext, GlobalConstants.USER_ID + ""));

        UIUtils.setText(holder.zan_type, itemData.getInfo());

        // Only a null content hides the view; an empty string keeps it visible but blank.
        if(itemData.getContent()!=null){
            holder.reple_context.setVisibility(View.VISIBLE);
            holder.reple_context.setText(itemData.getContent());
        }else {
            holder.reple_context.setVisibility(View.GONE);
        }

        itemData.getExtend();
        // setView2 must run after setView1. It first hides view5, and only its match branch shows
        // it again, which resets view5 on every bind of a recycled view.
        setView1(itemData, holder, position);
        setView2(itemData, holder, position);

        holder.layout_reply_title.setOnClickListener(new FeedClickListener(mContext, itemData));

        // A null creation time prints as "null".
        holder.reply_date.setText(itemData.getCreated_at()+"");

        return convertView;
    }

    /**
     * 内容项5
     *
     * @param itemData
     */
    private void setView5(final AlertBean itemData, Holder holder,
            final int position) {
        // Reached only from setView2's match branch, so extend and its match are non-null here.
        holder.view5.setVisibility(View.VISIBLE);
        holder.layout_reply_title.setVisibility(View.GONE);


        // For example, home team "A" with 2 goals against away team "B" with 1 gives "A  2:1  B".
        String str_team =
                itemData.getExtend().getMatch().getHome_team_name() + "  "
                        + itemData.getExtend().getMatch().getHome_goal() + ":"
                        + itemData.getExtend().getMatch().getAway_goal() + "  "
                        + itemData.getExtend().getMatch().getAway_team_name();
        holder.view5_team_text.setText(str_team+"");  //比赛队名
        holder.view5_referee_text.setText("主裁：" + itemData.getExtend()
                .getName());  //裁判名称

        // Status "1" shows the stored score and makes the whole block open GOTeamGameActivity for
        // this match. Any other status shows the view5_dafen control instead.
        if (itemData.getExtend().getStatus() != null && "1".equals(
                itemData.getExtend().getStatus())) {
            holder.view5_dafen.setVisibility(View.GONE);
            holder.view5_number.setVisibility(View.VISIBLE);
            holder.view5_number.setText(itemData.getExtend().getScore());

            holder.view5.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Intent in = new Intent();
                    in.setClass(mContext, GOTeamGameActivity.class);
                    in.putExtra("matchId", itemData.getExtend().getRes_id());
                    mContext.startActivity(in);
                }
            });
        } else {
            holder.view5_dafen.setVisibility(View.VISIBLE);
            holder.view5_number.setVisibility(View.GONE);
            // Clears the listener that an earlier bind in the "1" branch may have left on this
            // recycled view. Only view5_dafen opens the activity, and it adds matchType "score".
            holder.view5.setOnClickListener(null);
            holder.view5_dafen.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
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
     * 内容项1
     *
     * @param itemData
     */
    private void setView1(final AlertBean itemData, Holder holder,
                          final int position) {
        //评论
        if (itemData.getComment() != null) {
            holder.view1.setVisibility(View.VISIBLE);
            String title = null;
            ArrayList<AlertUserBean> atList = null;
            // If the comment has no user, the exception leaves both title and atList null, so
            // addClickablePart adds no name span. A null user name becomes "null: ".
            try {
                title = itemData.getComment().getUser().getUser_name() + ": ";
                atList = new ArrayList<>();
                atList.add(itemData.getComment().getUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String subject = "";
            try {
                // A null content stays null and is appended as " null" by addClickablePart.
                subject = itemData.getComment().getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.view1_comments_title.setMovementMethod(
                    LinkMovementMethod.getInstance()); //否则不会响应点击事件
            // isLayout is false here, so only the user name is clickable and the comment text is
            // not.
            holder.view1_comments_title.setText(
                    addClickablePart(title, atList, subject, position, false),
                    TextView.BufferType.SPANNABLE); //给textview中添加可点击部分，并给可点击部分添加点击事件
            // A transparent highlight stops a tapped span from showing a coloured press
            // background.
            holder.view1_comments_title.setHighlightColor(
                    mContext.getResources().getColor(android.R.color.transparent));
        } else {
            holder.view1.setVisibility(View.GONE);
        }
    }

    /**
     * 允许设置content部分文字可点击（第一个点击内容是跟随的一个用户名称，可以为空）
     * @param content
     * @param users
     * @param explain
     * @param position
     * @param isLayout
     * @return
     */
    private SpannableStringBuilder addClickablePart(String content,
            final ArrayList<AlertUserBean> users, String explain, final int position,boolean isLayout) {
        // Starts empty, so spanStr.length() is 0 and the span offsets below equal offsets within
        // content.
        SpannableString spanStr = new SpannableString("");
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        if (users != null && users.size() > 0) {
            // content goes first so that its indexes line up with the builder's indexes.
            ssb.append(content);
            String[] mUserName = new String[users.size()];
            for (int i=0;i<users.size();i++){
                AlertUserBean bean = users.get(i);
                mUserName[i] = bean.getUser_name();
            }

            if (mUserName.length > 0) {
                //遍历输入name的list
                for (int i = 0; i < mUserName.length; i++) {
                    // A final copy of the loop index, needed so the span's onClick can read it.
                    final int id = i;
                    String name = mUserName[i];
                    //设置每个name的可点击事件
                    int len = name.length();
                    // With a single user the span covers all of content, separator included. For
                    // example, "Tom: " gives a span from 0 to 5 instead of 0 to 3.
                    if(users.size()==1){
                        len=content.length();
                    }
                    int start = content.indexOf(name) + spanStr.length();
                    ssb.setSpan(new ClickableSpan() {
                        // Opens PersonalActivity for the tapped user, passing user_id.
                        @Override public void onClick(View widget) {
                            Intent intent = new Intent();
                            intent.putExtra("user_id",
                                    users.get(id).getUser_id());
                            intent.setClass(mContext, PersonalActivity.class);
                            mContext.startActivity(intent);
                        }

                        @Override public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            //设置文字颜色
                            ds.setColor(Color.parseColor("#009ECE"));
                            //去掉下划线
                            ds.setUnderlineText(false);
                        }
                    }, start, start + len, 0);
                }
            }
        }
        // explain always follows a single space, whether or not a name part was added.
        ssb.append(" " + explain);
        if(isLayout){
            // The span covers exactly explain and not the space before it. For example, "Tom: " +
            // " " + "hi" has length 8, giving a span from 6 to 8.
            int start=ssb.length()-explain.length();
            ssb.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    // Looks up the row by position when tapped, not when the text was built.
                    new FeedClickListener(mContext,  allVoteData.get(position)).onClick(widget);  }

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //设置文字颜色
                    ds.setColor(Color.parseColor("#393939"));
                    //去掉下划线
                    ds.setUnderlineText(false);
                }
            }, start, start + explain.length(), 0);

        }
        return ssb;
    }

    /**
     * 内容项2
     *
     * @param itemData
     */
    private void setView2(final AlertBean itemData, Holder holder,
            final int position) {
        // Hidden on every bind; only the match branch below shows it again through setView5.
        holder.view5.setVisibility(View.GONE);
        // Branches are tried in order: extend user, match, desc, message, and nothing. The first
        // that applies wins.
        if (itemData.getExtend() != null && itemData.getExtend().getUser() != null) {
            String title = null;
            ArrayList<AlertUserBean> atList = null;
            try {
                title = itemData.getExtend().getUser().getUser_name() + ": ";
                atList = new ArrayList<>();
                atList.add(itemData.getExtend().getUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String subject = "";
            try {
                // A null desc leaves subject as "", so only the space follows the name.
                if (itemData.getExtend().getDesc() != null) subject = itemData.getExtend().getDesc();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.reply_title.setMovementMethod(
                    LinkMovementMethod.getInstance()); //否则不会响应点击事件
            holder.reply_title.setText(
                    addClickablePart(title, atList, subject, position,true),
                    TextView.BufferType.SPANNABLE); //给textview中添加可点击部分，并给可点击部分添加点击事件

            holder.reply_title.setHighlightColor(
                    mContext.getResources().getColor(android.R.color.transparent));
            // Shown only after the text is set, and only in this branch and in the desc and
            // message branches.
            holder.layout_reply_title.setVisibility(View.VISIBLE);
        } else if (itemData.getExtend() != null
                && itemData.getExtend().getMatch() != null) {
            holder.layout_reply_title.setVisibility(View.GONE);
            setView5(itemData, holder, position);
        } else if (itemData.getExtend() != null
                && itemData.getExtend().getDesc() != null) {
            holder.layout_reply_title.setVisibility(View.VISIBLE);
            String desc=itemData.getExtend().getDesc().trim();
            // Splits at the first full-width colon. For example, "Team：joined" becomes a bold
            // "Team：" followed by "joined", both in the same grey.
            if (desc.indexOf("：")>=0){
                String t1=desc.substring(0,desc.indexOf("：")+1);
                String t2=desc.substring(t1.length());
                desc ="<b><font color=\"#393939\" >"+t1+" </font></b><font color=\"#393939\" >  "+t2+"</font>";
            }
            // The text is parsed as HTML, so any markup characters in desc render as markup rather
            // than as plain text.
            holder.reply_title.setText(Html.fromHtml(desc));
       } else if (itemData.getExtend() != null
                && itemData.getExtend().getMessage() != null) {
            // Same formatting as the desc branch, reached only when desc is null.
            holder.layout_reply_title.setVisibility(View.VISIBLE);
            String desc=itemData.getExtend().getMessage().trim();
            if (desc.indexOf("：")>=0){
                String t1=desc.substring(0,desc.indexOf("：")+1);
                String t2=desc.substring(t1.length());
                desc ="<b><font color=\"#393939\" >"+t1+" </font></b><font color=\"#393939\" >  "+t2+"</font>";
            }
            holder.reply_title.setText(Html.fromHtml(desc));
        } else {
            holder.layout_reply_title.setVisibility(View.GONE);
        }
    }

    /**
     * Caches one row view's children so getView avoids repeated lookups. The view5 fields matter
     * only for match rows.
     */
    class Holder {
        View                layout_reply_title;
        LinearLayout        caozuo;
        ImageView           reply_head;
        TextView            reply_name;
        TextView            zan_type;
        TextView            reply_date;
        TextView            reply_title,reple_context;
        LinearLayout        view1;
        TextView            view1_comments_title;




        View        view5;
        TextView    view5_team_text;
        TextView    view5_referee_text;
        TextView    view5_dafen;
        TextView    view5_number;


    }
}
