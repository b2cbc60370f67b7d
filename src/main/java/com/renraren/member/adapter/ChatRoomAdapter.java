/*
 * Drives a chat list of reply entries whose sender side is decided by the is_my field. setData
 * replaces the adapter's own copy of the list, and addData puts a batch of older messages in front
 * of it. getView draws each row from its entry and the one before it, because the timestamp header
 * is hidden when two messages are close in ctime. Message text goes through EMTextMessageBody and
 * EaseSmileUtils, so emoji codes show as images.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.renraren.member.R;
import com.renraren.member.bean.NewsReplyBean;
import com.renraren.member.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayout;
    /**
     * Owned by the adapter: setData and addData copy entries into it and never keep the caller's
     * list.
     */
    List<NewsReplyBean> allData = new ArrayList<NewsReplyBean>();

    public ChatRoomAdapter(Context context) {
        this.mContext = context;
        mLayout = LayoutInflater.from(mContext);
    }

    public void setData(List<NewsReplyBean> itemData) {
        allData.clear();
        allData.addAll(itemData);
        notifyDataSetChanged();
    }

    /**
     * Appends the current entries onto the passed list, then copies the result back. For example,
     * current [c, d] plus new [a, b] gives [a, b, c, d]. The caller's list is changed as a side
     * effect.
     */
    public void addData(List<NewsReplyBean> itemData) {
        /**新取到的数据插到列表开头**/
        itemData.addAll(allData);
        allData.clear();
        allData.addAll(itemData);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int i) {
        return allData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.layout_adapter_chat_room, null);
            holder.send_time = (TextView) convertView.findViewById(R.id.send_time);
            holder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
            holder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            holder.tv_chatcontent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
            holder.tv_user_chatcontent = (TextView) convertView.findViewById(R.id.tv_user_chatcontent);
            holder.other_rl = (RelativeLayout) convertView.findViewById(R.id.other_rl);
            holder.my_rl = (RelativeLayout) convertView.findViewById(R.id.my_rl);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final NewsReplyBean itemData = allData.get(i);


        holder.send_time.setText(itemData.getCreated_at());

        // The first row always shows its time, and each later row compares its ctime with the row
        // above. A gap of 100 (1000 to 1100) hides the time, while a gap of 120 or more (1000 to
        // 1120) shows it.
        if (i > 0) {

           /**时间戳相隔**/
            long itemCtime = itemData.getCtime();
            long lastItemCtime = allData.get(i - 1).getCtime();
            long timestamp = itemCtime - lastItemCtime;
            if (timestamp < 120) {
                holder.send_time.setVisibility(View.GONE);
            } else {
                holder.send_time.setVisibility(View.VISIBLE);
            }
        } else {
            holder.send_time.setVisibility(View.VISIBLE);
        }

        /**判断是否是我发出的**/
        if (itemData.getIs_my() != null) {
            /**这个地方要区分是不是自己的发的消息**/
            holder.other_rl.setVisibility(View.GONE);
            // Both layouts get their visibility set on every bind, because a recycled row may have
            // shown the other side before.
            holder.my_rl.setVisibility(View.VISIBLE);
            EMTextMessageBody txtBody = new EMTextMessageBody(itemData.getContent());
            Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
            // 设置内容
            holder.tv_user_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
        } else {
            holder.other_rl.setVisibility(View.VISIBLE);
            holder.my_rl.setVisibility(View.GONE);
            // Appending "" turns a null name into the text "null" rather than failing.
            holder.tv_username.setText(itemData.getName() + "");
            // The avatar is cropped to a circle, and the portrait image stands in while it loads
            // or if it fails.
            Glide.with(mContext).load(itemData.getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.portrait_img)
                    .transform(new GlideCircleTransform(mContext))
                    .error(R.drawable.portrait_img)
                    .into(holder.iv_userhead);

            /**显示对应表情**/
            EMTextMessageBody txtBody = new EMTextMessageBody(itemData.getContent());
            Spannable span = EaseSmileUtils.getSmiledText(mContext, txtBody.getMessage());
            // 设置内容
            holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);
        }

        return convertView;
    }

    /**
     * Holds both the incoming and the outgoing views of one row; getView shows one side and hides
     * the other.
     */
    class Holder {
        // 对方头像
        ImageView iv_userhead;
        TextView send_time;
        RelativeLayout other_rl;
        RelativeLayout my_rl;
        TextView tv_username;
        TextView tv_chatcontent;
        TextView tv_user_chatcontent;
    }
}
