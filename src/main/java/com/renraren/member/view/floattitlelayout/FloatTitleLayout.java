/*
 * Stacks a tall header image above a tab indicator and a pager of pages, and lets a vertical drag
 * shrink or restore the header before the touch reaches the pages. dispatchTouchEvent moves the
 * image by changing its top margin. It compares the indicator's on-screen Y with the status bar
 * plus title height to decide whether the header is collapsed (isFloated), and uses a 50 ms
 * velocity to snap fast flings. Each change reports progress through OnFloatTitleScrollListener.
 * On page selection, pagerScrollType either keeps the header, snaps it open, or walks it open in
 * 30 px steps posted from a background thread to UIHandler.
 */
package com.renraren.member.view.floattitlelayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.view.CustomViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 样式：顶部大背景，下面viewpager。
 * 
 * 手势复杂
 */
@SuppressLint({ "InflateParams", "Recycle", "HandlerLeak" }) public class FloatTitleLayout
extends LinearLayout{
	
	private Context context;
	
	private UIHandler uiHandler;
	
	// Layout params of the header image; topMargin is 0 when it is fully shown and negative as it
	// slides up under the title bar, and every handler here mutates this one object and then
	// reapplies it.
	private RelativeLayout.LayoutParams paramsIvTopBackground;
	private float lastY;
	private float lastX;
	private float distanceY;
	private float distanceX;
	// True once the indicator's top is at or above the bottom of the title bar (status bar height
	// plus title height), meaning the header is collapsed; recomputed on every move.
	private boolean isFloated;
	private int[] locationIvTopBackground;
	private int locationIvTopBackgroundYInScreen;
	// Status bar height in px from getStatusBarHeight, or -1 when it could not be found; every
	// screen-Y comparison is offset by it.
	private int statusHeight;
	private int titleHeight;
	private int IvTopBackgroundHeight;
	private int matchParent;
	private int[] locationIndicator;
	private int locationIndicatorYInScreen;
	// Armed by the first release while the header rests fully open; only then does a downward drag
	// on the open header go to the children instead of being swallowed.
	private boolean canChildPullDown;
	// Supplied through setChildOnTop; a collapsed header starts to open on a downward drag only
	// while this is true.
	private boolean isChildOnTop;
	private VelocityTracker velocityTracker;
	private PagerScrollType pagerScrollType;
	private OnFloatTitleScrollListener onFloatTitleScrollListener;
	private ImageView ivTopBackground;
	// Header height minus title height, recomputed on every ACTION_DOWN; the scroll distance at
	// which progress reaches 1.
	private int indicatorScrollDistanceMax;
	private float progress;
	private boolean isSliding=true;
	/**
	 * 	下滑加速度最大值，单位是像素/50毫秒
	 */
	private static final float yVelocityMax=300;
	
	// What a page selection does to the header: keepState leaves it, scroll snaps it fully open,
	// scrollSmooh animates it open.
	public enum PagerScrollType{keepState,scroll,scrollSmooh}		
	
	public FloatTitleLayout(Context context,AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initView(attrs);
	}
	public FloatTitleLayout(Context context) {
		super(context);
		this.context=context;
		initView(null);
	}
	private void initView(AttributeSet attrs){
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FloatTitleLayout);
		// Header height in px from the first styleable attribute, falling back to 240 when it is
		// unset.
		IvTopBackgroundHeight = (int) a.getDimension(0, 240);
		a.recycle();
		
		setOrientation(VERTICAL); 
		uiHandler = new UIHandler();
		matchParent=LayoutParams.MATCH_PARENT;
		// 56 dp in px; dp2Px has a context here because both constructors assign it before
		// initView.
		titleHeight=(int) dp2Px(56);
		statusHeight=getStatusBarHeight();
		isFloated=false;
		canChildPullDown=false;
		lastX=-1;
		lastY=-1;
		pagerScrollType=PagerScrollType.keepState;
		locationIvTopBackground = new int[2];
		locationIndicator = new int[2];
		ViewGroup bodyView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_float_title_layout, null);
		ivTopBackground=(ImageView) bodyView.findViewById(R.id.iv_top_background);
		ivTopBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		paramsIvTopBackground = new RelativeLayout.LayoutParams(matchParent, IvTopBackgroundHeight);
		ivTopBackground.setLayoutParams(paramsIvTopBackground);
		indicator = (TabPageIndicatorTest) bodyView.findViewById(R.id.indicator);
		viewPager = (CustomViewPager) bodyView.findViewById(R.id.viewpager);
	
		viewPager.setOffscreenPageLimit(5);    
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());  
        addView(bodyView);
	}
	public void seleced () {
		indicator.setCurrentItem(1); 
	}
	public void selecedForIndex (int index) {
		indicator.setCurrentItem(index); 
	}
	/**
	 * 设置下层viewpager是否可以左右滑动
	 * @param isSliding true(default) 为可滑动
	 */
public void setSliding(boolean isSliding) {
	this.isSliding = isSliding;
}	
	// Consumes vertical drags while it is moving the header and hands horizontal drags and
	// everything else to the default dispatch.
	public boolean dispatchTouchEvent(MotionEvent ev){
		boolean superResult;
		if(!isSliding){//不可滑动
			return super.dispatchTouchEvent(ev);
		}
		// Rebases topMargin on the image's real screen position, so later deltas start from where
		// it is drawn; an image top at screen Y 24 with a 24 px status bar gives margin 0, a top
		// at -160 gives -184.
		if(MotionEvent.ACTION_DOWN==ev.getAction()){
			ivTopBackground.getLocationOnScreen(locationIvTopBackground);
			locationIvTopBackgroundYInScreen=locationIvTopBackground[1];
			if(velocityTracker!=null){
				velocityTracker.recycle();
			}
			// A fresh tracker for each gesture; moves feed it and velocity is read in px per 50
			// ms, the unit of yVelocityMax.
			velocityTracker = VelocityTracker.obtain();
			lastX=ev.getRawX();
			lastY=ev.getRawY();
			paramsIvTopBackground.topMargin=locationIvTopBackgroundYInScreen-statusHeight;
			indicatorScrollDistanceMax=ivTopBackground.getHeight()-titleHeight;
		}
		else if(MotionEvent.ACTION_MOVE==ev.getAction()){	
			velocityTracker.addMovement(ev);
			velocityTracker.computeCurrentVelocity(50);
			float yVelocity=velocityTracker.getYVelocity(0);
			indicator.getLocationOnScreen(locationIndicator);
			locationIndicatorYInScreen=locationIndicator[1];
			ivTopBackground.getLocationOnScreen(locationIvTopBackground);
			locationIvTopBackgroundYInScreen=locationIvTopBackground[1];
			// Deltas are previous minus current, so a positive distanceY means the finger moved
			// up.
			distanceX=lastX-ev.getRawX();
			distanceY=lastY-ev.getRawY();
			lastY=ev.getRawY();
			lastX=ev.getRawX();
			int indicatorScrollDistanceCurr;
			
			if(titleHeight+statusHeight>=locationIndicatorYInScreen){
				isFloated=true;
			}else if(titleHeight+statusHeight<locationIndicatorYInScreen){
				isFloated=false;				
			}			
			/**如果上下左右滑动 以左右为准，不做上下操作**************************/
			if(Math.abs(distanceX)>Math.abs(distanceY*0.8)){
				return super.dispatchTouchEvent(ev);
			}
			/*********************上拉到指标条，停止滑动*****************************/
			if((!isFloated)&&distanceY>0){
				/*********************下面用加速度来控制上拉速度****************************/
				if(yVelocity<-yVelocityMax){
					int distanceCurrent;
					// With margin 0 the header is fully open, so it moves by its height minus the
					// title; otherwise it moves only by what is left between the indicator and the
					// title bar.
					if(paramsIvTopBackground.topMargin==0){
						distanceCurrent=-(ivTopBackground.getHeight()-titleHeight);
						distanceY=distanceCurrent;
						indicatorScrollDistanceCurr=indicatorScrollDistanceMax;
					}else{
						distanceCurrent=-(locationIndicatorYInScreen-titleHeight-statusHeight);//滑动到指标条 距离
						distanceY=distanceCurrent;
						indicatorScrollDistanceCurr=indicatorScrollDistanceMax;
					}
					paramsIvTopBackground.topMargin+=(int)distanceY;
					ivTopBackground.setLayoutParams(paramsIvTopBackground);
					//更新轮训界面
					updateScrollProgress(indicatorScrollDistanceCurr);
					isFloated=true;
					return true;
				}
				else if(yVelocity>=-yVelocityMax)   {
					/**
					 * 如果大图已经不可见或者将不可见
					 */
					if((titleHeight+statusHeight)+distanceY>locationIndicatorYInScreen){
						distanceY=locationIndicatorYInScreen-titleHeight-statusHeight;
					}
					paramsIvTopBackground.topMargin-=(int)distanceY;
					ivTopBackground.setLayoutParams(paramsIvTopBackground);
					//更新轮训条件
					int indicatorScrollTopBalance=locationIndicatorYInScreen-(int)distanceY;//滑距离之后的值
					// Distance scrolled so far, measured from the indicator's resting Y (status +
					// image height); status 24, image 240, indicator at 264 and a 10 px step give
					// 24 + 240 - 254 = 10.
					indicatorScrollDistanceCurr=statusHeight+ivTopBackground.getHeight()-indicatorScrollTopBalance;
					// 轮训滑动
					updateScrollProgress(indicatorScrollDistanceCurr);
					return true;
				}				
			}
			/*********************下拉大图使其变长，如果大图不可见，改为下拉listview***********************/
			else if((!isFloated)&&distanceY<0){
				indicatorScrollDistanceCurr=0;
					/*********************大图刚好铺满,改为下拉listView列表****************************/
				if(locationIndicatorYInScreen==statusHeight+ivTopBackground.getHeight()){
					if(canChildPullDown){
						superResult=super.dispatchTouchEvent(ev);
						return superResult;
					}
					return true;
				}	
				else if(locationIndicatorYInScreen<statusHeight+ivTopBackground.getHeight()){
					// A fast downward fling snaps the header open and reports 0; a slower drag
					// opens it by the finger's distance, snapping to margin 0 if that would pass
					// the resting position.
					if(yVelocity>yVelocityMax){
						paramsIvTopBackground.topMargin=0;
					}else if(yVelocity<yVelocityMax){
						if(locationIndicatorYInScreen-(int)distanceY<=statusHeight+ivTopBackground.getHeight()){
							paramsIvTopBackground.topMargin-=(int)distanceY;							
							indicatorScrollDistanceCurr=statusHeight+ivTopBackground.getHeight()-(locationIndicatorYInScreen-(int)distanceY);
						}
						else {
							paramsIvTopBackground.topMargin=0;
						}
					}
					ivTopBackground.setLayoutParams(paramsIvTopBackground);
					updateScrollProgress(indicatorScrollDistanceCurr);
					return true;
				}
			}	
			//悬停后,向下滑出标题栏,使其跟着手指移动
			else if(isFloated&&distanceY<0&&isChildOnTop) {
				canChildPullDown=false;
				isFloated=false;
				/*******************处理大图缩小状态下，向下滑动**********************/
				indicatorScrollDistanceCurr=0;
				if(yVelocity>yVelocityMax){
					paramsIvTopBackground.topMargin=0;
				}else if(yVelocity<=yVelocityMax){
					if(locationIndicatorYInScreen-(int)distanceY<=statusHeight+ivTopBackground.getHeight()){
						paramsIvTopBackground.topMargin-=(int)distanceY;							
						indicatorScrollDistanceCurr=statusHeight+ivTopBackground.getHeight()-(locationIndicatorYInScreen-(int)distanceY);
					}
					else {
						paramsIvTopBackground.topMargin=0;
						indicatorScrollDistanceCurr=0;
					}						
				}
				ivTopBackground.setLayoutParams(paramsIvTopBackground);
				updateScrollProgress(indicatorScrollDistanceCurr);
				//使其（调用viewGroup控件方法）跟着手指移动
				superResult=super.dispatchTouchEvent(ev);
				return superResult;
			}
			/*********************悬停后向上滑动，交给子控件处理****************************/
			else if(isFloated&&distanceY>0){
				canChildPullDown=false;
				//使其调用viewGroup控件方法  能够跟着手指移动
				superResult=super.dispatchTouchEvent(ev);
				return superResult;
			}
		}
		else if(MotionEvent.ACTION_UP==ev.getAction()){
			// The first release at rest is passed on and arms the child pull-down for the next
			// gesture.
			if(locationIndicatorYInScreen==statusHeight+ivTopBackground.getHeight()){
				if(!canChildPullDown){
					canChildPullDown=true;
					return super.dispatchTouchEvent(ev);                                     					
				}
			}
			else if(locationIndicatorYInScreen<statusHeight+ivTopBackground.getHeight()){
				canChildPullDown=false;
			}
		}
		// Anything not returned above, such as a move with distanceY 0, lands here.
		lastY=ev.getRawY();		
		superResult=super.dispatchTouchEvent(ev);
		return superResult;
	}
	/**
	 * 轮训更新
	 * @param indicatorScrollDistanceCurr
	 */
	private void updateScrollProgress(int indicatorScrollDistanceCurr) {
		if (onFloatTitleScrollListener != null) {
			// progress = current / max, or 0 when max is 0; max 184 and current 92 give 0.5. The
			// field is updated only while a listener is set.
			progress = indicatorScrollDistanceMax==0 ? 0 : indicatorScrollDistanceCurr / (float) indicatorScrollDistanceMax;
			onFloatTitleScrollListener.onFloatTitleScroll(indicatorScrollDistanceMax,indicatorScrollDistanceCurr, progress);
		}
	}
	public void setChildOnTop(boolean isChildOnTop) {
		this.isChildOnTop = isChildOnTop;
	}
	/**
	 * 	获取状态栏高度
	 * @return -1没找到
	 */
	private int getStatusBarHeight(){
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = -1;
		// First reads the status bar dimension through the internal R$dimen class by reflection;
		// any failure leaves sbar at -1.
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
		}
		// Fallback: looks up the public status_bar_height dimen of the android package; the result
		// stays -1 when that is not found either.
		if(sbar==-1){
			x = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(x>0){
				sbar = context.getResources().getDimensionPixelSize(x);
			}
		}
		return sbar;
	}
	/**
	 * 	dp==>px
	 * @return 如果未传入context return -1
	 */
	private float dp2Px(float dp){
		float px = -1;
		if (context != null) {
			float density = context.getResources().getDisplayMetrics().density;
			// At density 3, 56 dp becomes 168 px.
			px = density * dp;
		} 
		return px;
	}
	/**设置大图动态缩放事件**********
	 * 
	 * @param onFloatTitleScrollListener
	 */
	public void setOnFloatTitleScrollListener (OnFloatTitleScrollListener onFloatTitleScrollListener) {
		this.onFloatTitleScrollListener = onFloatTitleScrollListener;
	}
	public CustomViewPager viewPager ;   
	public TabPageIndicatorTest indicator ;
	// Installs the listener on the inner pager, not on this layout.
	public void setOnTachListener (OnTouchListener ontouch){
		viewPager.setOnTouchListener(ontouch);
	}
	private ViewPager.OnPageChangeListener onPageChangeListener;
	// 存放Fragment，ViewPager的数据源  
	private TitleFragmentPagerAdapter adapter;    
	// Only onPageSelected is forwarded to the external listener, and it runs before the header
	// reacts.
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
	    @Override  
	    public void onPageSelected(int position) {  
	    	if(onPageChangeListener!=null){
	    		onPageChangeListener.onPageSelected(position);
	    	}
	        // Snaps the header open at once and reports progress 0.
	        if(PagerScrollType.scroll==pagerScrollType){        	
	        	paramsIvTopBackground.topMargin=0;        	
	        	ivTopBackground.setLayoutParams(paramsIvTopBackground);
	        	isFloated=false;
	        	updateScrollProgress(0);
	        }
	        else if(PagerScrollType.scrollSmooh==pagerScrollType){
	        	// Each selection starts a new thread; the header itself is moved only by the
	        	// messages that thread posts.
	        	new UIThread().start();
	        }
	    }  
	    @Override  
	    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
	          
	    }  
	    @Override  
	    public void onPageScrollStateChanged(int state) {  
	          
	    }
	}   
	/**
	 *   分步把顶部大图滑回原位
	 */
	private final class UIThread extends Thread{
		@Override
		public void run() {
			// The step count is the margin over 30 px, rounded down; margin -100 gives 3 steps to
			// -10, and the closing 101 message sets it to 0.
			int distanceY=30;
			int distanceBalance=-paramsIvTopBackground.topMargin;
			int circulatoryTime=distanceBalance/distanceY; 
			for(int i=0;i<circulatoryTime;i++)
				{
				// distanceY is set on the shared handler before each message; handleMessage reads
				// it when the message runs on the handler's thread.
				uiHandler.setDistanceY(distanceY);
				uiHandler.sendEmptyMessage(100);			
				SystemClock.sleep(10);
				}
			uiHandler.sendEmptyMessage(101);
			}
	   }
	// Created in initView, so it is bound to the looper of the thread that built this layout;
	// every animated margin change happens there.
	private final class UIHandler extends Handler{
		int distanceY;
		int indicatorScrollDistanceCurr; 
		@Override
		public void handleMessage(Message msg) {			
			isFloated=false;//可以不处理
			// Both 100 and 101 add distanceY first, never past 0; 101 then overrides the margin with 0.
			paramsIvTopBackground.topMargin=Math.min(0, paramsIvTopBackground.topMargin+distanceY);
			if(msg.what==101){
				paramsIvTopBackground.topMargin=0;
			}
			ivTopBackground.setLayoutParams(paramsIvTopBackground);
			//更新轮训条件
			float distanceMax =  titleHeight - ivTopBackground.getHeight();
			float topMarginCurr =paramsIvTopBackground.topMargin;//滑距离之后的值
			// Progress is the hidden share of the collapsible range; margin -92, image 240 and
			// title 56 give 92 / 184 = 0.5. It is a local, so the progress field is not changed.
			float progress= Math.abs(topMarginCurr/distanceMax) ;
			indicatorScrollDistanceCurr=(int) (indicatorScrollDistanceMax*progress);
			// 轮训滑动
			if (onFloatTitleScrollListener != null) {
				onFloatTitleScrollListener.onFloatTitleScroll(indicatorScrollDistanceMax,
						indicatorScrollDistanceCurr, progress);
			}
		}
		public void setDistanceY(int distanceY){
			this.distanceY=distanceY;
		}
	}
	/**
	 * 显示当前item 
	 */
	public int getCurrentItem(){
		return viewPager.getCurrentItem();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}  
	/**设置adapterl,直接刷新必须要在Ui线程中
	 * 1、在子控件PageChange监听事件中，进行处理      这两步不能颠倒
	 * 2、传入子控件adapter
	 * @param adapterNew
	 */
	public void setAdapter(TitleFragmentPagerAdapter adapterNew){
		// The pager gets the adapter before the indicator is bound to it and shown.
		adapter=adapterNew;
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setVisibility(VISIBLE);
	}
	/**
	 * 
	 * 设置背景图片
	 * @param context
	 * @param encodedImageList
	 */
	public void setBackGround(Context context,String encodedImageList) {
		// Loads the string as an image source into the header, caching both original and
		// transformed data on disk.
		Glide.with(context).load(encodedImageList).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTopBackground);
	}
	public void setTitleHeight(float titleHeight){
		// Takes dp; the new px value moves the collapse threshold at once, while the progress
		// range follows from the next ACTION_DOWN.
		this.titleHeight=(int) dp2Px(titleHeight);
	}
	public void setTopBackgroundBitmap(Bitmap bitmap){
		ivTopBackground.setImageBitmap(bitmap);
	}
	public interface OnFloatTitleScrollListener{
		
		void onFloatTitleScroll(int distanceMax,int distancePresent,float progress);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued step messages when the view leaves the window.
		uiHandler.removeMessages(100);
	}
	/**
	 * 	获取顶部背景
	 */
	public ImageView getTopBackground(){
		return ivTopBackground;
	}
	/**
	 * 设置滑动viewpager之后的状态
	 * @param pagerScrollType 
	 */
	public void setPagerScrollType(PagerScrollType pagerScrollType) {
		// Read on each page selection, so a change applies from the next one.
		this.pagerScrollType = pagerScrollType;
	}
	
	// Calls the onMeasure declared on the view's own class, with width at most the parent's
	// measured width and unbounded height, then returns the measured height. If the class does not
	// declare onMeasure or the call fails, the previous measured height is returned. The parent
	// must be a View.
	public int getViewHeight(View view) {
		try {
			Method onMeasureMethod = view.getClass().getDeclaredMethod("onMeasure", int.class,
					int.class);
			onMeasureMethod.setAccessible(true);
			onMeasureMethod.invoke(view, MeasureSpec.makeMeasureSpec(((View) view
					.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec
					.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}
		return view.getMeasuredHeight();
	}
	}
