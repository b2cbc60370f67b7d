/*
 * Binds NewsReplyBean comments into a ListView. getView fills a recycled row from the bean and
 * rebuilds that comment's nested reply views on every bind. Like taps, owner long-presses and
 * reply launches go to the InGameScoreFragment set through setActivity, or to InputActivity and
 * LoginActivity. That fragment is shared by all rows and must be set before any like tap or long
 * press, because those listeners call it directly. addZan, deleteZan and deleteCommunity edit the
 * held list in place and then redraw.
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
import com.renraren.member.fragment.game.InGameScoreFragment;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛评分页的评论列表，每条评论下附带其子回复。
 */
@SuppressLint("InflateParams")
public class InGameReplyAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayout;
    private List<NewsReplyBean> allData = new ArrayList<NewsReplyBean>();
    /**
     * Sent to InputActivity as the res_id extra whenever a reply is started from any row.
     */
    private String res_id;
    /**
     * Receives the like and delete-dialog calls from every row; it is null until setActivity is
     * called.
     */
    private InGameScoreFragment inGameScoreFragment;

    public InGameReplyAdapter(Context mContext, String res_id) {
        this.mContext = mContext;
        this.res_id = res_id;
        mLayout = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself, so addData later appends into that same list.
     */
    public void setData(List<NewsReplyBean> allData) {
        this.allData = allData;
        notifyDataSetChanged();
    }

    public void addData(List<NewsReplyBean> allData) {
        this.allData.addAll(allData);
        notifyDataSetChanged();
    }

    public void setActivity(InGameScoreFragment inGameScoreFragment) {
        this.inGameScoreFragment = inGameScoreFragment;
    }
    /**
     * id is a list index, not a comment id, and an index at or beyond the list size is ignored.
     * Marks the row as liked and adds one to its text count, so like_total "4" becomes "5". A
     * non-numeric total makes parseInt throw.
     */
    public void addZan(int id) {
    	if(allData!=null&&allData.size()>id){
    		allData.get(id).setIs_like("1");
        	int number=Integer.parseInt( allData.get(id).getLike_total());
        	allData.get(id).setLike_total(""+(number+1));
        	notifyDataSetChanged();
    	}
    }
    /**
     * Mirror of addZan: sets is_like to "0" and lowers the count by one, so "5" becomes "4". The
     * same index check applies.
     */
    public void deleteZan(int id) {
    	if(allData!=null&&allData.size()>id){
    		allData.get(id).setIs_like("0");
        	int number=Integer.parseInt( allData.get(id).getLike_total());
        	allData.get(id).setLike_total(""+(number-1));
        	notifyDataSetChanged();
    	}
    }

    /**
     * Removes rows whose comment id equals community_id, then redraws once after the loop, even
     * when nothing matched. A null or empty list is left untouched.
     */
    public void deleteCommunity(String community_id) {
        if(allData!=null&&allData.size()>0){
            for( int i=0;i<allData.size();i++){
                if(allData.get(i).getComment_id().equals(community_id)){
                    allData.remove(i);
                }
            }
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return allData.size() == 0 ? 0 : allData.size();
    }

    /**
     * Returns the row index itself, not the NewsReplyBean.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles rows through the Holder stored in the view tag; only a fresh inflation looks up the
     * children and runs tranGroupAndChild on the avatar block and level icon. Each bind then
     * resets every visible field and listener, because a recycled row may have shown another
     * comment.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final copy of position, read by the row's long-press listener.
        final int itemPosition = position;
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.new_detail_reply_layout, null);
            holder.reply_btn = (ImageView) convertView.findViewById(R.id.reply_btn);
            holder.reply_head = (ImageView) convertView.findViewById(R.id.reply_head);

            holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
            holder.team_logo = (ImageView) convertView.findViewById(R.id.team_logo);
            holder.user_head = (RelativeLayout) convertView.findViewById(R.id.user_head);
            BaseActivity.tranGroupAndChild(holder.user_head);
            BaseActivity.tranGroupAndChild(holder.level_img);



            holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
            holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
            holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
            holder.reply_zanNumber = (TextView) convertView.findViewById(R.id.reply_zanNumber);
            holder.show_reply = (LinearLayout) convertView.findViewById(R.id.show_reply);
            holder.reple_context = (TextView) convertView.findViewById(R.id.reple_context);
            holder.zan_img = (ImageView) convertView.findViewById(R.id.zan_img);
            holder.zan_layout = (LinearLayout) convertView.findViewById(R.id.zan_layout);
            holder.certification_img2 = (ImageView) convertView.findViewById(R.id.certification_img2);
            holder.d_line = convertView.findViewById(R.id.d_line);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // When the list is empty, the content block item2 is hidden instead of bound.
        if(allData.size()>0){
            holder.item2.setVisibility(View.VISIBLE);
            final NewsReplyBean itemData = allData.get(itemPosition);
            Glide.with(mContext).load(itemData.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img).into(holder.reply_head);
           // The avatar and the name each get a UserIconClickListener keyed by the comment
           // author's user id.
           holder.reply_head.setOnClickListener(new UserIconClickListener(mContext , itemData.getUser_id()));

                holder.reply_name.setText("" + itemData.getName());
                holder.reply_name.setOnClickListener(new UserIconClickListener(mContext , itemData.getUser_id()));
                holder.reply_date.setText("" + itemData.getCreated_at());
                // A score prefix is added only when getScore is non-null; for example, a shown
                // score of "8" and content "好" give "[8分]好".
                holder.reple_context
                        .setText( (itemData.getScore()==null ? "" :  "["+itemData.getScoreShow()+"分]" )  + itemData.getContent());

                // The team logo is shown only when Util.isNotNull accepts its URL; otherwise it is
                // set to GONE.
                if(Util.isNotNull(itemData.getTeam_logo())){
                    holder.team_logo.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(Util.getImageALiUrl(itemData.getTeam_logo(), BaseActivity.tranWidth(40), BaseActivity.tranWidth(40)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.portrait_img)
                            .transform(new GlideCircleTransform(mContext)).error(R.drawable.portrait_img).into(holder.team_logo);
                }else{
                    holder.team_logo.setVisibility(View.GONE);
                }
                // If exp_icon is not numeric, level_img is hidden.
                try {
                    // A null exp_icon also lands in the catch, since parseInt(null) throws
                    // NumberFormatException. INVISIBLE keeps the icon's space in the layout.
                    int exp_icon = Integer.parseInt(itemData.getExp_icon());
                    holder.level_img.setVisibility(View.VISIBLE);
                    Util.setLevelImg(exp_icon,holder.level_img);
                } catch (NumberFormatException e) {
                    holder.level_img.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }

                // This comment's id, later sent as the reply_id extra of the reply intent.
                final String ID = itemData.getComment_id();
                    // The certification badge shows only for a non-null, non-empty auth name.
                    if (itemData.getUser_auth_name()== null || "".equals(itemData.getUser_auth_name())) {//认证
                        holder.certification_img2.setVisibility(View.GONE);
                    }else {
                        holder.certification_img2.setVisibility(View.VISIBLE);
                    }

                // A logged-out user goes to login. Otherwise InputActivity receives the whole bean
                // serialised, the resource name "match_referee", res_id, and this comment's id as
                // reply_id.
                holder.reply_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BaseActivity.needLogin()){
                            Intent in = new Intent();
                            in.setClass(mContext,LoginActivity.class);
                            mContext.startActivity(in);
                        }else{
                            Intent in = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("NewsReplyBean", itemData);
                            in.putExtras(bundle);
                            in.setClass(mContext,InputActivity.class);
                            in.putExtra("res_name", "match_referee");
                            in.putExtra("res_id", ""+res_id);
                            in.putExtra("reply_id", ""+ID);
                            mContext.startActivity(in);

                        }
                    }
                });

            // Exactly "0" means not liked and shows the grey icon and text. Any other value is
            // drawn with the liked drawable and the highlight colour.
            if (itemData.getIs_like().equals("0")) {
                holder.zan_img.setBackgroundResource(R.drawable.community_zan);
                holder.reply_zanNumber
                        .setTextColor(Color.parseColor("#777777"));
            } else {
                holder.zan_img.setBackgroundResource(R.drawable.community_zan_r);
                holder.reply_zanNumber
                        .setTextColor(Color.parseColor("#C78D22"));

            }
            String likeTotal = itemData.getLike_total();
            holder.reply_zanNumber.setText("" + likeTotal);
            // The count is hidden when it is null or "0", so a comment with no likes shows only
            // the icon.
            if((likeTotal == null || "0".equals(likeTotal))){
                holder.reply_zanNumber.setVisibility(View.GONE);
            }else{
                holder.reply_zanNumber.setVisibility(View.VISIBLE);
            }
            holder.zan_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Reads the bean at click time and passes the fragment the current comment
                        // id, the like flag and the list index, the same kind of index that addZan
                        // and deleteZan take.
                        inGameScoreFragment.zan(allData.get(position).getComment_id(), allData.get(position).getIs_like(), position);
                }
            });


            final List<NewsReplyItemBean> itemReply = itemData.getReply();
            // Cleared first, because a recycled row still holds the reply views of the comment it
            // showed before.
            holder.show_reply.removeAllViews();
            // A non-null but empty reply list leaves the container visible with no children.
            if(itemReply!=null){
                holder.show_reply.setVisibility(View.VISIBLE);
                // Walks the replies from last to first, so the last list element is added on top,
                // and the split line appears only on that first-added view. The number label is
                // size - i: with 3 replies, index 2 is numbered 1 and index 0 is numbered 3.
                for (int i = itemReply.size()-1; i >=0 ;i--) {
                    final NewsReplyItemBean oneData = itemReply.get(i);
                    View view = mLayout.inflate(R.layout.new_detail_item_reply, null);
                    View layout_split = view.findViewById(R.id.layout_split);
                    if (i == itemReply.size()-1) {
                        layout_split.setVisibility(View.VISIBLE);
                    }
                    TextView item_reply_name = (TextView) view.findViewById(R.id.item_reply_name);
                    TextView item_reple_number = (TextView) view.findViewById(R.id.item_reple_number);
                    TextView item_reple_context = (TextView) view.findViewById(R.id.item_reple_context);
                    TextView delete_reple_context = (TextView) view.findViewById(R.id.delete_reple_context);
                    // A reply with a null or empty user id is drawn as a removed entry: its
                    // content goes into the delete text, the name and body are hidden, and the
                    // number still shows.
                    if (oneData.getUser_id() != null && !oneData.getUser_id().equals("")) {
                        delete_reple_context.setVisibility(View.GONE);
                        item_reply_name.setVisibility(View.VISIBLE);
                        item_reple_context.setVisibility(View.VISIBLE);
                        item_reply_name.setText("" + oneData.getName());
                        item_reple_number.setText("" + (itemReply.size()-i));
                        item_reple_context.setText("" + oneData.getContent());
                    } else {
                        delete_reple_context.setVisibility(View.VISIBLE);
                        delete_reple_context.setText("" + oneData.getContent());
                        item_reply_name.setVisibility(View.GONE);
                        item_reple_number.setText("" + (itemReply.size()-i));
                        item_reple_context.setVisibility(View.GONE);
                    }

                    //删除子评论
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Only the viewer's own reply opens the delete dialog. Returning true
                            // consumes the long press whether or not the ids matched.
                            if(GlobalConstants.USER_ID.equals(oneData.getUser_id())){
                                inGameScoreFragment.dialog2(oneData.getComment_id());
                            }
                            return true;
                        }
                    });

                    holder.show_reply.addView(view);

                }
            }else{
                holder.show_reply.setVisibility(View.GONE);
            }

            // The divider is made invisible on the last row; for example, position 4 in a list of
            // 5.
            if(allData.size() == (position + 1)){
                holder.d_line.setVisibility(View.INVISIBLE);
            }else{
                holder.d_line.setVisibility(View.VISIBLE);
            }


                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The same ownership check as for sub-replies, applied to the comment
                        // itself through the position captured at bind time.
                        if(GlobalConstants.USER_ID.equals(allData.get(itemPosition).getUser_id())){//用户自己的操作
                            inGameScoreFragment.dialog2(allData.get(itemPosition).getComment_id());
                        }
                        return true;
                    }
                });


        }else{
            holder.item2.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Nested view holder. Inside this adapter it shadows the package-level Holder class, so the
     * getTag casts refer to this one.
     */
    class Holder {
        ImageView reply_btn;
        LinearLayout item2;
        ImageView reply_head;
        //上面是那个头像
        RelativeLayout user_head;
        TextView reply_name;
        TextView reply_date;
        TextView reply_zanNumber;
        LinearLayout show_reply;
        TextView reple_context;
        ImageView zan_img;
        LinearLayout zan_layout;
        ImageView level_img;
        ImageView team_logo;
        ImageView certification_img2;
        View d_line;
    }
}
