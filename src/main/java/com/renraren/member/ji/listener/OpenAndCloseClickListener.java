/*
 * Expands or collapses a content view on tap and swaps the arrow image to match.
 */
package com.renraren.member.ji.listener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renraren.member.R;

public class OpenAndCloseClickListener implements View.OnClickListener{

	Context mContext;
	ImageView changeImg;
	View itemLayout;
	
	public OpenAndCloseClickListener(Context context,ImageView img,View contentLayout){
		mContext = context;
		changeImg = img;
		itemLayout = contentLayout;
	}
	@Override
	public void onClick(View v) {
		if(changeImg == null || mContext == null || itemLayout == null)
			return;
		// A VISIBLE layout becomes GONE and gets the up icon. INVISIBLE or GONE becomes VISIBLE
		// with the down icon.
		boolean isVisiable = itemLayout.getVisibility() == View.VISIBLE;
		changeImg.setBackgroundResource(isVisiable?R.drawable.ic_jingcai_layout_up:R.drawable.ic_jingcai_layout_down);
		itemLayout.setVisibility(isVisiable?View.GONE:View.VISIBLE);
	}
	
}
