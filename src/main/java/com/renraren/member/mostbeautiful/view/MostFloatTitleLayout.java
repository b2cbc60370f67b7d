/*
 * Hosts a collapsible header above a tabbed pager: a top background image, a tab indicator and a
 * view pager, all inflated from one layout. dispatchTouchEvent watches vertical drags and, until
 * the indicator reaches the bar formed by the status bar plus the title height, shifts the image's
 * top margin instead of letting children scroll; once floated, moves go to the children. Each
 * margin change is reported to an optional OnFloatTitleScrollListener as a maximum distance, a
 * current distance and a progress ratio. On page selection the header can stay as it is, reset at
 * once, or slide back through a worker thread that posts step messages to a handler, which applies
 * them on the handler's own thread.
 */
package com.renraren.member.mostbeautiful.view;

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

@SuppressLint({ "InflateParams", "Recycle", "HandlerLeak" })
public class MostFloatTitleLayout extends LinearLayout{
	
	public TabPageIndicatorTest indicator;
	private ViewGroup bodyView;
	private TitleFragmentPagerAdapter adapter;
	public CustomViewPager viewPager;
	// Compared with velocities computed per 50 ms (see the move branch), so this is pixels per 50
	// ms; a negative y velocity means the finger moves up.
	private static final float yVelocityMax = 300F;
	private int locationIvTopBackgroundYInScreen;
	private int[] locationIvTopBackground;
	private int[] locationIndicator;
	private int locationIndicatorYInScreen;
	private int matchParent;
	private int titleHeight;
	private int statusHeight;
	// Pixels the indicator can travel from rest to the float line: image height minus title
	// height, recomputed on every ACTION_DOWN.
	private int indicatorScrollDistanceMax;
	private int IvTopBackgroundHeight;
	// True once the indicator's top is at or above titleHeight + statusHeight on screen.
	private boolean isFloated;
	// Lets a downward drag reach the children while the header is fully open; armed by a lift at
	// rest and cleared by any other state.
	private boolean canChildPullDown;
	private RelativeLayout.LayoutParams paramsIvTopBackground;
	private ImageView ivTopBackground;
	private UIHandler uiHandler;
	private VelocityTracker velocityTracker;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private OnFloatTitleScrollListener onFloatTitleScrollListener;
	private float progress;
	// When false, dispatchTouchEvent skips all header handling and behaves like a plain
	// LinearLayout.
	private boolean isSliding = true;
	private float lastX;
	private float lastY;
	private float distanceX;
	private float distanceY;
	// Set from outside through setChildOnTop; only when true may a downward drag reopen a floated
	// header.
	private boolean isChildOnTop;
	private Context context;
	// keepState leaves the header alone on page change, scroll resets it at once, scrollSmooh
	// animates it back.
	public enum PagerScrollType{keepState, scroll, scrollSmooh};
	private PagerScrollType pagerScrollType;

	public MostFloatTitleLayout(Context context) {
		super(context);
		// The context is stored before initView because dp2Px and getStatusBarHeight read this
		// field.
		this.context = context;
		initView(null);
	}
	
	
	public MostFloatTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(attrs);
	}

	
	
	@SuppressLint("Recycle")
	private void initView(AttributeSet attrs){
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FloatTitleLayout);
		// Reads index 0 of the FloatTitleLayout styleable; with no attribute set the image is 240
		// px tall.
		IvTopBackgroundHeight = (int) array.getDimension(0, 240);
		array.recycle();
		setOrientation(LinearLayout.VERTICAL);
		uiHandler = new UIHandler();
		matchParent = LayoutParams.MATCH_PARENT;
		// 56 dp converted for the screen, e.g. 168 px at density 3.
		titleHeight = (int) dp2Px(56);
		statusHeight = getStatusBarHeight();
		isFloated = false;
		canChildPullDown = false;
		lastX = -1F;
		lastY = -1F;
		pagerScrollType = PagerScrollType.keepState;
		locationIvTopBackground = new int[2];
		locationIndicator = new int[2];
		bodyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_most_float_title_layout, null);
		ivTopBackground = (ImageView) bodyView.findViewById(R.id.iv_top_background);
		ivTopBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		paramsIvTopBackground = new RelativeLayout.LayoutParams(matchParent, IvTopBackgroundHeight);
		ivTopBackground.setLayoutParams(paramsIvTopBackground);
		indicator = (TabPageIndicatorTest) bodyView.findViewById(R.id.indicator);
		viewPager = (CustomViewPager) bodyView.findViewById(R.id.viewpager);
		viewPager.setOffscreenPageLimit(5);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		addView(bodyView);
	}
	

	public void seleced(){
		indicator.setCurrentItem(1);
	}
	
	public void selecedPageThree(int pagerNumber){
		
		indicator.setCurrentItem(pagerNumber);
		
	}
	
	public void setSliding(boolean isSliding){
		this.isSliding = isSliding;
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(isSliding){
			if(MotionEvent.ACTION_DOWN == ev.getAction()){
				ivTopBackground.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1];
				if(velocityTracker != null){
					velocityTracker.recycle();
				}
				velocityTracker = VelocityTracker.obtain();
				lastX = ev.getRawX();
				lastY = ev.getRawY();
				// Resyncs the margin with where the image really is on screen, relative to the
				// bottom of the status bar, so each gesture starts from the drawn position.
				paramsIvTopBackground.topMargin = locationIvTopBackgroundYInScreen - statusHeight;
				indicatorScrollDistanceMax = ivTopBackground.getHeight() - titleHeight;
			}else if(MotionEvent.ACTION_MOVE == ev.getAction()){
				velocityTracker.addMovement(ev);
				// Units of 50 ms give velocities in pixels per 50 ms, the scale yVelocityMax uses.
				velocityTracker.computeCurrentVelocity(50);
				float yVelocity = velocityTracker.getYVelocity(0);
				indicator.getLocationOnScreen(locationIndicator);
				locationIndicatorYInScreen = locationIndicator[1];
				ivTopBackground.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1];
				// Positive distances mean the finger moved left or up since the last event.
				distanceX = lastX - ev.getRawX();
				distanceY = lastY - ev.getRawY();
				lastY = ev.getRawY();
				lastX = ev.getRawX();
				if(titleHeight + statusHeight >= locationIndicatorYInScreen){
					isFloated = true;
				}else if(titleHeight + statusHeight < locationIndicatorYInScreen){
					isFloated = false;
				}
				// Mostly horizontal moves go straight to the children so the pager can swipe
				// pages.
				if(Math.abs(distanceX) > Math.abs(distanceY * 0.8)){
					return super.dispatchTouchEvent(ev);
				}
				// Finger moving up with the header not floated: collapse the header instead of
				// scrolling the child.
				if(!isFloated && distanceY > 0){
					
					if(yVelocity < -yVelocityMax){
						int indicatorScrollDistanceCurr;
						if(paramsIvTopBackground.topMargin == 0){
							// A fast fling jumps the image up so only titleHeight of it stays
							// visible; from a nonzero margin the indicator is instead moved
							// exactly onto the float line.
							distanceY = titleHeight - ivTopBackground.getHeight();
							indicatorScrollDistanceCurr = indicatorScrollDistanceMax;
						}else{
							
							distanceY = -locationIndicatorYInScreen + titleHeight + statusHeight;
							indicatorScrollDistanceCurr = indicatorScrollDistanceMax;
						}
						paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin + (int) distanceY;
						ivTopBackground.setLayoutParams(paramsIvTopBackground);
						updateScrollProgress(indicatorScrollDistanceCurr);
						isFloated = true;
						return true;
					}else if(yVelocity >= -yVelocityMax){
						// Clamps the step so the indicator stops on the float line instead of
						// passing it.
						if(titleHeight + statusHeight + distanceY > locationIndicatorYInScreen){
							distanceY = locationIndicatorYInScreen - titleHeight - statusHeight;
						}
						paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin - (int) distanceY;
						ivTopBackground.setLayoutParams(paramsIvTopBackground);
						int locationIndicatorYInScreenTrue = locationIndicatorYInScreen - (int) distanceY;
						// Example: image height 600, status bar 60, indicator at rest at 660; a 20
						// px drag gives margin -20, new indicator Y 640 and current distance 600 +
						// 60 - 640 = 20.
						int indicatorScrollDistanceCurr = ivTopBackground.getHeight() + statusHeight - locationIndicatorYInScreenTrue;
						updateScrollProgress(indicatorScrollDistanceCurr);
						return true;
					}
				}else if(!isFloated && distanceY < 0){
					int indicatorScrollDistanceCurr = 0;
					if(locationIndicatorYInScreen == ivTopBackground.getHeight() + statusHeight){
						if(canChildPullDown){
							return super.dispatchTouchEvent(ev);
						}else{
							return true;
						}
					}else if(locationIndicatorYInScreen < ivTopBackground.getHeight() + statusHeight){
						if(yVelocity > yVelocityMax){
							indicatorScrollDistanceCurr = 0;
							paramsIvTopBackground.topMargin = 0;
						}else if(yVelocity < yVelocityMax){
							// The slow drag moves the margin down by the drag size unless that
							// would pass the rest position, in which case the header snaps fully
							// open.
							if(locationIndicatorYInScreen - (int) distanceY <= ivTopBackground.getHeight() + statusHeight){
								paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin - (int) distanceY;
								indicatorScrollDistanceCurr = ivTopBackground.getHeight() + statusHeight - (locationIndicatorYInScreen - (int) distanceY);
							}else{
								indicatorScrollDistanceCurr = 0;
								paramsIvTopBackground.topMargin = 0;
							}
						}
						ivTopBackground.setLayoutParams(paramsIvTopBackground);
						updateScrollProgress(indicatorScrollDistanceCurr);
						return true;
					}
				}else if(isFloated && distanceY < 0 && isChildOnTop){
					int indicatorScrollDistanceCurr = 0;
					canChildPullDown = false;
					isFloated = false;
					if(yVelocity > yVelocityMax){
						indicatorScrollDistanceCurr = 0;
						paramsIvTopBackground.topMargin = 0;
					}else if(yVelocity <= yVelocityMax){
						if(locationIndicatorYInScreen - (int) distanceY <= ivTopBackground.getHeight() + statusHeight){
							paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin - (int) distanceY;
							indicatorScrollDistanceCurr = ivTopBackground.getHeight() + statusHeight - (locationIndicatorYInScreen - (int) distanceY);
						}else{
							paramsIvTopBackground.topMargin = 0;
							indicatorScrollDistanceCurr = 0;
						}
					}
					ivTopBackground.setLayoutParams(paramsIvTopBackground);
					updateScrollProgress(indicatorScrollDistanceCurr);
					return super.dispatchTouchEvent(ev);
				}else if(isFloated && distanceY > 0){
					canChildPullDown = false;
					return super.dispatchTouchEvent(ev);
				}
			}else if(MotionEvent.ACTION_UP == ev.getAction()){
				// The first lift at rest arms child pull-down and passes this ACTION_UP on.
				if(locationIndicatorYInScreen == ivTopBackground.getHeight() + statusHeight){
					if(canChildPullDown){
						
					}else{
						canChildPullDown = true;
						return super.dispatchTouchEvent(ev);
					}
				}else if(locationIndicatorYInScreen < ivTopBackground.getHeight() + statusHeight){
					canChildPullDown = false;
				}
			}
			
			// Keeps the reference point current for DOWN and UP and for move cases that matched no
			// branch.
			lastY = ev.getRawY();
		}
		return super.dispatchTouchEvent(ev);
	}


	private void updateScrollProgress(int indicatorScrollDistanceCurr) {
		if(onFloatTitleScrollListener != null){
			// indicatorScrollDistanceMax is only set on ACTION_DOWN. While it is 0, progress is 0.
			progress = indicatorScrollDistanceMax == 0 ? 0 : (float)indicatorScrollDistanceCurr / indicatorScrollDistanceMax;
			onFloatTitleScrollListener.onFloatTitleScroll(indicatorScrollDistanceMax, indicatorScrollDistanceCurr, progress);
		}
	}
	
	
	public void setChildOnTop(boolean isOnTop) {
		this.isChildOnTop = isOnTop;
	}


	// Runs on the thread that built this layout; both pending steps and the final snap arrive here
	// so layout changes happen on that thread.
	private final class UIHandler extends Handler{
		
		int distanceY;
		int indicatorScrollDistanceCurr;
		
		public void setDistanceY(int distanceY) {
			this.distanceY = distanceY;
		}

		@Override
		public void handleMessage(Message msg) {
			isFloated = false;
			// Adds the step to the margin but never lets it go above 0, the fully open position.
			paramsIvTopBackground.topMargin = Math.min(0, paramsIvTopBackground.topMargin + distanceY);
			if(msg.what == 101){
				paramsIvTopBackground.topMargin = 0;
			}
			ivTopBackground.setLayoutParams(paramsIvTopBackground);
			float distanceRange = ((float)(titleHeight - ivTopBackground.getHeight()));
			float topMargin = paramsIvTopBackground.topMargin;
			// Example: title 168, image 720 gives range -552; a margin of -276 gives progress 0.5
			// and current distance 276.
			float progress = Math.abs(topMargin / distanceRange);
			indicatorScrollDistanceCurr = (int) (indicatorScrollDistanceMax * progress);
			if(onFloatTitleScrollListener != null){
				onFloatTitleScrollListener.onFloatTitleScroll(indicatorScrollDistanceMax, indicatorScrollDistanceCurr, progress);
			}
		}
	}
	
	// Moves the top background back into view in 30px steps, then snaps it to the top
	private final class UIThread extends Thread{

		@Override
		public void run() {
			int distanceY = 30;
			// Example: margin -95 gives 95 / 30 = 3 steps of 30, and the final 101 message covers
			// the remaining 5.
			int distanceBalance = - paramsIvTopBackground.topMargin;
			for (int j = 0; j < distanceBalance/distanceY; j++) {
				uiHandler.setDistanceY(distanceY);
				uiHandler.sendEmptyMessage(100);
				SystemClock.sleep(10);
			}
			uiHandler.sendEmptyMessage(101);
		}
		
	}
	
	// Looks up the platform's status bar dimension id by reflection and converts it to pixels; any
	// failure leaves -1, which then shifts every float-line comparison.
	private int getStatusBarHeight() {
		int x = -1, statusBarHeight = -1;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			return statusBarHeight;
		}
		return statusBarHeight;
	}
	
	private float dp2Px(float dp){
		// Returns -1 when no context is stored, so callers get a negative size rather than an
		// exception.
		return context == null ? -1 : dp * context.getResources().getDisplayMetrics().density;
	}
	
	public static interface OnFloatTitleScrollListener{
		void onFloatTitleScroll(int maxDistance, int currentDistance, float progress);
	}
	
	public void setOnFloatTitleScrollListener(OnFloatTitleScrollListener listener){
		onFloatTitleScrollListener = listener;
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
		onPageChangeListener = listener;
	}
	
	public void setAdapter(TitleFragmentPagerAdapter adapter){
		this.adapter = adapter;
		// The adapter goes on the pager before the indicator binds to it, so the indicator sees a
		// pager that already has pages.
		viewPager.setAdapter(this.adapter);
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.VISIBLE);
	}
	
	@SuppressWarnings("deprecation")
	public void setBackGround(Context context, String path){
		Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTopBackground);
	}
	
	public void setTitleHeight(float titleHeight){
		// Takes dp; the new float line applies to the next move, while the maximum distance
		// updates on the next ACTION_DOWN.
		this.titleHeight = (int) dp2Px(titleHeight);
	}
	
	public void setTopBackgroundBitmap(Bitmap bitmap){
		ivTopBackground.setImageBitmap(bitmap);
	}

	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops queued step messages so no more margin changes are applied after detaching.
		uiHandler.removeMessages(100);
	}
	
	public ImageView getTopBackground(){
		return ivTopBackground;
	}
	
	public void setPagerScrollType(PagerScrollType pagerScrollType){
		this.pagerScrollType = pagerScrollType;
	}
	
	// Forwards only onPageSelected to the outer listener; scroll offsets and state changes are not
	// passed on.
	private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int state) {}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int index) {
			if(onPageChangeListener != null){
				onPageChangeListener.onPageSelected(index);
			}
			if(PagerScrollType.scroll == pagerScrollType){
				paramsIvTopBackground.topMargin = 0;
				ivTopBackground.setLayoutParams(paramsIvTopBackground);
				isFloated = false;
				updateScrollProgress(0);
			}else if(PagerScrollType.scrollSmooh == pagerScrollType){
				// Each selection starts a new thread that reads the margin once, so a quick second
				// selection can run alongside the first.
				new UIThread().start();
			}
		}
	}
	
	
	public int getViewHeight(View view) {
		try {
			// getDeclaredMethod finds onMeasure only when the view's own class declares it;
			// otherwise the exception is swallowed and the last measured height is returned
			// unchanged.
			Method measureMethod = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			measureMethod.setAccessible(true);
			measureMethod.invoke(view, MeasureSpec.makeMeasureSpec(((View) view.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}
		return view.getMeasuredHeight();//不要调用getHeight()，因为有些view有有些是没有
		
	}
}
