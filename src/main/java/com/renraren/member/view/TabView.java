/*
 * A five-tab bar that inflates tab_layout into itself and draws a selection cursor on a
 * MySurfaceView placed inside cursor_layout. A tab click reads the tab's integer tag, and
 * serCurSelect moves the cursor to that index, swaps the text colours of the old and new tab,
 * stores the index and notifies the registered callback. The tag values 0 to 4 match the order of
 * textList, so a tag indexes that list directly. Text colours, cursor image and background can be
 * replaced after construction.
 */
package com.renraren.member.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TabView extends FrameLayout implements View.OnClickListener {
	private View bgView;
	private TextView textOne, textTwo, textThree, textFour, textFive;
	private LinearLayout cursor_layout;//动画背景的父容器
	private MySurfaceView surface;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前在的tab位置
	private List<TextView> textList = new ArrayList<TextView>();
	/**
	 * These initialisers run after the super constructor, so getResources() already works when
	 * they are evaluated.
	 */
	private int normalColRes = getResources().getColor(R.color.col_919191);//未选中字符颜色
	private int pressColRes = getResources().getColor(R.color.black);//选中字符颜色
	
	ICoallBack icallBack = null;

	public TabView(Context context) {
		super(context);
		initViews(context, null);
		initAnimImg(context);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
		initAnimImg(context);
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
		initAnimImg(context);
	}

	public TabView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
		initAnimImg(context);
	}

	private void initViews(Context context, AttributeSet attrs) {
		inflate(context, R.layout.tab_layout, this);
		bgView = findViewById(R.id.bg_view);
		textOne = (TextView) findViewById(R.id.tab_1);
		textTwo = (TextView) findViewById(R.id.tab_2);
		textThree = (TextView) findViewById(R.id.tab_3);
		textFour = (TextView) findViewById(R.id.tab_4);
		textFive = (TextView) findViewById(R.id.tab_5);

		// Each tag equals the tab's position in textList; onClick parses it back to pick the
		// index.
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

		// The pressed-tab bitmap's height sets the cursor surface's height, while its width spans
		// the full screen.
		Bitmap temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.home_tab_press);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				UIUtils.getScreenWidth(), temp.getHeight());
		lp.gravity = Gravity.BOTTOM;
		cursor_layout = (LinearLayout) findViewById(R.id.cursor_layout);
		surface = new MySurfaceView(context);
		surface.setLayoutParams(lp);
		surface.setResID(temp, R.color.col_e5e5e5);
		cursor_layout.addView(surface);
		textList.add(textOne);
		textList.add(textTwo);
		textList.add(textThree);
		textList.add(textFour);
		textList.add(textFive);
	}

	public void setTextData(String text1, String text2, String text3,
			String text4, String text5) {
		textOne.setText(text1);
		textTwo.setText(text2);
		textThree.setText(text3);
		textFour.setText(text4);
		textFive.setText(text5);
		// Only tab one, which the initial currIndex of 0 marks as selected, is recoloured here;
		// the other tabs keep their layout colour until a selection or setMyTextColor.
		textOne.setTextColor(getResources().getColor(
				R.color.news_title_text_color));
	}

	private void initAnimImg(Context context) {
	}

	@Override
	public void onClick(View v) {
		// The tag is an Integer from initViews, so toString then parseInt returns the same index.
		int tag = Integer.parseInt(v.getTag().toString());
		if (tag != currIndex) {
			serCurSelect(tag);
		}
	}

	/**
	 * Selecting the current index does nothing, so serCurSelect(0) right after construction fires
	 * no callback. A tag outside 0 to 4 reaches surface.setCurIndex before textList.get throws.
	 */
	public void serCurSelect(int tag) {
		if (tag != currIndex) {
			surface.setCurIndex(tag);
			if (!surface.isCreatComplete) {
				surface.run();
			}
			// The old tab is reset before currIndex is overwritten; reversing these steps would
			// lose the tab to reset.
			textList.get(currIndex).setTextColor(normalColRes);
			textList.get(tag).setTextColor(pressColRes);
			currIndex = tag;
			// The callback runs after currIndex is updated, so getCurPosition inside it already
			// returns the new position.
			if(icallBack != null){
				icallBack.onClickButton(currIndex);
			}
		}

	}
	
	public int getCurPosition(){
		return currIndex;
	}

	/**
	 * Replaces any earlier callback; passing null stops notifications.
	 */
	public void setonClick(ICoallBack iBack) {
		this.icallBack = iBack;
	}

	public static interface ICoallBack{
		void onClickButton(int position);
	};
	
	/*保留两个可配置参数：
	 * 1.未点击tab颜色
	 * 2.点击tab颜色
	 * **/
	public void setMyTextColor(int normalColRes,int pressColRes){
		// These are colour values, not resource ids, because they go straight to setTextColor.
		this.normalColRes = normalColRes;
		this.pressColRes = pressColRes;
		// The selected tab takes the pressed colour and the others the normal colour.
		for(int i=0;i<textList.size();i++){
			textList.get(i).setTextColor(i==currIndex?this.pressColRes:this.normalColRes);
		}
	}
	
	/**
	 * 可配置项：
	 * 1.动画图片
	 * 2.颜色资源
	 * 
	 * @param resID   动画图片资源
	 * @param pColorID   颜色资源
	 */
	public void setAnimImgBg(int resID,int pColorID){
		// Removing all views first keeps the same surface from being added to cursor_layout twice.
		cursor_layout.removeAllViews();
		if(surface == null){
			surface = new MySurfaceView(getContext());
		}
		Bitmap temp = BitmapFactory.decodeResource(getResources(),resID);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				UIUtils.getScreenWidth(), temp.getHeight());
		// Unlike the BOTTOM gravity set in initViews, a replaced image is centred vertically.
		lp.gravity = Gravity.CENTER_VERTICAL;
		surface.setLayoutParams(lp);
		surface.setResID(temp,pColorID);
		cursor_layout.addView(surface);
	}
	
	public void setBg(int resID){
		bgView.setBackgroundResource(resID);
	}
}
