/*
 * Shows a row of up to five text tabs above a cursor drawn on a surface. The inflated layout
 * supplies five fixed TextViews tagged 0 to 4. setTextData reveals and names one tab per list
 * entry, records those tabs in textList and builds a MyThreeSurfaceView for that many tabs. A
 * click reads the tab's tag and goes through serCurSelect, which moves the surface cursor, swaps
 * the colours of the old and new tabs, updates currIndex and reports the new index to the
 * registered THREEICoallBack. The surface and textList are only set in setTextData, so it must run
 * before any selection.
 */
package com.renraren.member.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.bean.DataItemTabBean;
import com.renraren.member.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心 tab 点击自定义控件
 */
@SuppressLint({ "NewApi", "ResourceAsColor" })
public class DataCenterTabView extends FrameLayout implements OnClickListener {

    private TextView textOne, textTwo, textThree, textFour, textFive;
    private int bmpW;// 动画图片宽度
    private int offset = 0;// 动画图片偏移量
    private int currIndex = 0;// 当前页卡编号
    private Context mContext;


    private View bgView;
    private LinearLayout cursor_layout;
    private MyThreeSurfaceView surface;

    // Count of selectable tabs. serCurSelect ignores any index at or beyond it, so while it is 0
    // no tab can be selected.
    private int size = 0;

    // Visible tabs in index order, filled only by setTextData and used to recolour tabs by
    // position.
    private List<TextView> textList = new ArrayList<TextView>();

    // These run as field initialisers after super() and before the constructor body, so
    // getResources() is already usable here.
    private int normalColRes = this.getResources().getColor(R.color.data_centet_tab_item_mr);
    private int pressColRes = this.getResources().getColor(R.color.data_centet_tab_item_dj);

    public DataCenterTabView(Context context) {
        super(context);
        initViews(context, null);
        initAnimImg(context);
    }

    public DataCenterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        initAnimImg(context);
    }

    public DataCenterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        initAnimImg(context);
    }

    public DataCenterTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        initAnimImg(context);
    }

    private void initViews(Context context, AttributeSet attrs) {
        mContext = context;
        inflate(context, R.layout.three_tab_layout, this);

        bgView = findViewById(R.id.bg_view);

        textOne = (TextView) findViewById(R.id.tab_1);
        textTwo = (TextView) findViewById(R.id.tab_2);
        textThree = (TextView) findViewById(R.id.tab_3);
        textFour = (TextView) findViewById(R.id.tab_4);
        textFive = (TextView) findViewById(R.id.tab_5);


        // These tags are the tab indices that onClick parses back into integers.
        textOne.setTag(0);
        textTwo.setTag(1);
        textThree.setTag(2);
        textFour.setTag(3);
        textFive.setTag(4);


        textOne.setOnClickListener(this);
        textTwo.setOnClickListener(this);
        textThree.setOnClickListener(this);
        textFour.setOnClickListener(this);
        textFive.setOnClickListener(this);
    }

    // setTextData later overwrites this with the list length.
    public void setTabSize(int size) {
        this.size = size;
    }

    public void setTextData(List<DataItemTabBean> dataList) {
        // size counts every entry, but only indices 0 to 4 have a TextView, and the checks below
        // skip later entries. Tabs the list does not reach keep the visibility the layout gave
        // them.
        size = dataList.size();

        Log.i("aaa" ,"shuzi  "+ size);
        for (int i = 0; i < dataList.size(); i++) {

            if (i == 0) {
                textOne.setVisibility(View.VISIBLE);
                textOne.setText(dataList.get(i).getName());
                textList.add(textOne);
            }
            if (i == 1) {
                textTwo.setVisibility(View.VISIBLE);
                textTwo.setText(dataList.get(i).getName());
                textList.add(textTwo);
            }
            if (i == 2) {
                textThree.setVisibility(View.VISIBLE);
                textThree.setText(dataList.get(i).getName());
                textList.add(textThree);
            }
            if (i == 3) {
                textFour.setVisibility(View.VISIBLE);
                textFour.setText(dataList.get(i).getName());
                textList.add(textFour);
            }
            if (i == 4) {
                textFive.setVisibility(View.VISIBLE);
                textFive.setText(dataList.get(i).getName());
                textList.add(textFive);
            }

        }
        textOne.setTextColor(Color.parseColor("#ffffff"));
        // The first tab starts in the pressed colour, to match the initial currIndex of 0.
        textOne.setTextColor(this.getResources().getColor(R.color.data_centet_tab_item_dj));

        // The pressed-tab bitmap supplies the cursor height. The surface spans the full screen
        // width and sits at the bottom of cursor_layout.
        Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.home_tab_press);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.getScreenWidth(), temp.getHeight());
        lp.gravity = Gravity.BOTTOM;

        cursor_layout = (LinearLayout) findViewById(R.id.cursor_layout);
        surface = new MyThreeSurfaceView(mContext, size);
        surface.setLayoutParams(lp);
        surface.setResID(temp, R.color.col_e5e5e5);
        cursor_layout.addView(surface);

    }

    private void initAnimImg(Context context) {
    }

    @Override
    public void onClick(View v) {
        // The tags set in initViews are Integers, so toString and parseInt recover 0 to 4.
        int tag = Integer.parseInt(v.getTag().toString());
        //如果点担前位置不移动
        if (tag != currIndex) {
            serCurSelect(tag);
        }

    }

    public void serCurSelect(int tag) {
        Log.i("aaa" ,tag +"show  "+currIndex);
        // Colours are swapped using the old currIndex before it is overwritten. The callback is
        // called without a null check, so setonClick must come first. For example, with three
        // tabs, currIndex 0 and tag 2, tab 0 turns normal, tab 2 turns pressed, currIndex becomes
        // 2 and onClickButton(2) fires. Tag 3 would be ignored.
        if (tag != currIndex && tag <=size-1) {
            surface.setCurIndex(tag);
            // When the surface's isCreatComplete flag is still false, run() is called on it
            // directly after the new index is set.
            if (!surface.isCreatComplete) {
                surface.run();
            }
            textList.get(currIndex).setTextColor(normalColRes);
            textList.get(tag).setTextColor(pressColRes);
            currIndex = tag;
            icallBack.onClickButton(currIndex);
        }
    }

    public int getCurPosition() {
        return currIndex;
    }


    THREEICoallBack icallBack = null;

    public void setonClick(THREEICoallBack iBack) {
        this.icallBack = iBack;
    }

    // Receives the new tab index after each accepted selection change.
    public interface THREEICoallBack {
        public void onClickButton(int type);
    }


    // The selected tab takes the press colour and the others the normal colour. Only tabs
    // already in textList are recoloured, so call this after setTextData.
    public void setMyTextColor(int normalColRes, int pressColRes) {
        this.normalColRes = normalColRes;
        this.pressColRes = pressColRes;
        for (int i = 0; i < textList.size(); i++) {
            textList.get(i).setTextColor(i == currIndex ? this.pressColRes : this.normalColRes);
        }

    }
}
