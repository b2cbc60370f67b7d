/*
 * Shows one row per match statistic with the home and away values as text and two pairs of
 * weighted images forming proportional bars. Each bar's length comes from the value's share of the
 * home-plus-away sum, converted to a whole-number weight out of 100. setData only stores the list
 * and does not call notifyDataSetChanged, so the data must be set before the list is shown or the
 * view refreshed by the caller.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.bean.AfterMatchDataBean;

import java.util.ArrayList;
import java.util.List;

public class AllMatchDataAdapter extends BaseAdapter {

    /**
     * Package-visible and starts empty so getCount works before setData is called.
     */
    List<AfterMatchDataBean> matchData = new ArrayList<>();
    private Context mContext;

    public AllMatchDataAdapter(Context context) {

        mContext = context;
    }

    public void setData(List<AfterMatchDataBean> data) {
        // The caller's list is kept by reference; a null list makes getCount throw.
        this.matchData = data;
    }

    @Override
    public int getCount() {
        return matchData.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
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
            convertView = View.inflate(mContext, R.layout.footview_game_after_item, null);
            holder.foot_home_value = convertView.findViewById(R.id.foot_home_value);
            holder.foot_away_value = convertView.findViewById(R.id.foot_away_value);
            holder.foot_name = convertView.findViewById(R.id.foot_name);
            holder.home_hui = convertView.findViewById(R.id.home_hui);
            holder.home_green = convertView.findViewById(R.id.home_green);
            holder.away_blue = convertView.findViewById(R.id.away_blue);
            holder.away_hui = convertView.findViewById(R.id.away_hui);
            holder.zhan = convertView.findViewById(R.id.zhan);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AfterMatchDataBean itemData = matchData.get(i);
        // The possession field holds fractions shown as percentages, e.g. 0.55 becomes "55%".
        // Every other field is cut to a whole number, e.g. 3.7 shows as "3".
        if (!itemData.getField().equals("possession_percentage")) {
            holder.foot_home_value.setText((int) itemData.getHome_value() + "");
            holder.foot_away_value.setText((int) itemData.getAway_value() + "");
        } else {
            int showHome_value = (int) (itemData.getHome_value() * 100);
            holder.foot_home_value.setText(showHome_value + "%");
            int showAway_value = (int) (itemData.getAway_value() * 100);
            holder.foot_away_value.setText(showAway_value + "%");
        }

        holder.foot_name.setText(itemData.getName() + "");
        // Each side has a coloured image weighted by its own share and a grey image weighted by
        // the rest, so both pairs always add up to 100.
        jisuanHome(itemData.getHome_value(), itemData.getAway_value(), 2, holder.home_hui);
        jisuanHome(itemData.getHome_value(), itemData.getAway_value(), 1, holder.home_green);
        jisuanAway(itemData.getHome_value(), itemData.getAway_value(), 1, holder.away_blue);
        jisuanAway(itemData.getHome_value(), itemData.getAway_value(), 2, holder.away_hui);
        // The trailing spacer view is visible only under the last row.
        if (i == matchData.size() - 1) {
            holder.zhan.setVisibility(View.VISIBLE);
        } else {
            holder.zhan.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sets an image's weight from the home share: type 1 uses the share and any other type uses
     * 100 minus it. Home 3 and away 1 give a sum of 4, so the weights are 75 and 25. Home 1 and
     * away 2 truncate to 33 and 67. When both are 0 the share is NaN, which casts to 0, giving 0
     * and 100.
     */
    private void jisuanHome(float homeValue, float AwayValue
            , int type, ImageView image) {
        float numer = homeValue + AwayValue;
        int numberWidth = (int) (homeValue / numer * 100);
        int numberWidth2 = 100 - numberWidth;
        LinearLayout.LayoutParams layoutParam = null;
        if (type == 1) {
            layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, numberWidth);
            image.setLayoutParams(layoutParam);
        } else {
            layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, numberWidth2);
            image.setLayoutParams(layoutParam);
        }
    }

    /**
     * Same weighting as jisuanHome but based on the away value's share, so home 3 and away 1 give
     * 25 for type 1 and 75 for the rest.
     */
    private void jisuanAway(float homeValue, float AwayValue
            , int type, ImageView image) {
        float numer = homeValue + AwayValue;
        int numberWidth = (int) (AwayValue / numer * 100);
        int numberWidth2 = 100 - numberWidth;
        LinearLayout.LayoutParams layoutParam = null;
        if (type == 1) {
            layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, numberWidth);
            image.setLayoutParams(layoutParam);
        } else {
            layoutParam = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, numberWidth2);
            image.setLayoutParams(layoutParam);
        }
    }

    class Holder {

        TextView foot_home_value;
        TextView foot_away_value;
        TextView foot_name;
        ImageView home_hui;
        ImageView home_green;
        ImageView away_blue;
        ImageView away_hui;
        View zhan;
    }
}
