/*
 * Lists a member's level achievements as a timeline, each row showing a date, a level icon and an
 * HTML-formatted sentence about the achievement. setData replaces the list and addData appends a
 * further page, and both refresh the view. The first row is highlighted with the skin's top
 * navigation colour, read in getView, and the last row hides its connecting line.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.MyAchievementListBean;
import com.renraren.member.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PersonAchievementAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    List<MyAchievementListBean> allData = new ArrayList<>() ;
    private Context mContext ;

    public PersonAchievementAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference rather than a copy.
     */
    public void setData(List<MyAchievementListBean> itemData) {
        this.allData = itemData;
        notifyDataSetChanged() ;
    }
    /**
     * Appends to whichever list setData last stored, which is the caller's own list, so that list
     * must accept additions.
     */
    public void addData(List<MyAchievementListBean> itemData) {
        this.allData.addAll(itemData);
        notifyDataSetChanged() ;
    }
    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder() ;
            convertView = View.inflate(mContext, R.layout.item_person_achievemnt_layout,null);
            holder.first = convertView.findViewById(R.id.first);
            holder.show_data = (TextView) convertView.findViewById(R.id.show_data);
            holder.show_context = (TextView) convertView.findViewById(R.id.show_context);
            holder.level_img = (ImageView) convertView.findViewById(R.id.level_img);
            holder.hui_point = (RelativeLayout) convertView.findViewById(R.id.hui_point);
            holder.skin_point = (RelativeLayout) convertView.findViewById(R.id.skin_point);
            holder.down_line = convertView.findViewById(R.id.down_line);
            // The skin colour is read only when a row is inflated; a view is always inflated
            // before any recycled one exists, so first is filled before any row reads it.
            first = Util.getSkinTemplateBean(mContext).getNavigation_bar_background_color_top() ;
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);

        }else {
            holder = (Holder) convertView.getTag();
        }
        MyAchievementListBean itemData = allData.get(position) ;
        holder.show_data.setText(itemData.getCreated_at() + "");
        Util.setLevelImg(itemData.getIcon(),holder.level_img);
        String show_userContent = "" ;
        // Builds the sentence from coloured font tags: a day-count prefix only when day_num is
        // above 0, then a welcome line for icon 1 or an experience-and-new-level line otherwise.
        // For example, day_num 3, icon 2 and experience 50 give the prefix with 3, then +50 before
        // the level name.
        if (itemData.getDay_num() > 0 ) {
            show_userContent = show_userContent +  "<font color=\"#676767\" >用时" + itemData.getDay_num() + "天，</font>";
        }
        if (1 == itemData.getIcon()) {
            show_userContent = show_userContent + "<font color=\"#676767\" >成为:\"</font><b><font color=\"#CCAB26\" style=\"font-weight:bold;\">  " + itemData.getName() + "</font></b><font color=\"#676767\" >\",开启第12人APP之旅</font>" ;
        }else {
            show_userContent = show_userContent + "<font color=\"#676767\" >球商达到:</font><b><font color=\"#CCAB26\" style=\"font-weight:bold;\">  +" + itemData.getExperience() + "</font></b><font color=\"#676767\" >，晋级为\"" + itemData.getName() + "\"</font>" ;
        }
        holder.show_context.setText(Html.fromHtml(show_userContent));

        // Position 0 uses the skin colour for its point and date, and other rows use the grey
        // point and a #ABA49B date. Both branches set every view because rows are recycled.
        // parseColor throws if the skin colour is not a valid colour string.
        if ( position == 0) {
            holder.first.setVisibility(View.VISIBLE);
            holder.hui_point.setVisibility(View.GONE);
            holder.skin_point.setVisibility(View.VISIBLE);
            holder.skin_point.setBackgroundColor(Color.parseColor(first));
            holder.show_data.setTextColor(Color.parseColor(first));
        }else {
            holder.first.setVisibility(View.GONE);
            holder.hui_point.setVisibility(View.VISIBLE);
            holder.skin_point.setVisibility(View.GONE);
            holder.show_data.setTextColor(Color.parseColor("#ABA49B"));
        }
        // The last row hides the line below its point with INVISIBLE, which keeps that line's
        // space in the layout.
        if ( position == allData.size() -1) {
            holder.down_line.setVisibility(View.INVISIBLE);
        }else {
            holder.down_line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Skin colour string shared by all rows, filled in getView.
     */
    private String first;
    class Holder {
        View first ;
        TextView show_data;
        TextView show_context;
        ImageView level_img;
        RelativeLayout hui_point ;
        RelativeLayout skin_point ;
        View down_line ;
    }
}
