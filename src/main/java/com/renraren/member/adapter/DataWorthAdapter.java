/*
 * Feeds a ListView of player market-value rows, followed by one footer row that shows a status
 * text instead of data. setDataList appends an empty footer entry to the given list and redraws.
 * getView treats the last position as the footer and every earlier position as a ranked row with
 * team logo, team name, player name and value. Rows are recycled through a Holder in the view's
 * tag. Backgrounds alternate between two colors, except the footer, which is transparent.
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
import android.widget.LinearLayout;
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
public class DataWorthAdapter extends BaseAdapter{
    private List<PlayerListBean> dataList = new ArrayList<PlayerListBean>();
    private LayoutInflater mLayout;
    private Context mContext;
    /**
     * Built once in the constructor: the team logo is the loading and failure image, memory and
     * disk caching are on, and bitmaps use RGB_565, which takes half the bytes per pixel of
     * ARGB_8888.
     */
    private DisplayImageOptions options;
    public DataWorthAdapter(Context context){
        this.mLayout = LayoutInflater.from(context);
        this.mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.logo_team)
                .showImageOnFail(R.drawable.logo_team)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
    /**
     * The footer bean is added to the caller's own list, so that list itself grows by one. After
     * this call, three players give a count of four.
     */
    public void setDataList(List<PlayerListBean> dataList){
        this.dataList = dataList;
        // Empty entry used as the footer row
        PlayerListBean fakeFoot = new PlayerListBean();
        this.dataList.add(fakeFoot);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return dataList.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns the position index, not the PlayerListBean at it.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if(convertView == null){
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_worth_item_layout, null);
            holder.dataLayout = (LinearLayout)convertView.findViewById(R.id.dataLayout);

            holder.person_social_status = (TextView) convertView.findViewById(R.id.person_social_status);
            holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
            holder.data_rank_img = (ImageView)convertView.findViewById(R.id.data_rank_img);
            holder.data_name_text = (TextView)convertView.findViewById(R.id.data_name_text);
            holder.data_assists_name_text = (TextView)convertView.findViewById(R.id.data_assists_name_text);
            holder.data_assists_text = (TextView)convertView.findViewById(R.id.data_assists_text);
            convertView.setTag(holder);
        }
        else{
            holder = (Holder)convertView.getTag();
        }
        // Even positions take the first color and odd ones the second. The footer branch below
        // overrides this for the last row.
        if(position % 2 == 0){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        }
        else{
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        // The last position is the footer: with two players the count is 3, so position 2 hides
        // the data layout and shows the status text. Both views get their visibility set in each
        // branch because a recycled row may have been either kind before.
        if(position == getCount()-1){
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            holder.dataLayout.setVisibility(View.GONE);
            holder.person_social_status.setVisibility(View.VISIBLE);
        }else{
            holder.dataLayout.setVisibility(View.VISIBLE);
            holder.person_social_status.setVisibility(View.GONE);
            PlayerListBean itemData = dataList.get(position);
            // Glide is given the application context, so the load follows the application's
            // lifecycle rather than an Activity's. The URL comes from Util.getImageALiUrl with the
            // team logo and a size of 50 passed through BaseActivity.tranWidth for both width and
            // height.
            Glide.with(mContext.getApplicationContext())
                    .load(Util.getImageALiUrl(itemData.getTeam_logo(),BaseActivity.tranWidth(50),BaseActivity.tranWidth(50)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
            // One-based rank: position 0 shows 1.
            holder.data_rank_text.setText(""+(position+1));
            holder.data_name_text.setText(""+itemData.getTeam_name());
            holder.data_assists_name_text.setText(""+itemData.getPlayer_name());
            // The market value is shown with a ten-thousand-euro unit suffix appended.
            holder.data_assists_text.setText(itemData.getMarket_value()+"万欧元");
        }
        return convertView;
    }
    /**
     * Child views looked up once at inflation and reused when the row is recycled.
     */
    class Holder{
        ImageView data_rank_img;
        TextView data_rank_text;
        TextView data_name_text;
        TextView data_assists_name_text;
        TextView data_assists_text;
        TextView person_social_status;
        LinearLayout dataLayout;
    }
}
