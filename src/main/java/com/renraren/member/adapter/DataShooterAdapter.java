/*
 * Lists scorers in a ListView, each with a rank, team logo, team name, player name, goal count and
 * penalty count. setData keeps the caller's list by reference and redraws, and getCount and
 * getView read straight from that list. Rows are recycled through a Holder stored in the view tag,
 * and they alternate background colours by position.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.PlayerListBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DataShooterAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    private Context mContext;

    /**
     * Empty until setData is called, so getCount returns 0 before any data arrives.
     */
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    private DisplayImageOptions options;

    /**
     * Keeps the given list itself and refreshes the view.
     */
    public void setData(List<PlayerListBean> listdataList) {
        this.dataList = listdataList;
        notifyDataSetChanged();
    }

    public DataShooterAdapter(Context context) {
        mLayout = LayoutInflater.from(context);
        this.mContext = context;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the PlayerListBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no view to recycle, a row is inflated, its child views are found once, and they are
        // kept in a Holder on the tag. A reused view reads its Holder back instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_shooter_item_layout, null);
            holder.data_rank_img = (ImageView) convertView.findViewById(R.id.data_rank_img);
            holder.data_name_text = (TextView) convertView.findViewById(R.id.data_name_text);

            holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
            holder.data_shooter_name_text = (TextView) convertView.findViewById(R.id.data_shooter_name_text);

            holder.data_goal_text = (TextView) convertView.findViewById(R.id.data_goal_text);
            holder.data_penalty_text = (TextView) convertView.findViewById(R.id.data_penalty_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every bind sets the background, because a recycled row keeps its old colour. Position 0
        // gets listview_bg_one and position 1 gets listview_bg_two.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        PlayerListBean tb = dataList.get(position);
        // A null or empty team logo shows logo_team directly. Otherwise Glide loads the address
        // Util.getImageALiUrl builds with BaseActivity.tranWidth(50) as both sizes, with logo_team
        // shown while loading and on error.
        if (tb.getTeam_logo() != null && !"".equals(tb.getTeam_logo())) {
            Glide.with(mContext.getApplicationContext()).load(Util.getImageALiUrl(tb.getTeam_logo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
        } else {
            holder.data_rank_img.setImageResource(R.drawable.logo_team);
        }
        holder.data_name_text.setText(tb.getTeam_name() + "");
        // The addition happens before the append, so position 9 shows "10".
        holder.data_rank_text.setText(position + 1 + "");
        holder.data_shooter_name_text.setText(tb.getPlayer_name() + "");
        // Goals and penalties are shown as given, and a null value prints as the word null.
        holder.data_goal_text.setText(tb.getGoal_count() + "");
        holder.data_penalty_text.setText(tb.getGoal_penalty() + "");
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row so that recycled rows skip findViewById.
     */
    class Holder {
        TextView data_rank_text;
        ImageView data_rank_img;
        TextView data_name_text;

        TextView data_shooter_name_text;
        TextView data_goal_text;
        TextView data_penalty_text;
    }

}
