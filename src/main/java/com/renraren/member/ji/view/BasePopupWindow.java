package com.renraren.member.ji.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup used for the screens' menus: a transparent background so that a touch outside or the back
 * key closes it.
 */
public class BasePopupWindow extends PopupWindow {

	public BasePopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
		setTouchable(true);
	}
}
