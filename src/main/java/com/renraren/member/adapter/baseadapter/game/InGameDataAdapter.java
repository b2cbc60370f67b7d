/*
 * Shows in-game data rows by picking one of four static layouts from each bean's beanType (0 to
 * 3); no bean fields are bound to the views, and the ViewHolder is only stored as the view's tag.
 */
package com.renraren.member.adapter.baseadapter.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.adapter.baseadapter.BaseObjAdapter;
import com.renraren.member.bean.game.InGameDataBean;
import com.renraren.member.bean.game.InGameDataBeanType;
import com.renraren.member.util.ClassUtil;

public class InGameDataAdapter extends BaseObjAdapter<InGameDataBean> {

	protected final class ViewHolder {
		public TextView tv;
	}

	@Override
	public int getItemViewType(int position) {
		// beanType doubles as the view type, so it must stay below getViewTypeCount.
		return list.get(position).beanType;
	}

	@Override
	public int getViewTypeCount() {
		// The count comes from ClassUtil.getFieldsCount on InGameDataBeanType and must be at least
		// the largest beanType plus one; types 0 to 3 need at least 4.
		return ClassUtil.getFieldsCount(InGameDataBeanType.class);
	}

	public InGameDataAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (list != null && list.size() > 0) {
			ViewHolder holder;
			// ListView reuses views per view type, so a recycled convertView already has this
			// beanType's layout and only new views are inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				if (list.get(position).beanType == 0) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_game_in_data_gif_one, parent, false);
				} else if (list.get(position).beanType == 1) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_game_in_data_gif_two, parent, false);

				} else if (list.get(position).beanType == 2) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_game_in_data_one_gif, parent, false);

				} else if (list.get(position).beanType == 3) {
					convertView = LayoutInflater.from(context).inflate(R.layout.item_game_in_data_two_gif, parent, false);

				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		}
		return convertView;
	}
}
