/*
 * Backs a list of map addresses, showing each entry's name and address text and marking at most
 * one row as selected. setData replaces the contents of the adapter's own list and select stores
 * one position; both trigger a redraw. getView compares each row's position with the stored
 * position to show or hide the marker image.
 */
package com.renraren.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.bean.MapAddressBean;

import java.util.ArrayList;
import java.util.List;

public class AddAndToViewLocationAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mLayout;
    private List<MapAddressBean> allAddress;
    /**
     * -1 means no row is marked, since no position is negative. setData leaves this value alone,
     * so a stored position marks whatever entry lands at that index next.
     */
    private int select_numner = -1;

    public AddAndToViewLocationAdapter(Context context) {
        allAddress     = new ArrayList<>();
        mLayout       = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * The entries are copied into the adapter's own list instead of keeping the caller's
     * reference, so later changes to the passed list do not reach the adapter.
     */
    public void setData(List<MapAddressBean> allAddress) {
        this.allAddress.clear();
        this.allAddress.addAll(allAddress);
        notifyDataSetChanged();
    }

    public void select(int position) {
        select_numner = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allAddress.size();
    }

    @Override
    public Object getItem(int i) {
        return allAddress.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_add_toview_location, viewGroup, false);
            holder.name                = convertView.findViewById(R.id.name);
            holder.address             = convertView.findViewById(R.id.address);
            holder.map_select_address  = convertView.findViewById(R.id.map_select_address);
            BaseActivity.tranGroupAndChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MapAddressBean itemData = allAddress.get(position);

        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        holder.name.setText(itemData.getName()+"");
        holder.address.setText(itemData.getContext()+"");
        // Recycled rows may still show the marker from an earlier position, so both branches set
        // visibility explicitly.
        if (select_numner == position) {
            holder.map_select_address.setVisibility(View.VISIBLE);
        } else {
            holder.map_select_address.setVisibility(View.GONE);
        }


        return convertView;
    }

    class Holder {

        TextView  name;
        TextView  address;
        ImageView map_select_address;

    }

}
