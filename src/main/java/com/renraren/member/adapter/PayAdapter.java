/*
 * Shows recharge packages as a single-choice list, each row with gold amount, price and an
 * optional bonus note. The row whose default_check is 1 is highlighted with a check image. The
 * activity supplies packages with setData and moves the selection with selcted, and both refresh
 * the list.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.activity.PayActivity;
import com.renraren.member.bean.RechargeListBean;
import com.renraren.member.util.Util;

import java.util.List;

public class PayAdapter extends BaseAdapter {
    private Context mContext ;
    /**
     * Null until setData runs, so getCount throws NullPointerException if the list is shown first.
     */
    private List<RechargeListBean> allData ;

    public PayAdapter(PayActivity mContext) {
        this.mContext = mContext;
    }

    public void setData(List<RechargeListBean> itemData) {
        this.allData = itemData;
        notifyDataSetChanged() ;
    }
    /**
     * Sets default_check to 1 at selctedPosition and 0 everywhere else; e.g. three items and
     * selctedPosition 1 give [0,1,0], and a position outside the list clears every item.
     */
    public void selcted(int selctedPosition) {
        for (int i = 0; i< allData.size(); i++) {
            if (i == selctedPosition) {
                allData.get(i).setDefault_check(1);
            }else {
                allData.get(i).setDefault_check(0);
            }
        }
        notifyDataSetChanged() ;
    }

    @Override
    public int getCount() {
        return allData.size();
    }

    @Override
    public Object getItem(int i) {
        return allData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder() ;
            convertView = View.inflate(mContext, R.layout.layout_pay_item, null) ;
            holder.item_kuang = (LinearLayout) convertView.findViewById(R.id.item_kuang);
            holder.soins_number = (TextView) convertView.findViewById(R.id.soins_number);
            holder.RMB_number = (TextView) convertView.findViewById(R.id.RMB_number);
            holder.give_num = (TextView) convertView.findViewById(R.id.give_num);
            holder.pay_select_img = (ImageView) convertView.findViewById(R.id.pay_select_img);
            // Scaling runs only on newly inflated views; recycled views come back already scaled
            // through the tag branch.
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);

        }else {
            holder = (Holder) convertView.getTag();
        }
        RechargeListBean itemData = allData.get(i) ;
        // Selected rows get a #58A15A background and the check image, others #CCCCCC and no image;
        // both branches set both views because rows are recycled.
        if (itemData.getDefault_check() == 1) {
            holder.item_kuang.setBackgroundColor(Color.parseColor("#58A15A"));
            holder.pay_select_img.setVisibility(View.VISIBLE);
        }else {
            holder.item_kuang.setBackgroundColor(Color.parseColor("#CCCCCC"));
            holder.pay_select_img.setVisibility(View.GONE);
        }
        holder.soins_number.setText(itemData.getGold_num() + "金币");
        holder.RMB_number.setText(itemData.getPrice() + "元");

        // The bonus note shows only when Util.isNotNull accepts give_explain; otherwise the view
        // is hidden.
        if (Util.isNotNull(itemData.getGive_explain())) {
            holder.give_num.setVisibility(View.VISIBLE);
            holder.give_num.setText("" + itemData.getGive_explain());
        } else {
            holder.give_num.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        private LinearLayout item_kuang;
        private TextView soins_number;
        private TextView RMB_number;
        private TextView give_num;
        private ImageView pay_select_img;
    }
}
