/*
 * Shows a row of up to five text tabs with a sliding cursor strip under them, and reports which
 * tab is selected. setTextData fills the labels from a string list, builds textList in tab order
 * and adds the cursor surface. A click reads the tab's tag and goes through serCurSelect, which
 * moves the cursor surface, swaps the label colors and notifies the registered callback.
 * setTextData has to run before any selection, because the surface and textList it creates are
 * used there.
 */
package com.renraren.member.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
public class HomeTeamTabView extends FrameLayout implements View.OnClickListener{
	private View bgView;
	private TextView textOne,textTwo,textThree,textFour,textFive;
	private LinearLayout cursor_layout;
	private Context mContext;
	private MyThreeSurfaceView surface;
	/**
	 * Offset for the cursor animation, in pixels, starting at 0.
	 */
	private int offset = 0;//动画图片偏移量    
	public int currIndex = 0;//当前页卡编号    
	/**
	 * Number of entries passed to setTextData, including any beyond the fifth, and handed to the
	 * cursor surface.
	 */
	private int size = 0;
	private List<TextView> textList = new ArrayList<TextView>();
	/**
	 * Color for unselected labels; setMyTextColor can replace it and later selections then use the
	 * new value.
	 */
	private int normalColRes = getResources().getColor(R.color.col_919191);
	private int pressColRes = getResources().getColor(R.color.black);
	ICoallBack icallBack = null;
	public HomeTeamTabView(Context context) {
		super(context);
		initViews(context, null);
		initAnimImg(context);
	}

	public HomeTeamTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
		initAnimImg(context);
	}

	public HomeTeamTabView(Context context, AttributeSet attrs,	int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
		initAnimImg(context);
	}

	public HomeTeamTabView(Context context, AttributeSet attrs,	int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr);
		initViews(context, attrs);
		initAnimImg(context);
	}
	
	private void initViews(Context context, AttributeSet attrs){
		mContext = context;
		// Inflates the tab layout into this frame; every findViewById below depends on it.
		View.inflate(context, R.layout.three_tab_layout, this);
		bgView = findViewById(R.id.bg_view);
		textOne = (TextView)findViewById(R.id.tab_1);
		textTwo = (TextView)findViewById(R.id.tab_2);
		textThree = (TextView)findViewById(R.id.tab_3);
		textFour = (TextView)findViewById(R.id.tab_4);
		textFive = (TextView)findViewById(R.id.tab_5);
		// Each tag is the tab's position, read back with parseInt in onClick and used as an index
		// into textList.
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
	
	/**
	 * Only the first five entries get a label, so textList holds at most five views in tab order.
	 */
	public void setTextData(List<String> dataList){
		size = dataList.size();
		for(int i=0;i<dataList.size();i++){
			if(i == 0){
				textOne.setVisibility(View.VISIBLE);
				textOne.setText(dataList.get(i));
				textList.add(textOne);
			}
			if(i == 1){
				textTwo.setVisibility(View.VISIBLE);
				textTwo.setText(dataList.get(i));
				textList.add(textTwo);
			}
			if(i == 2){
				textThree.setVisibility(View.VISIBLE);
				textThree.setText(dataList.get(i));
				textList.add(textThree);
			}
			if(i == 3){
				textFour.setVisibility(View.VISIBLE);
				textFour.setText(dataList.get(i));
				textList.add(textFour);
			}
			if(i == 4){
				textFive.setVisibility(View.VISIBLE);
				textFive.setText(dataList.get(i));
				textList.add(textFive);
			}
		}
		// The first label starts highlighted to match currIndex 0; the resource color on the next
		// line replaces the white.
		textOne.setTextColor(Color.parseColor("#ffffff"));
		textOne.setTextColor(getResources().getColor(R.color.data_centet_tab_item_dj));
		// The pressed-tab drawable gives the cursor image, and its height sets the strip height.
		Bitmap temp = BitmapFactory.decodeResource(getResources(),R.drawable.home_tab_press);
		// The strip spans the screen width; for example, a 1080-pixel screen and an 8-pixel
		// drawable give a 1080 by 8 strip.
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(UIUtils.getScreenWidth(), temp.getHeight());
		lp.gravity = Gravity.BOTTOM;
		cursor_layout = (LinearLayout)findViewById(R.id.cursor_layout);
		surface = new MyThreeSurfaceView(mContext,size);
		surface.setLayoutParams(lp);
		surface.setResID(temp, R.color.col_e5e5e5);
		cursor_layout.addView(surface);
	}
	
	private void initAnimImg(Context context) {
		
	}
	
	@Override
	public void onClick(View v) {
		// Clicking the tab that is already current does nothing.
		int tag = Integer.parseInt(v.getTag().toString());
		if(tag != currIndex){
			serCurSelect(tag);
		}
	}
	
	/**
	 * tag must be below textList.size(), otherwise textList.get throws.
	 */
	public void serCurSelect(int tag){
		if(tag != currIndex){
			surface.setCurIndex(tag);
			// When the surface reports isCreatComplete false, run() is called here to start moving
			// the cursor to the new index.
			if(!surface.isCreatComplete){
				surface.run();
			}
			// The old label is recolored first, while currIndex still holds the previous position.
			textList.get(currIndex).setTextColor(normalColRes);
			textList.get(tag).setTextColor(pressColRes);
			currIndex = tag;
			// The callback gets the new position, and only when the selection actually changed.
			if(icallBack != null)
				icallBack.onClickButton(currIndex);
		}
	}
	
	public int getCurPosition(){
		return currIndex;
	}
	
	public void setonClick(ICoallBack iBack){
		icallBack = iBack;
	}
	
	public interface ICoallBack{
		public void onClickButton(int position);
	}
	
	/**
	 * Recolors the selected label with the pressed color and every other label with the normal
	 * color.
	 */
	public void setMyTextColor(int normalColRes,int pressColRes){
		// These stored colors also apply to every later call to serCurSelect.
		this.normalColRes = normalColRes;
		this.pressColRes = pressColRes;
		for(int i= 0;i<textList.size();i++){
			textList.get(i).setTextColor(i==currIndex?this.pressColRes:this.normalColRes);
		}
	}
}
