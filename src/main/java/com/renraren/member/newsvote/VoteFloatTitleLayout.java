/*
 * Shows a vote header (background picture, title, two options with percentages and a green/blue
 * split bar) above a tab indicator and a ViewPager, and lets vertical drags collapse or expand
 * that header. dispatchTouchEvent moves the header by changing the topMargin in
 * paramsIvTopBackground. Collapsing stops once the indicator sits at titleHeight + statusHeight on
 * screen, and expanding stops once the header's top margin returns to 0. Horizontal drags, and
 * drags once collapsed, go on to the children. Each move reports distance and progress to
 * OnFloatTitleScrollListener, and selecting a page can reset the header at once or step it back
 * through a worker thread and UIHandler.
 */
package com.renraren.member.newsvote;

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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renraren.member.R;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.bean.NewsVoteBean;
import com.renraren.member.bean.NewsVoteDetailBean;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.util.Util;
import com.renraren.member.view.CustomViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument constructor reads the FloatTitleLayout styleable from the inflated XML, and the
 * one-argument constructor passes null attributes.
 */
@SuppressLint({ "InflateParams", "Recycle", "HandlerLeak" })
public class VoteFloatTitleLayout extends LinearLayout {

	public View ivTopBackground;
	private ImageView pk_bg;
	public CustomViewPager viewPager;
	public View pk_info_layout;

	private ViewGroup bodyView;
	public TabPageIndicatorTest indicator;
	// Moved only through topMargin, which runs from 0 when fully shown down to titleHeight minus
	// the header height when fully collapsed.
	private int IvTopBackgroundHeight;
	private RelativeLayout.LayoutParams paramsIvTopBackground;

	private float lastX;
	private float lastY;
	private float distanceX;
	private float distanceY;
	// Set on every ACTION_DOWN to the header height minus titleHeight; it is the divisor for the
	// progress sent to the listener.
	private int indicatorScrollDistanceMax;
	private int locationIndicatorYInScreen;
	private int locationIvTopBackgroundYInScreen;
	// Reused buffers for getLocationOnScreen, so touch handling allocates no arrays per event.
	private int[] locationIndicator;
	private int[] locationIvTopBackground;

	// True once the indicator's screen y has reached titleHeight + statusHeight or gone above it;
	// recomputed on every move and reset by page changes and by UIHandler.
	private boolean isFloated;
	// Armed by the first ACTION_UP while the header is fully open; from then on, downward moves at
	// the fully open position are passed to the children instead of being consumed.
	private boolean canChildPullDown;
	private int matchParent;
	// Compared with VelocityTracker output computed over 50 ms units, so this is 300 pixels per 50
	// ms; negative values mean the finger is moving up.
	private static final float yVelocityMax = 300;
	private TitleFragmentPagerAdapter adapter;
	private OnFloatTitleScrollListener onFloatTitleScrollListener;
	private float progress;
	private int titleHeight;
	private int statusHeight;
	// Supplied by the host through setChildOnTop; it is read only when the header is collapsed and
	// the finger moves down, where it decides whether the header may expand.
	private boolean isChildOnTop;
	private UIHandler uiHandler;
	private VelocityTracker velocityTracker;
	private Context context;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private VoteFloatTitleLayout.PagerScrollType pagerScrollType;
	public TextView pk_title, tv_left_goal, tv_left_num, tv_right_num,
			tv_right_goal;

	NewsVoteDetailBean nvb = null;

	// When false, dispatchTouchEvent skips all header handling and behaves like a plain
	// LinearLayout.
	private boolean isSliding = true;

	public void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}

	public VoteFloatTitleLayout(Context context) {
		super(context);
		this.context = context;
		initView(null);
	}

	public VoteFloatTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(attrs);
	}

	private void initView(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.FloatTitleLayout);
		array.recycle();
		setOrientation(VERTICAL);
		uiHandler = new UIHandler();
		matchParent = FrameLayout.LayoutParams.MATCH_PARENT;
		// Default title bar height of 56 dp in pixels, for example 168 at density 3;
		// setTitleHeight replaces it.
		titleHeight = (int) dp2Px(56);
		// Becomes -1 if the reflective lookup fails, which shifts every screen-position threshold
		// below by one pixel.
		statusHeight = getStatusBarHeight();
		isFloated = false;
		canChildPullDown = false;
		lastX = -1;
		lastY = -1;
		pagerScrollType = PagerScrollType.keepState;
		locationIvTopBackground = new int[2];
		locationIndicator = new int[2];

		bodyView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_float_vote_layout, null);
		ivTopBackground = bodyView.findViewById(R.id.iv_top_background);
		pk_info_layout = bodyView.findViewById(R.id.pk_info_layout);

		pk_bg = (ImageView) bodyView.findViewById(R.id.pk_bg);
		pk_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		// New RelativeLayout params keep the height given in the layout file, so later code can
		// move the header by changing topMargin alone, starting from 0.
		paramsIvTopBackground = new RelativeLayout.LayoutParams(matchParent,
				ivTopBackground.getLayoutParams().height);
		ivTopBackground.setLayoutParams(paramsIvTopBackground);

		pk_title = (TextView) bodyView.findViewById(R.id.pk_title);
		tv_left_goal = (TextView) bodyView.findViewById(R.id.tv_left_goal);
		tv_left_num = (TextView) bodyView.findViewById(R.id.tv_left_num);
		tv_right_num = (TextView) bodyView.findViewById(R.id.tv_right_num);
		tv_right_goal = (TextView) bodyView.findViewById(R.id.tv_right_goal);

		view5_pk_green = bodyView.findViewById(R.id.pk_green);
		view5_pk_blue = bodyView.findViewById(R.id.pk_blue);
		view5_pk_center_split = bodyView.findViewById(R.id.pk_center_split);

		indicator = (TabPageIndicatorTest) bodyView
				.findViewById(R.id.indicator);

		viewPager = (CustomViewPager) bodyView.findViewById(R.id.viewpager);
		// Keeps up to five pages on each side of the current one alive, so switching tabs does not
		// recreate their fragments.
		viewPager.setOffscreenPageLimit(5);
		// 设置viewPager滑动事件
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		addView(bodyView);
	}

	View view5_pk_green, view5_pk_blue, view5_pk_center_split;

	// Parses the "data" object into NewsVoteDetailBean, then fills the title, background and first
	// two vote options; with fewer than two options only the title and background change, and a
	// JSONException is printed and ignored.
	public void updateVoteView(JSONObject json) {
		try {
			nvb = JSON.parseObject(json.getJSONObject("data").toString(),
					NewsVoteDetailBean.class);
			if (nvb != null) {
				pk_title.setText(nvb.getTitle());
				Glide.with(context).load(nvb.getBackground_file())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.pk_default_bg)
						.error(R.drawable.pk_default_bg).into(pk_bg); // 背景图
				ArrayList<NewsVoteBean> voteList = nvb.getVote();
				if (null != voteList && voteList.size() >= 2) {

					NewsVoteBean leftNvb = voteList.get(0);
					NewsVoteBean rightNvb = voteList.get(1);
					tv_left_num.setText(Util.toPercent(String.valueOf(leftNvb.getPercentage()))
							+ "");
					tv_right_num.setText(Util.toPercent(String.valueOf(rightNvb.getPercentage()))
							+ "");
					tv_left_goal.setText(leftNvb.getName());
					tv_right_goal.setText(rightNvb.getName());

					int left = 0;
					 NewsVoteBean leftNvb2 = voteList.get(0);
					NewsVoteBean rightNvb2 = voteList.get(1);
					// Equal percentages force an even 50/50 bar; otherwise the left share comes
					// from Util.toPercent.
					if(leftNvb2.getPercentage() == rightNvb2.getPercentage()){
						left=50;
					}else{
						left = Util.toPercent(String.valueOf(leftNvb2.getPercentage()));
					}
					// At 100 or 0 one colour fills the bar, so the centre split is hidden and the
					// full-width drawable is used.
					if (left == 100) {
						view5_pk_center_split.setVisibility(View.GONE);
						view5_pk_green
								.setBackgroundResource(R.drawable.pk_pro_green_full);
					}else if(left == 0){
						view5_pk_center_split.setVisibility(View.GONE);
						view5_pk_blue
								.setBackgroundResource(R.drawable.pk_pro_blue_full);
					}
					else {
						view5_pk_center_split.setVisibility(View.VISIBLE);
						view5_pk_green
								.setBackgroundResource(R.drawable.pk_pro_green);
						view5_pk_blue
								.setBackgroundResource(R.drawable.pk_pro_blue);
					}

					LinearLayout.LayoutParams LP = (LinearLayout.LayoutParams) view5_pk_green
							.getLayoutParams();
					// The two weights always sum to 100, so left = 30 gives green 30 and blue 70
					// of the bar width.
					LP.weight = left;
					view5_pk_green.setLayoutParams(LP);
					LinearLayout.LayoutParams LP2 = (LinearLayout.LayoutParams) view5_pk_blue
							.getLayoutParams();
					LP2.weight = 100 - left;
					view5_pk_blue.setLayoutParams(LP2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// Selects the second tab (index 1) through the indicator, which also moves the bound
	// ViewPager.
	public void seleced() {
		indicator.setCurrentItem(1); // 选择第二个标题
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Events are always handed on to the children at the end unless a branch below returns
		// true to consume them.
		if (isSliding) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Each gesture starts from the header's real screen position, so any earlier drift
				// in topMargin is corrected here.
				ivTopBackground.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1]; // 广告条的初始位置
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				} else {
					velocityTracker.clear();
				}

				lastX = event.getRawX();
				lastY = event.getRawY();

				// Screen y minus the status bar gives the margin that matches where the header is
				// now.
				paramsIvTopBackground.topMargin = locationIvTopBackgroundYInScreen
						- statusHeight;

				// 最大滑动距离
				indicatorScrollDistanceMax = ivTopBackground.getHeight()
						- titleHeight;

			} else if (MotionEvent.ACTION_MOVE == event.getAction()) {
				// Velocity is measured in pixels per 50 ms for pointer 0.
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(50);
				float yVelocity = velocityTracker.getYVelocity(0);

				indicator.getLocationOnScreen(locationIndicator);
				locationIndicatorYInScreen = locationIndicator[1]; // 指示标的位置
				ivTopBackground.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1]; // 广告条现时的位置

				// Positive distanceY means the finger moved up and positive distanceX means it
				// moved left. The gesture counts as horizontal when |dx| > 0.8·|dy|; for example,
				// dx = 10 and dy = 12 gives 10 > 9.6, so the pager gets the event.
				distanceX = lastX - event.getRawX();
				distanceY = lastY - event.getRawY();

				lastY = event.getRawY();
				lastX = event.getRawX(); // 需要不断更新

				// The indicator is floated when its top has reached the bottom of the title area,
				// for example y ≤ 168 + 72 = 240.
				if (titleHeight + statusHeight >= locationIndicatorYInScreen) {
					isFloated = true; // 标记，标签浮动距离统计用到
				} else if (titleHeight + statusHeight < locationIndicatorYInScreen) {
					isFloated = false;
				}

				// 判断我们是不是要拦截本次事件。我们知道这是左右滑动
				if (Math.abs(distanceX) > Math.abs(distanceY * 0.8)) {
					// 左右滑动返回默认的处理
					return super.dispatchTouchEvent(event);

				} else {
					// 向上滑动。如果pk_info_layout,完全没有浮动,且移动。

					if (!isFloated && distanceY > 0) {
						// 往上滑（快速），直接移动到顶
						if (yVelocity < -yVelocityMax) {
							// A fast upward fling collapses the header in one step and reports
							// full progress (current = max).
							int indicatorScrollDistanceCurr = indicatorScrollDistanceMax;
							int distanceBalance = 0;
							// When the header is still at rest (margin 0), it jumps by titleHeight
							// minus its height, for example 168 − 600 = −432. Otherwise it moves
							// by exactly the gap between the indicator and the title area.
							if (paramsIvTopBackground.topMargin == 0) { // 0-当前位置
								distanceBalance = titleHeight
										- ivTopBackground.getHeight();
								distanceY = distanceBalance; // 补齐到最大滑动距离
							} else { // 不是0，说明没到达最上方且，原本无浮动
								distanceBalance = -locationIndicatorYInScreen
										+ titleHeight + statusHeight;
								distanceY = distanceBalance;
							}

							paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin
									+ (int) distanceY;

							ivTopBackground
									.setLayoutParams(paramsIvTopBackground);

							updateScrollProgress(indicatorScrollDistanceCurr);
							isFloated = true;
							return true;
						} else if (yVelocity >= -yVelocityMax) {
							// 往上滑

							// 最后还剩多少
							int distanceBalance = titleHeight + statusHeight
									- locationIndicatorYInScreen;

							// 单步过大时进行调整
							if ((distanceBalance + distanceY) > 0) {
								// Clamps the last step so the indicator stops at the title area.
								// For example, with the indicator at 300 and the limit at 250, the
								// balance is −50; a step of 80 gives 30 > 0, so the step becomes
								// 50.
								distanceY = -distanceBalance;
							}

							// 顶部条跟随移动
							paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin
									- (int) distanceY;

							ivTopBackground
									.setLayoutParams(paramsIvTopBackground);

							// The indicator's position after this step, because the screen
							// location read above predates the new margin.
							int locationIndicatorYInScreenTrue = locationIndicatorYInScreen
									- (int) distanceY;
							// When the indicator reaches titleHeight + statusHeight, this equals
							// the header height minus titleHeight, which is the maximum, giving
							// progress 1.
							int indicatorScrollDistanceCurr = ivTopBackground.getHeight()
									+ statusHeight
									- locationIndicatorYInScreenTrue;

							updateScrollProgress(indicatorScrollDistanceCurr);

							return true; // 拦截事件

						}
					}

					// 向下滑动，pk_info_layout未完全展示时，向下滑动至完全展示
					else if (!isFloated && distanceY < 0) {

						// Stays 0 when a fast fling snaps the header fully open.
						int indicatorScrollDistanceCurr = 0;

						// The header is fully expanded when the indicator sits at the header
						// height plus the status bar.
						if (locationIndicatorYInScreen == (ivTopBackground
								.getHeight() + statusHeight)) { // 已经完全滑动开了
							if (canChildPullDown) {
								return super.dispatchTouchEvent(event);
							}
							return true;

						} else if (locationIndicatorYInScreen < (ivTopBackground
								.getHeight() + statusHeight)) { // 没有滑动完全，最多可以滑动到底部距离
							if (yVelocity > yVelocityMax) { // 快速滑动的情况
								paramsIvTopBackground.topMargin = 0; // 到达顶部距离
							} else if (yVelocity < yVelocityMax) {
								// 往下滑
								if ((locationIndicatorYInScreen - (int) distanceY) <= (ivTopBackground
										.getHeight() + statusHeight)) { // 滑动未完成
									// distanceY is negative here, so the margin grows toward 0.
									// The else branch snaps to 0 when the step would pass the
									// fully open position.
									paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin
											- (int) distanceY;
									indicatorScrollDistanceCurr = ivTopBackground
											.getHeight()
											+ statusHeight
											- (locationIndicatorYInScreen - (int) distanceY);
								} else { // 滑动已经完成
									paramsIvTopBackground.topMargin = 0; // 恢复原来位置
									indicatorScrollDistanceCurr = 0;
								}

							}

							ivTopBackground.setLayoutParams(paramsIvTopBackground);

							updateScrollProgress(indicatorScrollDistanceCurr);
							return true;
						}
					}

					// 已浮起时，子视图在顶部，向下滑动
					else if (isFloated && distanceY < 0 && isChildOnTop) {

						// Pulling down from a collapsed state with the child at its top expands
						// the header and still hands the event to the children.
						canChildPullDown = false;
						isFloated = false;

						int indicatorScrollDistanceCurr = 0;

						// 快速滑动：滑动位置至初始位置
						if (yVelocity > yVelocityMax) {
							paramsIvTopBackground.topMargin = 0; // 到达顶部距离
						}
						// 原有滑动距离不变
						else if (yVelocity <= yVelocityMax) {

							if ((locationIndicatorYInScreen - (int) distanceY) <= (ivTopBackground
									.getHeight() + statusHeight)) {
								paramsIvTopBackground.topMargin = paramsIvTopBackground.topMargin
										- (int) distanceY;
								indicatorScrollDistanceCurr = ivTopBackground
										.getHeight()
										+ statusHeight
										- (locationIndicatorYInScreen - (int) distanceY);
							} else {
								paramsIvTopBackground.topMargin = 0;
								indicatorScrollDistanceCurr = 0;
							}
						}

						ivTopBackground.setLayoutParams(paramsIvTopBackground);

						updateScrollProgress(indicatorScrollDistanceCurr);

						return super.dispatchTouchEvent(event);

					}

					// 已经浮起了的pk_info_layout往上滑动,事件不被拦截,直接传递给子视图
					else if (isFloated && distanceY > 0) {
						// Once collapsed, upward drags scroll the child content, and the header
						// stays where it is.
						canChildPullDown = false;
						return super.dispatchTouchEvent(event);

					}

				}

			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				// The first ACTION_UP while fully open is passed on and arms canChildPullDown, so
				// later downward moves go to the children.
				if (locationIndicatorYInScreen == (ivTopBackground.getHeight() + statusHeight)) { // 已经完全滑动开了
					if (!canChildPullDown) { // 手指离开屏幕后复原
						canChildPullDown = true;
						return super.dispatchTouchEvent(event);
					}

				} else if (locationIndicatorYInScreen < (ivTopBackground.getHeight() + statusHeight)) { // 没有滑动完全
					// Disarms child pull-down whenever the finger lifts with the header not fully
					// open; the position checked is the one read on the last move.
					canChildPullDown = false;
				}
			}

			// Covers ACTION_DOWN, ACTION_UP and moves that were not consumed; consumed moves
			// update lastY earlier.
			lastY = event.getRawY();

		}

		return super.dispatchTouchEvent(event);
	}

	// progress = current / max, with 0 when max is 0; for example, 216 / 432 gives 0.5. Nothing is
	// computed while no listener is set.
	private void updateScrollProgress(int indicatorScrollDistanceCurr) {
		if (onFloatTitleScrollListener != null) {
			progress = indicatorScrollDistanceMax == 0 ? 0 : (float) indicatorScrollDistanceCurr
					/ indicatorScrollDistanceMax;
			onFloatTitleScrollListener.onFloatTitleScroll(
					indicatorScrollDistanceMax, indicatorScrollDistanceCurr,
					progress);
		}
	}

	public void setChildOnTop(boolean isChildOnTop) {
		this.isChildOnTop = isChildOnTop;
	}

	public interface OnFloatTitleScrollListener {
		/**
		 * 回调接口
		 * 
		 * @param indicatorScrollDistanceMax
		 *            indicator最大滑动距离
		 * @param indicatorScrollDistanceCurr
		 *            indicator当前的滑动距离
		 * @param progress
		 *            indicator滑动的百分比
		 */
		public void onFloatTitleScroll(int indicatorScrollDistanceMax,
				int indicatorScrollDistanceCurr, float progress);
	}

	// Reads the platform's internal status_bar_height resource id by reflection and converts it to
	// pixels; any failure gives -1.
	private int getStatusBarHeight() {
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			return context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		}
		return -1;
	}

	// dp times screen density; returns -1 when no context is held.
	private float dp2Px(float dp) {
		if (context == null) {
			return -1;
		}
		return (dp * context.getResources().getDisplayMetrics().density);
	}

	public void setOnFloatTitleScrollListener(
			OnFloatTitleScrollListener onFloatTitleScrollListener) {
		this.onFloatTitleScrollListener = onFloatTitleScrollListener;
	}

	public void setOnTachListener(OnTouchListener lis) {
		viewPager.setOnTouchListener(lis);
	}

	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	/**
	 * 页面滑动监听
	 */
	private final class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {

		public void onPageScrolled(int i, float v, int i2) {
			// no op
		}

		/**
		 * The host's listener is called first. keepState leaves the header alone, scroll snaps it
		 * fully open with progress 0, and scrollSmooh animates it open on a worker thread.
		 */
		public void onPageSelected(int i) {
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(i);
			}

			if (PagerScrollType.scroll == pagerScrollType) {
				paramsIvTopBackground.topMargin = 0; // 到达顶部距离

				ivTopBackground.setLayoutParams(paramsIvTopBackground);

				isFloated = false;
				updateScrollProgress(0);

			} else if (PagerScrollType.scrollSmooh == pagerScrollType) {
				// 不断的偏移距离后执行,然后清0
				UIThread thread = new UIThread();
				thread.start();

			}

		}

		public void onPageScrollStateChanged(int i) {
			// no op
		}
	}

	/**
	 * 标签位置改变时，顶部实现平滑自动跟随动画，直到最上
	 */
	private final class UIThread extends Thread {
		public void run() {
			// Splits the current collapse into 30-pixel steps. For example, a margin of −200 gives
			// six steps reaching −20, and the final message 101 forces 0. Posting through
			// uiHandler keeps layout changes on the main thread, and sleeping 10 ms between posts
			// spaces the steps out.
			int imgOffset = -paramsIvTopBackground.topMargin;

			int distance = 30; // 不断偏移距离

			int times = imgOffset / distance; // 整除距离

			for (int i = 0; i < times; i++) {
				uiHandler.setDistanceY(distance);
				uiHandler.sendEmptyMessage(100);
				SystemClock.sleep(10);

			}
			uiHandler.sendEmptyMessage(101);

		}
	}

	public void setOnPageChangeListener(
			ViewPager.OnPageChangeListener onPageChangeListener) {
		this.onPageChangeListener = onPageChangeListener;
	}

	// Binds the indicator to the pager after the adapter is set, then hides it; INVISIBLE keeps
	// the space it takes up in the layout.
	public void setAdapter(TitleFragmentPagerAdapter adapter) {
		this.adapter = adapter;
		viewPager.setAdapter(this.adapter);
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.INVISIBLE);
	}

	/**
	 * 设置背景图
	 */
	public void setBackGround(Context context, String url) {
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(pk_bg);
	}

	public void setTitleHeight(float titleHeight) {
		this.titleHeight = (int) dp2Px(titleHeight);
	}

	public void setTopBackgroundBitmap(Bitmap bitmap) {
		pk_bg.setImageBitmap(bitmap);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		uiHandler.removeMessages(100);
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	public ImageView getTopBackground() {
		return pk_bg;
	}

	/**
	 * 顶部浮动的处理handler，从无到有，从有到无的处理
	 */
	private final class UIHandler extends Handler {
		int distanceY;
		int indicatorScrollDistanceCurr;

		@Override
		public void handleMessage(Message msg) {
			// Each step adds distanceY to the margin but never goes above 0, so the header cannot
			// move below its rest position.
			isFloated = false;
			paramsIvTopBackground.topMargin = Math.min(0, paramsIvTopBackground.topMargin
					+ distanceY); // 累正数，距离减小
			if (msg.what == 101) {
				paramsIvTopBackground.topMargin = 0;
			}
			ivTopBackground.setLayoutParams(paramsIvTopBackground);

			// 计算进度
			// 顶部背景图要滑动的距离
			float scrollRange = titleHeight
					- ivTopBackground.getHeight();
			float topMarginValue = paramsIvTopBackground.topMargin;
			float progress = Math.abs(topMarginValue / scrollRange);

			indicatorScrollDistanceCurr = (int) (indicatorScrollDistanceMax * progress);

			if (onFloatTitleScrollListener != null) {
				onFloatTitleScrollListener.onFloatTitleScroll(
						indicatorScrollDistanceMax, indicatorScrollDistanceCurr,
						progress);
			}
		}

		public void setDistanceY(int distanceY) {
			this.distanceY = distanceY;
		}
	}

	public void setPagerScrollType(PagerScrollType pagerScrollType) {
		this.pagerScrollType = pagerScrollType;
	}

	public enum PagerScrollType {

		/**
		 * keepState leaves the header on page change, scroll resets it at once, and scrollSmooh
		 * resets it in 30-pixel steps.
		 */
		keepState, scroll, scrollSmooh;
	}

	/**
	 * 获取View的高度
	 * 
	 * @param view
	 * @return
	 */
	public int getViewHeight(View view) {
		try {
			// getDeclaredMethod finds only methods declared by the view's own runtime class. If it
			// or the call fails, the exception is ignored and the last measured height is
			// returned. The call measures with width at most the parent's measured width and with
			// unlimited height.
			Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(view,
					MeasureSpec.makeMeasureSpec(
							((View) view.getParent()).getMeasuredWidth(),
							MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}

		return view.getMeasuredHeight();
	}

}
