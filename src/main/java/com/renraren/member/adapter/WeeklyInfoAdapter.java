/*
 * Binds WeeklyInfoListBean entries to a sequence of cards. Each card's background depends on
 * whether it is first, last or in the middle, and on whether it or the next entry is checked.
 * setData stores the list and refreshes at once. getView then reads the item, picks the
 * background, loads the icon through Glide, and shows either a status text or a sign image based
 * on the is_start and is_sign flags. Each row keeps its views in a Holder stored in the row's tag.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.WeeklyInfoListBean;
import com.renraren.member.callback.callback;
import com.renraren.member.util.Util;

import java.util.List;

public class WeeklyInfoAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Null until setData runs, so setData must be called before the list asks this adapter for its
     * count.
     */
    private List<WeeklyInfoListBean> allData;

    public WeeklyInfoAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<WeeklyInfoListBean> itemData) {
        this.allData = itemData;
        notifyDataSetChanged();
    }


    private callback call;

    public void setCall(callback call) {
        this.call = call;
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

            convertView = View.inflate(mContext,R.layout.layout_weekly_item_center,null);
            holder.cardView=convertView.findViewById(R.id.cardView);
            holder.week = (TextView) convertView.findViewById(R.id.week);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.is_sign = (ImageView) convertView.findViewById(R.id.is_sign);
            holder.is_start = (TextView) convertView.findViewById(R.id.is_start);
            holder.start_img = (ImageView) convertView.findViewById(R.id.start_img);
            holder.end_img = (ImageView) convertView.findViewById(R.id.end_img);
            // Scales the freshly inflated row once; recycled rows skip this step.
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final WeeklyInfoListBean itemData = allData.get(i);


        // The first card shows the start marker. An unchecked first card gets a separate
        // background when the entry after it is checked.
        if (i==0){
            holder.start_img.setVisibility(View.VISIBLE);
            if (1==itemData.getIs_checked()){
                holder.cardView.setBackgroundResource(R.drawable.weekly_item_start_pree);
            }else{
               if ((i+1)<allData.size() && 1==allData.get(i+1).getIs_checked()){
                   holder.cardView.setBackgroundResource(R.drawable.weekly_item_start_right_normal);
               }else{
                   holder.cardView.setBackgroundResource(R.drawable.weekly_item_start_normal);
               }
            }
        }else{
            holder.start_img.setVisibility(View.GONE);
        }

        // With a single entry, position 0 is also the last, so this block runs after the
        // first-card block and its end background wins; e.g. a checked lone card ends up with
        // weekly_item_end_pree.
        if (i==allData.size()-1){
            holder.end_img.setVisibility(View.VISIBLE);
            if (1==itemData.getIs_checked()){
                holder.cardView.setBackgroundResource(R.drawable.weekly_item_end_pree);
            }else{
                holder.cardView.setBackgroundResource(R.drawable.weekly_item_end_left_normal);
            }
        }else{
            holder.end_img.setVisibility(View.GONE);
        }


        // For middle cards i+1 is always below the size, so the next-entry test always runs. A
        // checked card uses center_pree, an unchecked card before a checked one uses
        // center_not_normal, and any other card uses center_left_normal.
        if (i!=0&&i!=allData.size()-1){
            if (1==itemData.getIs_checked()){
                holder.cardView.setBackgroundResource(R.drawable.weekly_item_center_pree);
            }else{
                if ((i+1)<allData.size()) {
                    if (1 == allData.get(i + 1).getIs_checked()) {
                        holder.cardView.setBackgroundResource(R.drawable.weekly_item_center_not_normal);
                    } else {
                        holder.cardView.setBackgroundResource(R.drawable.weekly_item_center_left_normal);
                    }
                }
            }
        }




        holder.week.setText("" + itemData.getWeek());
        holder.title.setText("" + itemData.getTitle());
        // The icon URL is built by Util.getImageALiUrl with width and height both scaled from 90,
        // and the same placeholder covers both loading and failure.
        Glide.with(mContext)
                .load(Util.getImageALiUrl(itemData.getIcon(), BaseActivity.tranWidth(90), BaseActivity.tranWidth(90)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.picture_fang)
                .error(R.drawable.picture_fang)
                .into(holder.icon);

        // Only started entries look at is_sign: 0 shows a prompt text, while 1 and 2 each show one
        // of two sign images. Any other value leaves the views as the recycled row had them.
        if (1 == itemData.getIs_start()) {
            switch (itemData.getIs_sign()) {
                case 0:
                    holder.is_start.setVisibility(View.VISIBLE);
                    holder.is_start.setTextColor(Color.parseColor("#86C34D"));
                    holder.is_start.setText("点击参与");
                    holder.is_sign.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    holder.is_start.setVisibility(View.INVISIBLE);
                    holder.is_sign.setVisibility(View.VISIBLE);
                    holder.is_sign.setBackgroundResource(R.drawable.weekly_btn_dui);
                    break;
                case 2:
                    holder.is_start.setVisibility(View.INVISIBLE);
                    holder.is_sign.setVisibility(View.VISIBLE);
                    holder.is_sign.setBackgroundResource(R.drawable.weekly_btn_cha);
                    break;
                default:
                    break;
            }
        } else {
            // Entries not yet started show the not-started text in its own color and hide the sign
            // image, whatever is_sign holds.
            holder.is_start.setVisibility(View.VISIBLE);
            holder.is_start.setTextColor(Color.parseColor("#676767"));
            holder.is_start.setText("未开始");
            holder.is_sign.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    class Holder {
        View cardView;
        TextView week;
        TextView title;
        ImageView icon;
        TextView is_start;
        ImageView is_sign;
        ImageView start_img;
        ImageView end_img;
    }
}
