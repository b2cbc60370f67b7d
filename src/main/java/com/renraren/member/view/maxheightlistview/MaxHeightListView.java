/*
 * Limits how tall a ListView may be measured: a dp value passed to setMaxHeight is multiplied by
 * the display density and kept in pixels. On each measure pass, that pixel value replaces the
 * incoming height spec as an AT_MOST bound, so short content still shrinks the list.
 */
package com.renraren.member.view.maxheightlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * MaxHeightListView 可以设置最大高度的 ListView
 */
public class MaxHeightListView extends ListView {
    private int maxHeight;
    private Context context;

    public int getListViewHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        // With density 3.0, setMaxHeight(100) gives 300 px. A -1 from dp2Px passes straight into
        // the field.
        this.maxHeight = (int) (dp2Px(maxHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's own height spec is used only when the stored value is -1 or less.
        super.onMeasure(widthMeasureSpec,
                maxHeight > -1 ? MeasureSpec.makeMeasureSpec(
                        maxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    public MaxHeightListView(Context context) {
        super(context);
        this.context = context;
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * @param dp 值的单位是dp
     * @return 转换为像素px
     */
    private float dp2Px(float dp) {
        // A -1 here becomes the stored height, and onMeasure reads it as no limit.
        if (context == null) {
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
