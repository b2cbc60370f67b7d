/*
 * Lists player rows in a ListView, each with a rank, team logo, team name, player name and assist
 * count. setDataList keeps the caller's list by reference and asks the view to redraw. getCount
 * and getView then read straight from that list, so later changes the caller makes to it appear
 * only after another refresh. getView reuses row views through a Holder stored in each view's tag,
 * and it alternates the background colour by position.
 */
package com.renraren.member.adapter;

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

public class DataAssistsAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    private Context mContext;

    /**
     * Starts as an empty list, so getCount returns 0 until setDataList is called.
     */
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();

    private DisplayImageOptions options;

    /**
     * Keeps the given list itself, not a copy, and refreshes the list view.
     */
    public void setDataList(List<PlayerListBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public DataAssistsAdapter(Context context) {
        mLayout = LayoutInflater.from(context);
        this.mContext = context;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_team)
                .showImageOnFail(R.drawable.logo_team)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns the position itself as an Integer, not the PlayerListBean at that position.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated, its child
        // views are looked up once, and they are stored in a Holder set as the view's tag. A
        // recycled row gets its Holder back from that tag instead.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_assistsitem_layout, null);
            holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
            holder.data_rank_img = (ImageView) convertView.findViewById(R.id.data_rank_img);
            holder.data_name_text = (TextView) convertView.findViewById(R.id.data_name_text);

            holder.data_assists_name_text = (TextView) convertView.findViewById(R.id.data_assists_name_text);

            holder.data_assists_text = (TextView) convertView.findViewById(R.id.data_assists_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every field, the background included, is set on each call, because a recycled row still
        // carries the previous row's values. Even positions (0, 2, …) get listview_bg_one and odd
        // positions get listview_bg_two.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        PlayerListBean mbean = dataList.get(position);
        // A null or empty logo skips the request and shows logo_team directly. Otherwise Glide
        // loads the address Util.getImageALiUrl builds with BaseActivity.tranWidth(50) as both
        // sizes, and it shows logo_team while loading and on error.
        if (mbean.getTeam_logo() != null && !"".equals(mbean.getTeam_logo())) {
            Glide.with(mContext.getApplicationContext()).load(Util.getImageALiUrl(mbean.getTeam_logo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
        } else {
            holder.data_rank_img.setImageResource(R.drawable.logo_team);
        }
        // The addition runs left to right before the string append, so position 4 shows "5", not
        // "41".
        holder.data_rank_text.setText(position + 1 + "");
        // Appending "" turns each value into text, so a null value shows as the word null.
        holder.data_name_text.setText(mbean.getTeam_name() + "");
        holder.data_assists_name_text.setText(mbean.getPlayer_name() + "");
        holder.data_assists_text.setText(mbean.getAssist() + "");
        return convertView;
    }

    /**
     * Keeps a row's looked-up child views so that a recycled row can skip findViewById.
     */
    class Holder {
        TextView data_rank_text;
        ImageView data_rank_img;
        TextView data_name_text;
        TextView data_assists_name_text;
        TextView data_assists_text;
    }

}
