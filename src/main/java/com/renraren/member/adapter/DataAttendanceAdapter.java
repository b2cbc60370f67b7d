/*
 * Lists teams in a ListView, each with a rank, a logo passed through GlideCircleTransform, a title
 * and two seat counts. setData keeps the caller's list by reference and triggers a redraw, and
 * getCount, getItem and getView all read from that list. Rows are recycled through a Holder kept
 * in the view tag, and they alternate background colours by position.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.util.GlideCircleTransform;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class DataAttendanceAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    /**
     * Empty until setData is called, so the list starts with no rows.
     */
    private List<TeamListBean> dataList = new ArrayList<TeamListBean>();
    private Context mContext;

    public DataAttendanceAdapter(Context context) {
        mLayout = LayoutInflater.from(context);
        this.mContext = context;
    }

    public void setData(List<TeamListBean> listdataList) {
        this.dataList = listdataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the TeamListBean itself, whereas getItemId returns only the position.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // With no view to reuse, a row is inflated and its child views are cached in a Holder on
        // the tag. Otherwise the Holder is read back from the recycled view's tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_attendance_item_layout, null);
            holder.data_rank_img = (ImageView) convertView.findViewById(R.id.data_rank_img);
            holder.data_name_text = (TextView) convertView.findViewById(R.id.data_name_text);

            holder.number = (TextView) convertView.findViewById(R.id.number);
            holder.one_seat = (TextView) convertView.findViewById(R.id.one_seat);
            holder.average_seat = (TextView) convertView.findViewById(R.id.average_seat);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The background is set on every call because views are reused. Even positions use
        // listview_bg_one and odd positions use listview_bg_two.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        TeamListBean mbean = dataList.get(position);
        // Only a null logo falls back here. An empty logo string is still sent through
        // Util.getImageALiUrl to Glide, whose placeholder and error image are both logo_team.
        if (mbean.getLogo() != null) {
            Glide.with(mContext).load(Util.getImageALiUrl(mbean.getLogo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50)))
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
        } else {
            // Clearing first cancels any load still pending for the row this recycled view showed
            // before, so that load cannot later replace the default logo set next.
            Glide.clear(holder.data_rank_img);
            holder.data_rank_img.setImageResource(R.drawable.logo_team);
        }
        holder.data_name_text.setText(mbean.getTitle() + "");
        // The parentheses make the rank numeric before the append, so position 0 shows "1".
        holder.number.setText((position + 1) + "");
        // one_seat shows getLast_seat_count and average_seat shows getSeat_count. A null value
        // prints as the word null.
        holder.one_seat.setText(mbean.getLast_seat_count() + "");
        holder.average_seat.setText(mbean.getSeat_count() + "");
        return convertView;
    }

    class Holder {
        ImageView data_rank_img;
        TextView data_name_text;
        TextView number;
        TextView one_seat;
        TextView average_seat;
    }
}
