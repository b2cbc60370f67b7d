/*
 * Shows a grid of honour names in which every cell loads the same image URL given through
 * setImgUrl. setData only stores the list without refreshing, so the caller must set it before
 * display and call notifyDataSetChanged afterwards.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;

import java.util.List;

/**
 * 球员数据中荣誉类适配器
 */
public class CommunityDataHonorAdapter extends BaseAdapter {
    private List<String> allData;
    private int id;
    private Context mContext;
    private String image;

    public CommunityDataHonorAdapter(Context mContext, int id) {
        this.mContext = mContext;
        this.id = id;
    }

    public void setImgUrl(String image) {
        this.image = image;

    }

    /**
     * Keeps the caller's list reference; getCount dereferences it.
     */
    public void setData(List<String> allData) {
        this.allData = allData;
    }

    @Override
    public int getCount() {
        return allData.size();
    }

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
        // Each cell loads the one shared image, with a cup placeholder while loading and on error,
        // and takes its label from the string at its position.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.community_data_honor_grid_layout, null);
            holder.honor_logo = (ImageView) convertView.findViewById(R.id.honor_logo);
            holder.honor_name = (TextView) convertView.findViewById(R.id.honor_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Log.i("aaa",image);
        Glide.with(mContext).load(image).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.placeholder_cup)
                .error(R.drawable.placeholder_cup).into(holder.honor_logo);
        holder.honor_name.setText("" + allData.get(position));

        return convertView;
    }

    class Holder {
        ImageView honor_logo;
        TextView honor_name;
    }
}
