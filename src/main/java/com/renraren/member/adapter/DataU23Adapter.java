/*
 * Feeds a ListView of ranked player rows from PlayerListBean items, each showing rank, a circular
 * team logo, team name, player name, a count and a minute value. setData swaps in the list and
 * redraws. getView recycles row views through the Holder kept in each view's tag, paints
 * alternating backgrounds and binds the bean at that position. Whether the count and minute
 * columns show is decided from the first item and applied to every row.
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
import com.renraren.member.R;
import com.renraren.member.bean.PlayerListBean;
import com.renraren.member.util.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class DataU23Adapter extends BaseAdapter{
    /**
     * Starts empty, so getCount returns 0 before setData is called. Since getCount and getView
     * call this list directly, setData must not be given null.
     */
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    private LayoutInflater mLayout;
    private Context mContext;
    public DataU23Adapter(Context context){
        this.mLayout = LayoutInflater.from(context);
        this.mContext = context;
    }
    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setData(List<PlayerListBean> dataList){
        this.dataList = dataList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }
    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated and its children cached in a Holder only when no recycled view is
        // offered. Otherwise the cached Holder is read back from the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_u23_item_layout, null);
            holder.data_rank_img = (ImageView)convertView.findViewById(R.id.data_rank_img);
            holder.data_name_text = (TextView)convertView.findViewById(R.id.data_name_text);
            holder.data_rank_text = (TextView)convertView.findViewById(R.id.data_rank_text);

            holder.data_shooter_name_text = (TextView)convertView.findViewById(R.id.data_shooter_name_text);
            holder.data_goal_text = (TextView)convertView.findViewById(R.id.data_goal_text);
            holder.data_penalty_text = (TextView)convertView.findViewById(R.id.data_penalty_text);
            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }
        // Even positions (0, 2, 4) get the first color and odd ones the second. The color is set
        // on every call because a recycled view keeps its old background.
        if(position % 2 == 0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        }
        else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        PlayerListBean itemData = dataList.get(position);
        if(null != itemData.getTeam_logo()){
            Glide.with(mContext)
                    .load(itemData.getTeam_logo())
                    .transform(new GlideCircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存转换后的图片
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
        }
        else{
            // Cancels any pending load on this recycled ImageView before the default logo is set,
            // so an earlier row's image cannot arrive later and replace it.
            Glide.clear(holder.data_rank_img);
            holder.data_rank_img.setImageResource(R.drawable.logo_team);
        }
        if(dataList != null && dataList.size() > 0){
            // The first item's player_count decides for all rows: null or "0" makes both the count
            // and minute columns invisible while they keep their space.
            if(null == dataList.get(0).getPlayer_count() || "0".equals(dataList.get(0).getPlayer_count())){
                holder.data_goal_text.setVisibility(View.INVISIBLE);
                holder.data_penalty_text.setVisibility(View.INVISIBLE);
            }
            else{
                holder.data_goal_text.setVisibility(View.VISIBLE);
                holder.data_penalty_text.setVisibility(View.VISIBLE);
            }
        }
        holder.data_name_text.setText(""+itemData.getTeam_name());
        // Rank is one-based, so position 0 shows 1.
        holder.data_rank_text.setText(""+(position+1));
        holder.data_shooter_name_text.setText(""+itemData.getPlayer_name());
        holder.data_goal_text.setText(""+itemData.getPlayer_count());
        // An apostrophe is appended, so a minute of 90 shows as 90'.
        holder.data_penalty_text.setText(itemData.getPlayer_minute() + "\'");
        return convertView;
    }
    /**
     * Child views looked up once at inflation and reused when the row is recycled.
     */
    class Holder{
        TextView data_name_text;
        ImageView data_rank_img;
        TextView data_rank_text;
        TextView data_shooter_name_text;
        TextView data_goal_text;
        TextView data_penalty_text;
    }
}
