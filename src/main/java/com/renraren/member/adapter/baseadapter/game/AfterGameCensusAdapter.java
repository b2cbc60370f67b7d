/*
 * Backs a list of census rows, each showing two LineProgressView bars side by side. getView
 * inflates item_game_after_census once for each recycled row and caches the two bars in a
 * ViewHolder stored as the view's tag. It then styles both bars with fixed colours and progress
 * values, and does not read the list item at the given position while binding.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.game.AfterGameCensusBean;
import com.renraren.member.bean.game.BeforeGameInfoStationBeanType;
import com.renraren.member.util.ClassUtil;
import com.renraren.member.view.progressview.LineProgressView;

public class AfterGameCensusAdapter extends BaseObjAdapter<AfterGameCensusBean> {

    public AfterGameCensusAdapter(Context context) {
        super(context);
    }

    /**
     * Reports as many view types as ClassUtil counts fields on BeforeGameInfoStationBeanType.
     */
    @Override
    public int getViewTypeCount() {
        return ClassUtil.getFieldsCount(BeforeGameInfoStationBeanType.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a null or empty list, the incoming convertView is handed back as is, which may be
        // null.
        if (list == null || list.size() <= 0)
            return convertView;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_game_after_census, parent, false);

            holder.lpvLeft = (LineProgressView) convertView.findViewById(R.id.lpv_left);
            holder.lpvRight = (LineProgressView) convertView.findViewById(R.id.lpv_right);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The left bar gets 60 for both first and second progress and square corners through
        // setRadius(0, 0); the right bar mirrors it with 40, so the two values add up to 100.
        holder.lpvLeft.setMaxProgressColor(Color.parseColor("#5EDF61"));
        holder.lpvLeft.setFirstProgressColor(Color.parseColor("#E7E7E7"));
        holder.lpvLeft.setFirstProgress(60);
        holder.lpvLeft.setSecondProgressColor(Color.parseColor("#E7E7E7"));
        holder.lpvLeft.setSecondProgress(60);
        holder.lpvLeft.setRadius(0, 0);


        holder.lpvRight.setMaxProgressColor(Color.parseColor("#E7E7E7"));
        holder.lpvRight.setFirstProgressColor(Color.parseColor("#3CBEE5"));
        holder.lpvRight.setFirstProgress(40);
        holder.lpvRight.setSecondProgressColor(Color.parseColor("#3CBEE5"));
        holder.lpvRight.setSecondProgress(40);
        holder.lpvRight.setRadius(0, 0);
        return convertView;
    }

    protected final class ViewHolder {
        public TextView tv;
        public LineProgressView lpvLeft;
        public LineProgressView lpvRight;
    }
}
