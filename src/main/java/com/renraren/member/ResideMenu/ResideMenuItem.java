package com.renraren.member.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.GlobalConstants;
import com.renraren.member.R;

/**
 * One row of the side menu: icon, title and an unread badge. Badge type "1" is the message
 * badge (GlobalConstants.tv_number), "2" the chat badge (GlobalConstants.tv_im_number); other
 * types have no live badge.
 */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, int icon, String title, String badgeType) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this, true);
		((ImageView) findViewById(R.id.icon)).setImageResource(icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
		TextView badge = (TextView) findViewById(R.id.tv_number);
		if ("1".equals(badgeType)) {
			GlobalConstants.tv_number = badge;
		} else if ("2".equals(badgeType)) {
			GlobalConstants.tv_im_number = badge;
		}
	}
}
