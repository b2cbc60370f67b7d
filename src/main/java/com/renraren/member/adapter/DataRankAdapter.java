/*
 * Shows a standings table of teams, each with a rank, logo, optional coloured badge, title, count,
 * win/draw/lose, goals for/against and score. setData swaps in the caller's list without
 * redrawing, while addData appends to whichever list is held and then redraws. A change made only
 * through setData therefore appears after the next addData or notifyDataSetChanged call. getView
 * recycles rows through a Holder kept in the view tag and resets every field for each row.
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
import com.renraren.member.bean.TeamListBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class DataRankAdapter extends BaseAdapter {

    private LayoutInflater mLayout;
    private Context mContext;

    /**
     * Starts as an empty ArrayList, so addData can append before any setData call.
     */
    private List<TeamListBean> dataList = new ArrayList<TeamListBean>();
    private DisplayImageOptions options;

    public DataRankAdapter(Context context) {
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

    /**
     * Keeps the given list by reference and does not call notifyDataSetChanged.
     */
    public void setData(List<TeamListBean> listdataList) {
        this.dataList = listdataList;
    }

    /**
     * Appends into the held list itself, so after setData(x) the items go into x, the caller's own
     * list, which must accept addAll.
     */
    public void addData(List<TeamListBean> lastList) {
        dataList.addAll(lastList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the TeamListBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A missing convertView causes a new row to be inflated and its views to be cached in a
        // Holder on the tag. A reused row reads its Holder back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = mLayout.inflate(R.layout.data_rank_item_layout, null);
            holder.data_rank_text = (TextView) convertView.findViewById(R.id.data_rank_text);
            holder.data_rank_img = (ImageView) convertView.findViewById(R.id.data_rank_img);

            holder.iv_icon_menu= (ImageView) convertView.findViewById(R.id.iv_icon_menu);
            holder.data_name_text = (TextView) convertView.findViewById(R.id.data_name_text);

            holder.data_turn_text = (TextView) convertView.findViewById(R.id.data_turn_text);
            holder.data_win_text = (TextView) convertView.findViewById(R.id.data_win_text);

            holder.data_goals_text = (TextView) convertView.findViewById(R.id.data_goals_text);
            holder.data_point_text = (TextView) convertView.findViewById(R.id.data_point_text);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Even positions get listview_bg_one and odd positions get listview_bg_two. This is set on
        // each call so that recycled rows match their new position.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_one));
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.listview_bg_two));
        }
        TeamListBean tb = dataList.get(position);
        // A null or empty logo shows logo_team directly. Otherwise Glide loads the
        // Util.getImageALiUrl address sized by BaseActivity.tranWidth(50), with logo_team as
        // placeholder and error image.
        if (tb.getLogo() != null && !"".equals(tb.getLogo())) {
            Glide.with(mContext.getApplicationContext()).load(Util.getImageALiUrl(tb.getLogo(),
                    BaseActivity.tranWidth(50), BaseActivity.tranWidth(50))).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.logo_team)
                    .error(R.drawable.logo_team)
                    .into(holder.data_rank_img);
        } else {
            holder.data_rank_img.setImageResource(R.drawable.logo_team);
        }
        // The sum is evaluated before the string append, so position 2 shows "3".
        holder.data_rank_text.setText(position + 1 + "");
        // Both branches set the icon's visibility and the rank colour, so a recycled row that
        // showed a badge loses it when the next team has no style colour. With a colour, the icon
        // bitmap comes from Util.setFlagColor given that colour string and menu_more_icon, and the
        // rank text turns white. Without a colour, the rank text is led_text_black.
        if (tb.getStyle_color() == null || "".equals(tb.getStyle_color())) {
            holder.iv_icon_menu.setVisibility(View.GONE);
            holder.data_rank_text.setTextColor(mContext.getResources().getColor(R.color.led_text_black));
        } else {
            holder.iv_icon_menu.setVisibility(View.VISIBLE);
            holder.iv_icon_menu.setImageBitmap(Util.setFlagColor(mContext,tb.getStyle_color(),R.drawable.menu_more_icon));
            holder.data_rank_text.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        holder.data_name_text.setText(tb.getTitle() + "");
        holder.data_turn_text.setText(tb.getCount() + "");
        // Win 5, draw 2 and lose 1 show as "5/2/1", and goal 12 with losegoal 4 shows as "12/4".
        holder.data_win_text.setText(tb.getWin() + "/" + tb.getDraw() + "/" + tb.getLose());
        holder.data_goals_text.setText(tb.getGoal() + "/" + tb.getLosegoal());
        holder.data_point_text.setText(tb.getScore() + "");
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class Holder {
        TextView data_rank_text;
        ImageView data_rank_img;

        ImageView iv_icon_menu;
        TextView data_name_text;

        TextView data_turn_text;
        TextView data_win_text;

        TextView data_goals_text;
        TextView data_point_text;
    }

}
