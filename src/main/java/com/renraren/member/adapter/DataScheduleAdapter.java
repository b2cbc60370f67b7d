/*
 * Lists matches, each with optional group text, home and away logos and names, a date-time and
 * either "VS" or the score, and opens a match screen when a row is tapped. setData empties and
 * replaces the held list, then redraws. getView fills recycled rows from that list and attaches a
 * MyOnClickListener that remembers the row's position. On a tap, the listener logs a click event
 * and reads the match at that position from whichever list is held at that moment. It then starts
 * GOTeamGameActivity with the match id.
 */
package com.renraren.member.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.renraren.member.activity.GOTeamGameActivity;
import com.renraren.member.bean.MatchLiatBean;
import com.renraren.member.ji.util.ClickEvent;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DataScheduleAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    private Context mContext;

    /**
     * Starts empty, so getCount is 0 and the first setData has a list to clear.
     */
    private List<MatchLiatBean> dataList = new ArrayList<MatchLiatBean>();
    private DisplayImageOptions options;

    public DataScheduleAdapter(Context context) {
        mLayout = LayoutInflater.from(context);
        this.mContext = context;

        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.logo_team)
                .showImageOnFail(R.drawable.logo_team)
                .build();
    }

    /**
     * Empties the list held before replacing it, unless the same list is passed again, so a
     * different list a caller passed earlier is emptied too.
     * The new list is kept as given, not copied.
     */
    public void setData(List<MatchLiatBean> listdataList) {
        // The check compares references. Passing the same list again skips clear, which would
        // otherwise empty the very list about to be kept.
        if (this.dataList != listdataList) {
            this.dataList.clear();
        }
        this.dataList = listdataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MatchLiatBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView leads to inflating a row and caching its views in a Holder on the
        // tag. A recycled view reads its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_schedule_item_layout, null);
            holder.data_left_img = (ImageView) convertView.findViewById(R.id.data_left_img);
            holder.data_right_img = (ImageView) convertView.findViewById(R.id.data_right_img);

            holder.data_time_text = (TextView) convertView.findViewById(R.id.data_time_text);
            holder.data_left_text = (TextView) convertView.findViewById(R.id.data_left_text);
            holder.data_right_text = (TextView) convertView.findViewById(R.id.data_right_text);
            holder.data_point_text = (TextView) convertView.findViewById(R.id.data_point_text);
            holder.group_name = (TextView) convertView.findViewById(R.id.group_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Even positions use listview_bg_one and odd positions use listview_bg_two. This is reset
        // on every call because views are reused.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        MatchLiatBean mb = dataList.get(position);
        // Visibility is set in both branches so that a recycled row from a grouped match does not
        // keep a stale group label. A null or empty group hides the label.
        if (mb.getGroup() != null && !"".equals(mb.getGroup())) {
            holder.group_name.setVisibility(View.VISIBLE);
            holder.group_name.setText("" + mb.getGroup());
        } else {
            holder.group_name.setVisibility(View.GONE);
        }

        // The home and away logos are loaded the same way. A null or empty value uses logo_team
        // directly. Otherwise Glide loads the Util.getImageALiUrl address at
        // BaseActivity.tranWidth(50) for both sizes, with logo_team as placeholder and error
        // image.
        if (mb.getHome_team_logo() != null && !"".equals(mb.getHome_team_logo())) {
            Glide.with(mContext.getApplicationContext()).load(Util.getImageALiUrl(mb.getHome_team_logo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_left_img);
        } else {
            holder.data_left_img.setImageResource(R.drawable.logo_team);
        }
        if (mb.getAway_team_logo() != null && !"".equals(mb.getAway_team_logo())) {
            Glide.with(mContext.getApplicationContext()).load(Util.getImageALiUrl(mb.getAway_team_logo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_right_img);
        } else {
            holder.data_right_img.setImageResource(R.drawable.logo_team);
        }
        holder.data_time_text.setText(mb.getDatetime() + "");
        holder.data_left_text.setText(mb.getHome_team_name() + "");
        holder.data_right_text.setText(mb.getAway_team_name() + "");

        // Status "1" shows "VS". Any other status shows the home and away goals joined by a colon,
        // so 2 and 1 give "2:1". getStatus must not be null here, since equals is called on it.
        if (mb.getStatus().equals("1")) {
            holder.data_point_text.setText("VS");
        } else {
            holder.data_point_text.setText(mb.getHome_goal() + ":" + mb.getAway_goal());
        }
        // A new listener on each bind replaces the one a recycled view carried, so a tap always
        // uses this row's position.
        convertView.setOnClickListener(new MyOnClickListener(position));
        return convertView;
    }

    class Holder {
        ImageView data_left_img;
        ImageView data_right_img;
        TextView data_time_text, data_left_text, data_right_text, data_point_text, group_name;
    }

    /**
     * Captures only the position. The match is looked up in dataList at click time, not at bind
     * time.
     */
    private final class MyOnClickListener implements View.OnClickListener {
        private int position;

        public MyOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The event is recorded before the id check, so taps on rows without a usable id are
            // logged too.
            ClickEvent.add(mContext, "leagueOpenMatch");
            MatchLiatBean mb = dataList.get(position);
            // The match opens only when its id is non-null, non-empty and not "0". Otherwise the
            // tap does nothing beyond the logged event.
            if (mb != null && mb.getMatch_id() != null && !"".equals(mb.getMatch_id())
                    && !"0".equals(mb.getMatch_id())) {
                Intent in = new Intent();
                in.setClass(mContext, GOTeamGameActivity.class);
                // The activity receives the id under the extra key "matchId".
                in.putExtra("matchId", mb.getMatch_id());
                mContext.startActivity(in);
            }
        }
    }
}
