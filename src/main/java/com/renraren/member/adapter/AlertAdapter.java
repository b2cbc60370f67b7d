/*
 * Binds a list of alert messages to rows of one shared layout. Each row shows or hides its
 * sections by message type, and taps on those sections open other screens. getView inflates or
 * recycles a row, then picks a branch by the item's type string. Each branch fills the header and
 * calls the setView helpers and setCommunityText, which fill the quote, description, match and
 * referee sections and turn "{key}" templates into coloured text. Read state lives in each item's
 * ignore flag: rows with "0" get a highlight background, and most taps go through itemIgnore,
 * which reports to the owning AlertsActivity and sets the flag to "1". setActivity must be called
 * before any row is tapped, because the click, long-click and span handlers all call into that
 * activity.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.AlertsActivity;
import com.renraren.member.activity.CommunityDetailsActivity;
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.activity.InputActivity;
import com.renraren.member.activity.MyCoinsActivity;
import com.renraren.member.activity.MyOrderActivity;
import com.renraren.member.activity.NewsDetailsActivity;
import com.renraren.member.activity.UpdateAddressActivity;
import com.renraren.member.bean.AlertAdapterBean;
import com.renraren.member.bean.AlertBean;
import com.renraren.member.bean.AlertUserBean;
import com.renraren.member.bean.IntentBean;
import com.renraren.member.chat.PersonalActivity;
import com.renraren.member.ji.activity.GuessActivity;
import com.renraren.member.newsvote.NewsVoteActivity;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;
import com.renraren.member.view.ShareAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertAdapter extends BaseAdapter {

    /**
     * Caches the view lookups of one inflated row, so a recycled row skips findViewById. Sections
     * view1 to view5, btn_jingcai, reply, publicView and btn_share are shown or hidden per message
     * type on every bind.
     */
    class Holder {
        LinearLayout itemCard;
        LinearLayout publicView;
        ImageView community_head; // 头像
        TextView community_name; // 姓名
        TextView community_date; // 时间
        TextView community_context; // 详情
        LinearLayout reply; // 回复

        LinearLayout btn_jingcai;
        TextView btn_jingcai_text;
        LinearLayout btn_share;

        LinearLayout view1;
        TextView view1_comments_title; // 一级评论标题
        LinearLayout view2;
        TextView view2_comments_context; //一级评论内容
        RelativeLayout view3;
        TextView home_team_name;//主队
        ImageView home_team_logo;
        TextView team_score; //得分
        ImageView away_team_logo;
        TextView away_team_name;//客队
        LinearLayout view4;
        LinearLayout btn_flag;//旗子
        TextView btn_flag_text;
        RelativeLayout view5;
        TextView view5_team_text;
        TextView view5_referee_text;
        TextView view5_dafen;//得分
        TextView view5_number;//所得批分
    }


    /**
     * Receives the cancelFocus and deleteItem calls from row handlers. It stays null until
     * setActivity is called.
     */
    AlertsActivity alertsActivity;

    /**
     * Backing list for every position-based method. The size of this list is the row count.
     */
    List<AlertBean> allData = new ArrayList<>();
    private Context mContext;

    public AlertAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes the caller makes to that
     * list are seen by the adapter.
     */
    public void setData(List<AlertBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current backing list, which after setData is the caller's list. It does not
     * refresh the view, so callers must call notifyDataSetChanged themselves.
     */
    public void addData(List<AlertBean> allData) {
        this.allData.addAll(allData);
    }

    public void setActivity(AlertsActivity alertsActivity) {
        this.alertsActivity = alertsActivity;
    }

    /**
     * The argument is a position, and List.remove(int) removes by index, not by matching an
     * object. A position outside the list throws IndexOutOfBoundsException.
     */
    public void clearItem(int id) {
        allData.remove(id);
        notifyDataSetChanged();
    }

    /**
     * Marks every loaded item as read ("1") locally and redraws once. It sends nothing to the
     * activity per item.
     */
    public void allIgnore() {
        for (int i = 0; i < allData.size(); i++) {
            allData.get(i).setIgnore("1");
        }
        notifyDataSetChanged();
    }

    /**
     * Marks one item read on the adapter side only. An out-of-range position is caught and
     * printed, and nothing changes.
     */
    public void setItemIgnore(int position) {
        try {
            allData.get(position).setIgnore("1");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the item's message id and position to the activity first, then marks the item "1"
     * and redraws. If either call throws, for example on a null activity or a bad position, the
     * exception is printed and swallowed.
     */
    public void itemIgnore(int position) {
        try {
            alertsActivity.cancelFocus(allData.get(position).getMessage_id(), position);
            allData.get(position).setIgnore("1");
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AlertBean. Callers that need the data must index
        // allData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch below sets the visibility of all sections because rows are recycled. A row last
     * bound to another type would otherwise keep that type's sections visible.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();

            // Inflated with a null parent, so the row gets no layout params from the ListView.
            convertView = View.inflate(mContext, R.layout.alert_item_comments_layout, null);
            holder.itemCard = convertView.findViewById(R.id.itemCard);
            holder.publicView = convertView.findViewById(R.id.publicView);
            holder.community_head = convertView.findViewById(R.id.community_head);
            holder.community_name = convertView.findViewById(R.id.community_name);
            holder.community_date = convertView.findViewById(R.id.community_date);
            holder.community_context = convertView.findViewById(R.id.community_context);
            holder.reply = convertView.findViewById(R.id.reply);
            holder.btn_jingcai = convertView.findViewById(R.id.btn_jingcai);
            holder.btn_jingcai_text = convertView.findViewById(R.id.btn_jingcai_text);
            holder.btn_share = convertView.findViewById(R.id.btn_share);

            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view1_comments_title = convertView.findViewById(R.id.view1_comments_title);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.view2_comments_context = convertView.findViewById(R.id.view2_comments_context);

            holder.view3 = convertView.findViewById(R.id.view3);
            holder.home_team_name = convertView.findViewById(R.id.home_team_name);
            holder.home_team_logo = convertView.findViewById(R.id.home_team_logo);
            holder.team_score = convertView.findViewById(R.id.team_score);
            holder.away_team_logo = convertView.findViewById(R.id.away_team_logo);
            holder.away_team_name = convertView.findViewById(R.id.away_team_name);
            holder.view4 = convertView.findViewById(R.id.view4);
            holder.btn_flag = convertView.findViewById(R.id.btn_flag);
            holder.btn_flag_text = convertView.findViewById(R.id.btn_flag_text);

            holder.view5 = convertView.findViewById(R.id.view5);
            holder.view5_team_text = convertView.findViewById(R.id.view5_team_text);
            holder.view5_referee_text = convertView.findViewById(R.id.view5_referee_text);
            holder.view5_dafen = convertView.findViewById(R.id.view5_dafen);
            holder.view5_number = convertView.findViewById(R.id.view5_number);

            // Runs only on a freshly inflated row. Recycled rows already went through it.
            BaseActivity.tranGroupAndChild(convertView);

            convertView.setTag(holder);

        } else {
            // A recycled row returns the Holder stored by setTag when it was inflated.
            holder = (Holder) convertView.getTag();
        }

        final AlertBean itemData = allData.get(position);


        // Only an ignore value of exactly "0" counts as unread. A null or any other value gets the
        // read background.
        if (itemData.getIgnore() != null && itemData.getIgnore().equals("0")) {
            convertView.setBackgroundColor(Color.parseColor("#EBF6FF"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }

        holder.community_date.setText(itemData.getCreated_at());
        // Resets state that the like branch hides and that several branches give a click listener,
        // so a recycled row starts from a visible context with no listener.
        holder.community_context.setVisibility(View.VISIBLE);
        holder.community_context.setOnClickListener(null);

        // System messages show only the fixed avatar, the title and the raw content. Their tap
        // handling is on itemCard, which launches from app_extras.
        if ("system_message".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.GONE);
            holder.reply.setVisibility(View.GONE);
            holder.publicView.setVisibility(View.GONE);
            holder.btn_share.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(R.drawable.alert_system_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .error(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.community_head);

            holder.community_name.setText("系统通知");
            holder.community_context.setText(itemData.getContent());
        }

        // A comment or reply shows the first user's avatar and clickable name, the content, the
        // description section, and a reply button.
        if ("content_comment".equals(itemData.getType()) || "comment_reply".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.GONE);
            holder.reply.setVisibility(View.VISIBLE);
            holder.publicView.setVisibility(View.GONE);
            holder.btn_share.setVisibility(View.GONE);
            // 只显示第一个用户
            for (int i = 0; i < itemData.getUser().size(); i++) {
                if (i != 0) {
                    continue;
                }
                // 头像和用户名
                Glide.with(mContext)
                        .load(Util.getImageALiUrl(itemData.getUser().get(i).getAvatar(), BaseActivity.tranWidth(90), BaseActivity.tranWidth(90)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(mContext))
                        .placeholder(R.drawable.portrait_img)
                        .error(R.drawable.portrait_img)
                        .into(holder.community_head);
                // Wrapping the single user in a one-item list makes addClickablePart span just
                // this name, with info appended after it.
                String likeUsers = itemData.getUser().get(i).getUser_name();
                // LinkMovementMethod is needed for ClickableSpan taps inside the name text to be
                // delivered.
                holder.community_name.setMovementMethod(LinkMovementMethod.getInstance());
                ArrayList<AlertUserBean> temoList = new ArrayList<>();
                temoList.add(itemData.getUser().get(i));
                holder.community_name.setText(addClickablePart(likeUsers, temoList, itemData.getInfo(), position), TextView.BufferType.SPANNABLE);
                // A transparent highlight keeps the tapped name from flashing a coloured
                // background.
                holder.community_name.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                break;
            }
            holder.community_context.setText(itemData.getContent());
            setView2(itemData, holder, position);

            // Only a reply also shows the quoted comment in view1, through setView1. For
            // content_comment, view1 stays hidden as set above.
            if ("comment_reply".equals(itemData.getType())) {
                setView1(itemData, holder, position);
            }

            // Opens the input screen aimed at this item. res_name and res_id name the target, and
            // reply_id is this comment's id. The "" + forces strings, so a null becomes the text
            // "null".
            holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIgnore(position);
                    Intent in = new Intent();
                    in.setClass(mContext, InputActivity.class);
                    in.putExtra("res_name", "" + itemData.getExtend().getRes_name());
                    in.putExtra("res_id", "" + itemData.getExtend().getRes_id());
                    in.putExtra("reply_id", "" + itemData.getComment_id());
                    mContext.startActivity(in);
                }
            });
        }

        // 赞
        if ("comment_like".equals(itemData.getType()) || "content_like".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.VISIBLE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.GONE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.GONE);
            holder.reply.setVisibility(View.GONE);
            holder.publicView.setVisibility(View.GONE);
            holder.btn_share.setVisibility(View.GONE);

            // A like shows the names and info line only, so the content text is hidden.
            holder.community_context.setVisibility(View.GONE);

            Glide.with(mContext)
                    .load(R.drawable.alert_zan_img)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .error(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.community_head);

            // 赞了我的帖子

            StringBuilder sbBuilder = new StringBuilder();

            // Joins every liker's name with "、". Example: Ann and Bob build "Ann、Bob、", and
            // cutting at the last "、" leaves "Ann、Bob".
            for (int i = 0; i < itemData.getUser().size(); i++) {
                sbBuilder.append(itemData.getUser().get(i).getUser_name() + "、");
            }
            String likeUsers = sbBuilder.substring(0, sbBuilder.lastIndexOf("、")).toString();

            holder.community_name.setMovementMethod(LinkMovementMethod.getInstance());
            // Unlike the comment branch, the full user list is passed, so each name in the joined
            // string gets its own clickable span.
            holder.community_name.setText(addClickablePart(likeUsers, itemData.getUser(), itemData.getInfo(), position), TextView.BufferType.SPANNABLE);
            holder.community_name.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            setView1(itemData, holder, position);
            setView2(itemData, holder, position);
        }


        // Order notices use view4 as a "view details" button that opens the order list. The share
        // button shows only when a share URL is present.
        if ("order_invoice_no".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            holder.view4.setVisibility(View.VISIBLE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.GONE);
            holder.reply.setVisibility(View.GONE);
            holder.publicView.setVisibility(View.GONE);
            holder.btn_share.setVisibility(View.VISIBLE);

            int url = R.drawable.ic_tongzhi_shangcheng;
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .error(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.community_head);
            holder.community_name.setText("金币商城");
            holder.btn_flag_text.setText("查看详情");
            setCommunityText(itemData, holder);

            // Overrides the VISIBLE set a few lines above, based on whether the item has a share
            // URL.
            if (Util.isNotNull(itemData.getShare_url())) {
                holder.btn_share.setVisibility(View.VISIBLE);
            } else {
                holder.btn_share.setVisibility(View.GONE);
            }

            // Builds a ShareAlertDialog from the item's share title, descriptions, picture and
            // URL, with 0 as its last argument.
            holder.btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 分享吧
                    ShareAlertDialog mShareAlertDialog = new ShareAlertDialog(mContext, itemData.getShare_title(),
                            itemData.getShare_desc(), itemData.getShare_desc_weibo(), itemData.getShare_pic(), itemData.getShare_url(), 0);
                }
            });

            holder.community_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("order_invoice_no".equals(itemData.getType())) {
                    }
                }
            });

            // Marks the item read before opening the order screen, so the row's background changes
            // when the user returns.
            holder.view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIgnore(position);
                    if ("order_invoice_no".equals(itemData.getType())) {
                        // 查看详情
                        Intent in = new Intent();
                        in.setClass(mContext, MyOrderActivity.class);
                        mContext.startActivity(in);
                    }
                }
            });
        }

        // 赛程返还竞猜值
        if ("guess_retreat".equals(itemData.getType()) || "guess_return".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.VISIBLE);
            holder.view4.setVisibility(View.GONE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.VISIBLE);
            holder.btn_jingcai_text.setText("我的竞猜");
            holder.reply.setVisibility(View.GONE);
            holder.publicView.setVisibility(View.VISIBLE);
            holder.btn_share.setVisibility(View.GONE);
            int url = R.drawable.ic_tognzhi_jingcai;
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .error(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.community_head);
            holder.community_name.setText("疯狂竞猜");
            setCommunityText(itemData, holder);
            setView3(itemData, holder, position);

            // This button opens the guess screen with index 1, while publicView opens the same
            // screen with index 0.
            holder.btn_jingcai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("guess_retreat".equals(itemData.getType()) || "guess_return".equals(itemData.getType())) {
                        itemIgnore(position);
                        Intent intent = new Intent(mContext, GuessActivity.class);
                        intent.putExtra("index", 1);
                        mContext.startActivity(intent);
                    }
                }
            });

            holder.publicView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("guess_retreat".equals(itemData.getType()) || "guess_return".equals(itemData.getType())) {
                        itemIgnore(position);
                        Intent intent = new Intent(mContext, GuessActivity.class);
                        intent.putExtra("index", 0);
                        mContext.startActivity(intent);
                    }
                }
            });

            // Tapping the filled-in notice text opens the coins screen rather than the guess
            // screen.
            holder.community_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("guess_retreat".equals(itemData.getType()) || "guess_return".equals(itemData.getType())) {
                        itemIgnore(position);

                        Intent in4 = new Intent();
                        in4.setClass(mContext, MyCoinsActivity.class);
                        mContext.startActivity(in4);
                    }
                }
            });
        }


        // 您在竞猜中猜对
        if ("vote_guess".equals(itemData.getType())) {
            holder.view1.setVisibility(View.GONE);
            holder.view2.setVisibility(View.GONE);
            holder.view3.setVisibility(View.GONE);
            // For prize notices, view4 becomes the button that opens the address screen.
            holder.view4.setVisibility(View.VISIBLE);
            holder.view5.setVisibility(View.GONE);
            holder.btn_jingcai.setVisibility(View.GONE);
            holder.reply.setVisibility(View.GONE);
            holder.publicView.setVisibility(View.GONE);
            holder.btn_share.setVisibility(View.GONE);
            holder.community_name.setText("中奖通知");
            holder.btn_flag_text.setText("查看收件信息");
            int url = R.drawable.alert_prize;
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .error(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.community_head);
            setCommunityText(itemData, holder);

            holder.view4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("vote_guess".equals(itemData.getType())) {
                        itemIgnore(position);
                        Intent intent = new Intent();
                        intent.setClass(mContext, UpdateAddressActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        // Dispatches by type. System messages launch from app_extras through Util.startActivity.
        // Comment and like types open the screen named by extend.res_name: thread, content, vote,
        // match_referee or match. Other res_name values open nothing.
        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("system_message".equals(itemData.getType())) {
                    IntentBean ib = itemData.getApp_extras();
                    if (ib != null) {
                        Util.startActivity(mContext, ib);
                    }
                }

                if ("content_comment".equals(itemData.getType()) || "comment_reply".equals(itemData.getType())
                        || "comment_like".equals(itemData.getType()) || "content_like".equals(itemData.getType())) {

                    // These lookups call getExtend() without a null check, so comment and like
                    // items are expected to carry extend.
                    if ("thread".equals(itemData.getExtend().getRes_name())) {
                        // 帖子
                        Intent in = new Intent();
                        in.setClass(mContext, CommunityDetailsActivity.class);
                        in.putExtra("content_id", itemData.getExtend().getRes_id());
                        in.putExtra("isSelectCommunity", "true");
                        mContext.startActivity(in);
                    } else if ("content".equals(itemData.getExtend().getRes_name())) {
                        // 新闻
                        Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                        intent.putExtra("content_id", "" + itemData.getExtend().getRes_id());
                        String defaultColor;
                        defaultColor = "#47984a";
                        intent.putExtra("defaultColor", "" + defaultColor);
                        intent.putExtra("isSelectCommunity", "true");
                        // Only the news route adds NEW_TASK and CLEAR_TOP. CLEAR_TOP brings an
                        // existing NewsDetailsActivity in the back stack to the top instead of
                        // stacking another.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(intent);
                    } else if ("vote".equals(itemData.getExtend().getRes_name())) {
                        // 新闻投票
                        Intent in = new Intent();
                        in.setClass(mContext, NewsVoteActivity.class);
                        in.putExtra("content_id", itemData.getExtend().getRes_id());

                        mContext.startActivity(in);
                    } else if ("match_referee".equals(itemData.getExtend().getRes_name())) {
                        // 跳比赛判题
                        Intent in = new Intent();
                        in.setClass(mContext, GOTeamGameActivity.class);
                        in.putExtra("matchId", itemData.getExtend().getRes_id());
                        // matchType "score" is the extra that separates the referee-scoring route
                        // from the plain match route below, which opens the same activity without
                        // it.
                        in.putExtra("matchType", "score");
                        mContext.startActivity(in);
                    } else if ("match".equals(itemData.getExtend().getRes_name())) {
                        // 赛程
                        Intent in = new Intent();
                        in.setClass(mContext, GOTeamGameActivity.class);
                        in.putExtra("matchId", itemData.getExtend().getRes_id());
                        mContext.startActivity(in);
                    }

                }

                // Reports an unread item to the activity after navigation. Unlike itemIgnore, it
                // does not set the local flag to "1" here.
                if (itemData.getIgnore() != null && itemData.getIgnore().equals("0")) {
                    alertsActivity.cancelFocus(itemData.getMessage_id(), position);
                }
            }
        });


        holder.itemCard.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Deletion is left to the activity by position. Returning true consumes the long
                // press, so no normal click follows it.
                alertsActivity.deleteItem(position);
                // 删除
                return true;
            }

        });

        return convertView;
    }

    /**
     * Builds "names info". Each user's name gets a blue, non-underlined span, found by its first
     * indexOf in str. Example: str "Ann、Bob" gives spans at 0 to 3 and 4 to 7. A name that occurs
     * twice is linked only at its first occurrence.
     */
    private SpannableStringBuilder addClickablePart(String str, final ArrayList<AlertUserBean> userList, String info, final int position) {
        // spanStr is empty, so its length adds 0 to each start below. Every offset is therefore an
        // index into str.
        SpannableString spanStr = new SpannableString("");
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
        // With a null or empty user list, str is not added and the result is just a space followed
        // by info.
        if (userList != null && userList.size() > 0) {
            ssb.append(str);
            // 用户名称
            String likeUsers[] = new String[userList.size()];
            for (int i = 0; i < userList.size(); i++) {
                likeUsers[i] = userList.get(i).getUser_name();
            }
            if (likeUsers.length > 0) {
                for (int i = 0; i < likeUsers.length; i++) {
                    final String name = likeUsers[i];
                    // 用户名在文本中的位置
                    final int start = str.indexOf(name) + spanStr.length();
                    final int id = i;
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Each span reads userList at its own index id when tapped, so a name
                            // opens the profile of the user it was built from.
                            itemIgnore(position);
                            Intent intent = new Intent();
                            intent.putExtra("user_id", userList.get(id).getUser_id());
                            intent.setClass(mContext, PersonalActivity.class);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Sets the link colour and removes the default underline after super
                            // applies the default link style.
                            ds.setColor(Color.parseColor("#009ECE"));
                            ds.setUnderlineText(false);
                        }
                    }, start, start + name.length(), 0);
                }
            }
        }
        // Appended after the spans are set, so the info text is never clickable.
        return ssb.append(" " + info);

    }


    /**
     * Shows the replied-to comment as "author content" with a clickable author. It is hidden when
     * the item has no reply.
     */
    private void setView1(AlertBean itemData, Holder holder, final int position) {
        String likeUsers = null;
        ArrayList<AlertUserBean> list = null;
        // 赞了我的一级信息
        if (itemData.getReply() != null) {
            holder.view1.setVisibility(View.VISIBLE);
            // Errors reading the reply's user are printed and leave likeUsers and list null.
            // addClickablePart then skips the name part because the list is null.
            try {
                likeUsers = itemData.getReply().getUser().getUser_name();
                list = new ArrayList<>();
                list.add(itemData.getReply().getUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String info = "";
            try {
                info = itemData.getReply().getContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.view1_comments_title.setMovementMethod(LinkMovementMethod.getInstance());
            holder.view1_comments_title.setText(addClickablePart(likeUsers, list, info, position), TextView.BufferType.SPANNABLE);
            holder.view1_comments_title.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        } else {
            holder.view1.setVisibility(View.GONE);
        }
    }

    /**
     * Tries four sources in order and uses the first present: an extend user with a description, a
     * match (which switches to view5 instead), a bare description, or a plain message.
     */
    private void setView2(AlertBean itemData, Holder holder, int position) {
        String show_desc = "";
        if (itemData.getExtend() != null && itemData.getExtend().getUser() != null) {
            show_desc = "<font color=\"#009ECE\" >" +
                    itemData.getExtend().getUser().getUser_name() + " " +
                    "</font><font color=\"#393939\" >  " + itemData.getExtend().getDesc() + "</font>";
            holder.view2_comments_context.setText(Html.fromHtml(show_desc));
        } else if (itemData.getExtend() != null && itemData.getExtend().getMatch() != null) {
            holder.view2.setVisibility(View.GONE);
            setView5(itemData, holder, position);
        } else if (itemData.getExtend() != null && itemData.getExtend().getDesc() != null) {
            show_desc = itemData.getExtend().getDesc().trim();
            // Splits at the first full-width colon and keeps the colon in the bold part. Example:
            // "Tip：see details" becomes bold "Tip：" followed by "see details".
            if (show_desc.indexOf("：") >= 0) {
                String firstDesc = show_desc.substring(0, show_desc.indexOf("：") + 1);
                String secondDesc = show_desc.substring(firstDesc.length());
                show_desc = "<b><font color=\"#878787\" >" + firstDesc +
                        " " + "</font></b><font color=\"#878787\" >  " + secondDesc + "</font>";
            }
            // A description without the full-width colon skips the rewrite above and goes through
            // Html.fromHtml as it is.
            holder.view2_comments_context.setText(Html.fromHtml(show_desc));
        } else if (itemData.getExtend() != null && itemData.getExtend().getMessage() != null) {
            holder.view2_comments_context.setText(itemData.getExtend().getMessage());
        }
    }

    /**
     * Fills the match card. Names are set only when present, but the logo and score lines read
     * extend.match directly, so this needs extend and match to be non-null.
     */
    private void setView3(final AlertBean itemData, Holder holder, final int position) {
        holder.view3.setVisibility(View.VISIBLE);
        if (itemData.getExtend() != null && itemData.getExtend().getMatch() != null && itemData.getExtend().getMatch().getHome_team_name() != null) {
            holder.home_team_name.setText("" + itemData.getExtend().getMatch().getHome_team_name());
        }
        if (itemData.getExtend() != null && itemData.getExtend().getMatch() != null && itemData.getExtend().getMatch().getAway_team_name() != null) {
            holder.away_team_name.setText("" + itemData.getExtend().getMatch().getAway_team_name());
        }
        Glide.with(mContext)
                .load(itemData.getExtend().getMatch().getHome_team_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_team)
                .error(R.drawable.logo_team)
                .into(holder.home_team_logo);

        Glide.with(mContext)
                .load(itemData.getExtend().getMatch().getAway_team_logo())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.logo_team)
                .error(R.drawable.logo_team)
                .into(holder.away_team_logo);

        // Each status compare calls equals on getStatus(), so a null status throws here. Any
        // status other than "1", "2" or "3" leaves the score text from the previous bind.
        if (itemData.getExtend().getMatch().getStatus().equals("1")) {//未开始
            holder.team_score.setTextColor(Color.parseColor("#009ECE"));
            holder.team_score.setText("vs");
        }

        if (itemData.getExtend().getMatch().getStatus().equals("2")) {//进行中
            holder.team_score.setTextColor(Color.parseColor("#009ECE"));
            holder.team_score.setText(itemData.getExtend().getMatch().getHome_goal() + ":" + itemData.getExtend().getMatch().getAway_goal());

        }
        if (itemData.getExtend().getMatch().getStatus().equals("3")) {//已结束
            holder.team_score.setTextColor(Color.parseColor("#009ECE"));
            holder.team_score.setText(itemData.getExtend().getMatch().getHome_goal() + ":" + itemData.getExtend().getMatch().getAway_goal());
        }

        holder.view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card opens the match screen only when res_name is "match". For other
                // resources the tap does nothing, not even marking the item read.
                if ("match".equals(itemData.getExtend().getRes_name())) {
                    itemIgnore(position);
                    // 赛程
                    Intent in = new Intent();
                    in.setClass(mContext, GOTeamGameActivity.class);
                    in.putExtra("matchId", itemData.getExtend().getRes_id());
                    mContext.startActivity(in);
                }

            }
        });
    }

    /**
     * Shows "home  h:a  away" and the referee name. It is called only from setView2 after
     * extend.match was found non-null.
     */
    private void setView5(final AlertBean itemData, Holder holder, final int position) {
        holder.view5.setVisibility(View.VISIBLE);
        String str_team = itemData.getExtend().getMatch().getHome_team_name() + "  " + itemData.getExtend().getMatch().getHome_goal()
                + ":" + itemData.getExtend().getMatch().getAway_goal() + "  " + itemData.getExtend().getMatch().getAway_team_name();
        holder.view5_team_text.setText("" + str_team);
        holder.view5_referee_text.setText("主裁：" + itemData.getExtend().getName());

        // Status "1" shows the score already given as text. Any other status, including null,
        // shows a button that opens the match screen in scoring mode.
        if (itemData.getExtend().getStatus() != null && "1".equals(itemData.getExtend().getStatus())) {
            holder.view5_dafen.setVisibility(View.GONE);
            holder.view5_number.setVisibility(View.VISIBLE);
            holder.view5_number.setText(itemData.getExtend().getScore());
        } else {
            holder.view5_dafen.setVisibility(View.VISIBLE);
            holder.view5_number.setVisibility(View.GONE);
            holder.view5_dafen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemIgnore(position);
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
     * A span that forwards taps to a plain click listener and draws in a fixed colour string.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;
        private String color;

        public Clickable(View.OnClickListener l, String color) {
            mListener = l;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }


        /**
         * Does not call super, so only the given colour and the absence of an underline are
         * applied. The colour string is parsed on each draw and must be a valid Color.parseColor
         * format.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor(color));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Works on text already filled in by setCommunityText and colours each parameter value where
     * it first appears. Values without a colour are drawn in a dark default.
     */
    private CharSequence getClickableSpan(String str, String parameter, AlertBean itemData) {

        SpannableString spanableInfo = new SpannableString(str);
        try {
            // The parameter string is parsed again here, separately from setCommunityText, and a
            // JSONException leaves the text without spans.
            JSONObject ob = new JSONObject(parameter);
            Iterator it = ob.keys();
            List all = new ArrayList<>();
            while (it.hasNext()) {
                String key = it.next().toString();
                // Each key's object is re-read through fastjson into AlertAdapterBean to reach its
                // value and color fields.
                AlertAdapterBean value = JSON.parseObject(ob.getJSONObject(key).toString(), AlertAdapterBean.class);
                final String string = "" + value.getValue();
                // Each parameter value is highlighted at its first occurrence in the filled-in
                // text. A value that does not occur gives -1 here and is left without a span.
                final int fstart = str.indexOf(string);
                if (fstart < 0) {
                    continue;
                }
                if (all.contains(fstart)) {

                }

                View.OnClickListener onClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                // The span end uses the length of value.getValue() itself. Example: value "123"
                // found at 6 spans 6 to 9.
                int fend = fstart + value.getValue().length();
                // A null or empty colour falls back to the default colour, and any other value is
                // used as given.
                if (value.getColor() == null || "".equals(value.getColor())) {
                    spanableInfo.setSpan(new Clickable(onClick, "#272727"), fstart, fend,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spanableInfo.setSpan(new Clickable(onClick, value.getColor()), fstart, fend,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spanableInfo;
    }

    /**
     * Runs only for order, refund and prize notices, which carry a parameter JSON next to a
     * content template.
     */
    private void setCommunityText(AlertBean itemData, Holder holder) {
        try {
            // parameter must be a JSON object whose values are objects with a value and an
            // optional color. Each "{key}" in the content is replaced by its value, e.g. "Order
            // {no} sent" with no = 123 becomes "Order 123 sent", and then "123" is coloured. On
            // malformed JSON the plain content is shown.
            JSONObject ob = new JSONObject(itemData.getParameter());
            String result = itemData.getContent();
            Iterator it = ob.keys();
            while (it.hasNext()) {
                // Every occurrence of "{key}" is replaced, since String.replace replaces all
                // matches.
                String key = it.next().toString();
                AlertAdapterBean value = JSON.parseObject(ob.getJSONObject(key).toString(), AlertAdapterBean.class);
                result = result.replace("{" + key + "}", "" + value.getValue());
            }

            // Spans are computed on the filled-in result, so their offsets match what is displayed
            // and not the template.
            holder.community_context.setText(getClickableSpan(result, itemData.getParameter(), itemData));
            holder.community_context.setMovementMethod(LinkMovementMethod.getInstance());
            // Setting a movement method makes a TextView focusable, so focus is switched off
            // afterwards. This order keeps the text from taking focus away from the list row.
            holder.community_context.setFocusable(false);

        } catch (JSONException e) {
            e.printStackTrace();
            // A failed parse shows the raw template, placeholders included, with no spans.
            holder.community_context.setText(itemData.getContent());
        }
    }

}
