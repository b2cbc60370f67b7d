/*
 * A PopupWindow subclass that adds no behaviour. Each of its four constructors hands its arguments
 * straight to the matching PopupWindow constructor, so it acts like a plain PopupWindow.
 */
package com.renraren.member.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public class SelectTextPopup extends PopupWindow {
    public SelectTextPopup(Context context) {
        super(context);
    }

    public SelectTextPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTextPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SelectTextPopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
