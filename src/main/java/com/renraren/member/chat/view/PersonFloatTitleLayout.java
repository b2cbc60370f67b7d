/*
 * Builds a collapsible profile header (cover image, avatar, name, team, sex icon) above a tab
 * indicator and a ViewPager, and moves the header by handling vertical drags before its children
 * see them. initView inflates the body, sizes the background from a styled attribute and installs
 * an internal page listener; updateUserInfo fills the header from a JSON object.
 * dispatchTouchEvent changes the top margin of rel_background so the indicator climbs until it
 * sits under the title and status bar (the floated state), hands horizontal or floated upward
 * drags to the children, and reports progress through updateScrollProgress. On page selection,
 * PagerScrollType decides whether the header stays, snaps back, or returns in 30-pixel steps that
 * UIThread posts to UIHandler. The pages report whether their lists are at the top through
 * setChildOnTop, and dragging down from the floated state depends on that flag.
 */
package com.renraren.member.chat.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renraren.member.BaseActivity;
import com.renraren.member.R;
import com.renraren.member.adapter.fragmentpageradapter.TitleFragmentPagerAdapter;
import com.renraren.member.ji.view.TabPageIndicatorTest;
import com.renraren.member.showphoto.ImagePagerActivity;
import com.renraren.member.util.Util;
import com.renraren.member.view.CircleImageView;
import com.renraren.member.view.CustomViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的title布局
 */
@SuppressLint({ "InflateParams", "Recycle", "HandlerLeak" })
public class PersonFloatTitleLayout extends LinearLayout {

	// 没意思的初始化尺寸相关的变量
	private int IvTopBackgroundHeight;
	// Status bar height in pixels, or -1 when it can't be read; subtracted from screen positions
	// so margins are measured from below the status bar.
	private int statusHeight;
	// Raw screen coordinates of the previous event; each move measures only the step since the
	// last event, so lastY is rewritten on every handled event.
	private float lastX, lastY, distanceX, distanceY;
	// Last ratio sent by updateScrollProgress; UIHandler reports its own ratio without writing
	// this field.
	private float progress;
	private Context context;

	// 一些状态控制变量
	private PagerScrollType pagerScrollType;
	// True when the indicator's screen Y is at or above titleHeight + statusHeight; recomputed
	// from screen positions on every ACTION_MOVE.
	private boolean isFloated;
	// Set by the first ACTION_UP at the rest position and cleared whenever the header moves, so
	// the first pull-down after the header settles is swallowed and only a later one reaches the
	// children.
	private boolean canChildPullDown;
	// Written only through setChildOnTop; read when the header is floated and the finger drags
	// down.
	private boolean isChildOnTop;

	// 滑动速度的阈值
	private static final float yVelocityMax = 300.0f;

	// 滚动相关的变量
	private int locationIvTopBackgroundYInScreen;
	private int locationIndicatorYInScreen;
	// Background height minus title height, recomputed on every ACTION_DOWN; it stays 0 until the
	// first touch.
	private int indicatorScrollDistanceMax;
	private int[] locationIvTopBackground;
	private int[] locationIndicator;

	// 快速滑动的监测器
	private VelocityTracker velocityTracker;

	// 用来更新view高度变化的handler
	private UIHandler uiHandler;

	// 背景布局的宽度（MATCH_PARENT）
	private int matchParent;

	// adapter 变换监听
	private ViewPager.OnPageChangeListener onPageChangeListener;
	// 标题滑动的监听
	private OnFloatTitleScrollListener onFloatTitleScrollListener;

	/** Views **/
	private ViewGroup bodyView;
	// Only its top margin moves: margin 0 is the rest position and negative values shift the
	// header up.
	public View rel_background;
	public ImageView imageview;

	public CircleImageView user_head;
	private TextView user_name;
	private ImageView team_logo;
	private TextView team_name;
	private ImageView user_sex;
	// 标题高度
	private int titleHeight;
	// top背景图片的尺寸（长方形layout高度）
	private RelativeLayout.LayoutParams paramsIvTopBackground;
	public TabPageIndicatorTest indicator;
	// 头像的显示选项
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true)
			.showImageOnLoading(R.drawable.portrait_img)
			.showImageOnFail(R.drawable.portrait_img)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** 滑动Pager **/
	public CustomViewPager viewPager;
	private TitleFragmentPagerAdapter adapter;
	// 个人相册
	ArrayList<String> urls2 = new ArrayList<String>();

	// context is assigned before initView because dp2Px and getStatusBarHeight read it.
	public PersonFloatTitleLayout(Context context) {
		super(context);

		this.context = context;
		initView(null);
	}

	public PersonFloatTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initView(attrs);
	}

	/**
	 * 初始化布局 主布局是长方形，任由它长高而不影响父类，这样不会有异常问题
	 * 
	 * @param attrs
	 *            自定义属性
	 */
	private void initView(AttributeSet attrs) {
		// getDimension returns pixels, and 240 is the pixel fallback when index 0 of the styleable
		// has no value.
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.FloatTitleLayout);
		IvTopBackgroundHeight = (int) array.getDimension(0, 240);
		array.recycle();

		this.setOrientation(VERTICAL);

		// 初始化handler(UI界面的主线程)
		uiHandler = new UIHandler();

		matchParent = LayoutParams.MATCH_PARENT;
		// 56 dp in pixels, e.g. 168 at density 3; the float test and the maximum scroll distance
		// both use it.
		titleHeight = (int) dp2Px(56);
		statusHeight = getStatusBarHeight();
		isFloated = false;
		canChildPullDown = false;
		lastX = lastY = -1;
		// keepState is the default, so a page change leaves the header where it was until
		// setPagerScrollType says otherwise.
		pagerScrollType = PagerScrollType.keepState;

		locationIvTopBackground = new int[2];
		locationIndicator = new int[2];

		// 一上来让整个view跟手指在同步在y轴移动
		// 然后通过手势检测 自己变成悬浮状态
		bodyView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_person_float_title_layout, null);

		// 图片背景
		rel_background = bodyView.findViewById(R.id.rel_background);
		BaseActivity.tranGroupAndChild(rel_background);
		imageview = (ImageView) bodyView.findViewById(R.id.imageview);

		user_head = (CircleImageView) bodyView.findViewById(R.id.user_head);
		user_name = (TextView) bodyView.findViewById(R.id.user_name);
		team_logo = (ImageView) bodyView.findViewById(R.id.team_logo);
		team_name = (TextView) bodyView.findViewById(R.id.team_name);
		user_sex = (ImageView) bodyView.findViewById(R.id.user_sex);

		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// These params replace the inflated ones, and every scroll path mutates this same object
		// and reapplies it with setLayoutParams.
		paramsIvTopBackground = new RelativeLayout.LayoutParams(matchParent,
				IvTopBackgroundHeight);
		rel_background.setLayoutParams(paramsIvTopBackground);

		indicator = (TabPageIndicatorTest) bodyView
				.findViewById(R.id.indicator);

		/** 初始化Pager **/
		viewPager = (CustomViewPager) bodyView.findViewById(R.id.viewpager);
		// Keeps up to five pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(5);

		MyOnPageChangeListener listener = new MyOnPageChangeListener();
		// The caller's listener from setOnPageChangeListener is only stored; this internal
		// listener forwards onPageSelected to it.
		viewPager.setOnPageChangeListener(listener);

		addView(bodyView);
	}

	/**
	 * user info
	 * 
	 * @param json
	 */
	public void updateUserInfo(JSONObject json) {
		// Every field is read from "data"; a JSONException stops all later steps, so a missing
		// "name" leaves team, cover and sex untouched.
		try {
			if (json.getJSONObject("data").has("avatar")
					&& json.getJSONObject("data").getString("avatar") != null
					&& !"".equals(json.getJSONObject("data").getString(
							"avatar"))) {
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(json.getJSONObject("data").getString(
						"avatar"), user_head, options);

				// urls2 holds a single avatar URL, and the click listener reads it at click time,
				// so a later update changes the image opened.
				urls2.clear();
				urls2.add(json.getJSONObject("data").getString("avatar"));

				user_head.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						intent.putExtra("image_urls", urls2);
						intent.putExtra("image_index", 0);
						context.startActivity(intent);
					}
				});

			} else {
				user_head.setImageResource(R.drawable.portrait_img);
			}

			// The name is wrapped in bold white HTML and rendered through Html.fromHtml.
			String str_name = "<b><font color=\"#ffffff\""
					+ " style=\"font-weight:bold;\">"
					+ json.getJSONObject("data").getString("name")
					+ "</font></b>";

			user_name.setText(Html.fromHtml(str_name));

			if (json.getJSONObject("data").has("team")) {
				Glide.with(context.getApplicationContext())
						.load(json.getJSONObject("data").getJSONObject("team")
								.getString("team_logo"))
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.logo_team)
						.error(R.drawable.logo_team).into(team_logo);

				team_name.setText(""
						+ json.getJSONObject("data").getJSONObject("team")
								.getString("team_name"));
			}

			if (json.getJSONObject("data").has("cover")) {
				String url = json.getJSONObject("data").getString("cover");

				Glide.with(context.getApplicationContext()).load(url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.achievement_bg)
						.error(R.drawable.achievement_bg).into(imageview);

			} else {
				imageview.setBackgroundResource(Util
						.getCoverId(context));
			}

			// A sex value of 1 picks the boy icon; any other value picks the other icon.
			if (json.getJSONObject("data").getInt("sex") == 1) {
				user_sex.setBackgroundResource(R.drawable.sex_boy);
			} else {
				user_sex.setBackgroundResource(R.drawable.sex_gril);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 手动设定主信息
	 */
	public void seleced() {
		// Selects tab index 1 through the indicator, which also moves the pager.
		indicator.setCurrentItem(1);
	}

	/**
	 * 手动设定个人
	 * 
	 * @param pageId
	 */
	public void selecedPageThree(int pageId) {
		indicator.setCurrentItem(pageId);
	}

	/** 设置是否可以滑动 */
	private boolean isSliding = true;

	// False makes dispatchTouchEvent skip all header handling and pass every event straight to the
	// normal dispatch.
	public void setSliding(boolean isSliding) {
		this.isSliding = isSliding;
	}

	// 触屏事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (isSliding) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// 只计算top background的top在屏幕中的位置
				// 毕竟是跟手指移动嘛
				rel_background.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1];

				if (velocityTracker != null) {
					velocityTracker.recycle();
				}
				velocityTracker = VelocityTracker.obtain();

				lastX = ev.getRawX();
				lastY = ev.getRawY();

				// The margin is re-derived from where the background really is on screen, e.g.
				// screen Y 72 with a 72-pixel status bar gives margin 0.
				paramsIvTopBackground.topMargin = locationIvTopBackgroundYInScreen
						- statusHeight;

				// 每次按下的时候都要重新计算最大滚动距离
				indicatorScrollDistanceMax = rel_background.getHeight()
						- titleHeight;
			}
			// 计算滑动速度
			else if (MotionEvent.ACTION_MOVE == ev.getAction()) {
				// Relies on the tracker obtained at ACTION_DOWN.
				velocityTracker.addMovement(ev);
				// Units of 50 ms give pixels per 50 ms, compared against yVelocityMax (300); an
				// upward fling has negative Y velocity.
				velocityTracker.computeCurrentVelocity(50);
				float yVelocity = velocityTracker.getYVelocity(0);

				// 每次都要刷新indicator的位置在整个屏幕中的位置 不然每次滚动都会变
				indicator.getLocationOnScreen(locationIndicator);
				locationIndicatorYInScreen = locationIndicator[1];

				rel_background.getLocationOnScreen(locationIvTopBackground);
				locationIvTopBackgroundYInScreen = locationIvTopBackground[1];

				// 检测距离
				distanceX = lastX - ev.getRawX();
				// y > 0 : 往上滑 y < 0 : 往下滑
				distanceY = lastY - ev.getRawY();

				// Updated before branching so every return path below already holds this event's
				// position.
				lastY = ev.getRawY();
				lastX = ev.getRawX();

				// 检测状态1: 是否随着手指向上滑动导致悬浮状态出现
				if (titleHeight + statusHeight >= locationIndicatorYInScreen) {
					isFloated = true;
				} else if (titleHeight + statusHeight < locationIndicatorYInScreen) {
					isFloated = false;
				}

				// 滑动的时候大幅度倾斜 x > y * 0.8
				// 导航物就不参与事件处理了
				// 让事件传递给它的child listview进行检测滑动逻辑
				if (Math.abs(distanceX) > Math.abs(distanceY * (0.8))) {
					// 滑动事件直接交给 子view去处理
					return super.dispatchTouchEvent(ev);
				}

				// 当 背景没有随着手指向上滑动到应有的top 而且底下listview也没有开始滚动
				if (!isFloated && distanceY > 0) {
					// 当滑动过快.上滑
					if (yVelocity < -yVelocityMax) {
						// 当Ivtopbackground.top已经到头的时候
						// 立刻 悬浮title 不再处理事件
						if (paramsIvTopBackground.topMargin == 0) {
							// From rest the whole collapsible part moves at once: with height 600
							// and title 168, distanceY is -432 and the margin becomes -432.
							distanceY = titleHeight - rel_background.getHeight();
						}
						// 否则Ivtopbackground向上滚动 直到 indicator 贴住标题
						else {
							// Otherwise the margin moves up by the indicator's remaining gap, e.g.
							// indicator at 400 with a 240 limit adds -160.
							distanceY = -locationIndicatorYInScreen
									+ titleHeight + statusHeight;
						}

						// 设置Ivtopbackground的top到期望位置
						paramsIvTopBackground.topMargin += (int) distanceY;
						rel_background.setLayoutParams(paramsIvTopBackground);

						// 该控制indicator的位置了(变更相应的参数)
						updateScrollProgress(indicatorScrollDistanceMax);

						// 直接悬浮
						isFloated = true;
						return true;
					}
					// 单纯上滑
					else if (yVelocity >= -yVelocityMax) {

						// 向上移动的距离不能超过标题头部
						if (titleHeight + statusHeight + distanceY > locationIndicatorYInScreen) {
							// Clamp so the indicator stops under the title: indicator at 500 and a
							// 400-pixel drag with limit 240 shrinks the step to 260.
							distanceY = locationIndicatorYInScreen
									- titleHeight - statusHeight;
						}
						// 设置indicator的top到期望位置
						paramsIvTopBackground.topMargin -= (int) distanceY;
						rel_background.setLayoutParams(paramsIvTopBackground);

						// 计算indicator在屏幕顶端的距离 用以计算偏移距离
						int indicatorYInLocationTrue = locationIndicatorYInScreen
								- (int) distanceY;
						// Distance already scrolled: e.g. height 600 + status 72 - new indicator Y
						// 500 = 172, which against a maximum of 432 gives progress about 0.40.
						int indicatorScrollDistanceCurr = rel_background
								.getHeight() + statusHeight - indicatorYInLocationTrue;
						// 该控制indicator的位置了(变更相应的参数)
						updateScrollProgress(indicatorScrollDistanceCurr);

						// Consumed so the children don't scroll while the header is moving.
						return true;
					}
				}
				// 情况2：当背景没有随着手指往下滑动到应有的top而且底下没有开始滚动
				else if (!isFloated && distanceY < 0) {
					// 检测是否往下滑动可以传递给子级view
					// 如果indicatorYInLocation已经到头
					// 那么你该让childView滚动了
					if (locationIndicatorYInScreen == rel_background.getHeight()
							+ statusHeight) {
						// The indicator is at rest (background height + status bar), so a further
						// pull-down goes to the children only once canChildPullDown is set.
						if (canChildPullDown) {
							// 不上升背景图 OnMove事件传给子级View
							return super.dispatchTouchEvent(ev);
						}
						return true;
					}
					// 该背景下降动画了
					else if (locationIndicatorYInScreen < rel_background
							.getHeight() + statusHeight) {

						// Starts at 0, so a velocity of exactly yVelocityMax, which matches
						// neither branch below, leaves the margin unchanged but reports progress
						// 0.
						int indicatorScrollDistanceCurr = 0;

						// 当前下滑已经超过上限
						if (yVelocity > yVelocityMax) {
							indicatorScrollDistanceCurr = 0;
							// A fast downward drag snaps the header back to rest.
							paramsIvTopBackground.topMargin = 0;
						}
						// 单纯下滑
						else if (yVelocity < yVelocityMax) {
							// 下滑后indicator仍不低于背景底部
							if (locationIndicatorYInScreen
									- (int) distanceY <= rel_background.getHeight()
											+ statusHeight) {
								// distanceY is negative here, so subtracting moves the header
								// down: indicator 300 with distanceY -50 lands at 350, giving 672
								// - 350 = 322 scrolled.
								paramsIvTopBackground.topMargin -= (int) distanceY;
								indicatorScrollDistanceCurr = rel_background.getHeight()
										+ statusHeight
										- (locationIndicatorYInScreen - (int) distanceY);
							}
							// 否则直接把背景放回原位
							else {
								// The step would push the indicator past its rest position, so the
								// header snaps to rest instead.
								paramsIvTopBackground.topMargin = 0;
								indicatorScrollDistanceCurr = 0;
							}
						}

						rel_background.setLayoutParams(paramsIvTopBackground);

						// 更新indicator的偏移情况
						updateScrollProgress(indicatorScrollDistanceCurr);
						return true;
					}
				}
				// 已经悬浮 传递控制权给子view
				// 如果子View已在顶部，手势下拉，
				// 此时背景要跟着往下移动
				else {
					// 允许滚动
					if (isFloated && distanceY < 0 && isChildOnTop) {
						// 禁止下拉
						canChildPullDown = false;

						// The same downward logic as the unfloated case, but the event is also
						// passed on to the children afterwards.
						int indicatorScrollDistanceCurr = 0;
						isFloated = false;
						if (yVelocity > yVelocityMax) {
							// 快速下滑 背景直接放回原位
							indicatorScrollDistanceCurr = 0;
							paramsIvTopBackground.topMargin = 0;
						}
						// 单纯下滑
						else if (yVelocity <= yVelocityMax) {
							// 下滑后indicator仍不低于背景底部
							if (locationIndicatorYInScreen
									- (int) distanceY <= rel_background.getHeight()
											+ statusHeight) {
								paramsIvTopBackground.topMargin -= (int) distanceY;
								indicatorScrollDistanceCurr = rel_background.getHeight()
										+ statusHeight
										- (locationIndicatorYInScreen - (int) distanceY);
							}
							else {
								paramsIvTopBackground.topMargin = 0;
								indicatorScrollDistanceCurr = 0;
							}
						}

						rel_background.setLayoutParams(paramsIvTopBackground);

						// 更新indicator的偏移情况
						updateScrollProgress(indicatorScrollDistanceCurr);
						return super.dispatchTouchEvent(ev);
					}
					// 禁止滚动 当之前已经悬浮
					// 此时不是最低点
					else if (isFloated && distanceY > 0) {
						// 禁止下拉
						canChildPullDown = false;

						// 把事件传递到子view处理
						// 不要对背景上下移动操作
						return super.dispatchTouchEvent(ev);
					}
				}
			} else if (MotionEvent.ACTION_UP == ev.getAction()) {
				// 手指滑动到头 默许下拉事件
				if (locationIndicatorYInScreen == rel_background.getHeight()
						+ statusHeight) {
					// 允许历史事件首次下拉
					if (!canChildPullDown) {
						// 到头控制权交给child
						canChildPullDown = true;
						// The first ACTION_UP at rest enables pull-down for the next gesture and
						// passes the event through.
						return super.dispatchTouchEvent(ev);
					}
				}
				// 已经开始滑动 禁止child下拉
				// 此时可拖拽view可能处于悬浮状态 也可能是上升/下降等滚动状态
				else if (locationIndicatorYInScreen < rel_background.getHeight()
						+ statusHeight) {
					// 禁止下拉
					canChildPullDown = false;
				}
			}

			// 每次走到这里：当event分发到childview已经操作，这里更新原来的Y位置让后续滑动事件操作有据可循。
			lastY = ev.getRawY();
		}
		// Reached when sliding is off or when no branch above consumed the event.
		return super.dispatchTouchEvent(ev);

	}

	/**
	 * 把背景放回原位，显示头部
	 */
	public void xianshitou() {
		// Only the margin is reset; isFloated and listeners catch up on the next ACTION_MOVE,
		// which re-reads screen positions.
		paramsIvTopBackground.topMargin = 0;
		rel_background.setLayoutParams(paramsIvTopBackground);
	}

	/**
	 * 更新indicator的偏移情况
	 * 
	 * @param indicatorScrollDistanceCurr
	 *            当前其实已经滑动的距离
	 */
	private void updateScrollProgress(int indicatorScrollDistanceCurr) {
		if (onFloatTitleScrollListener != null) {
			// Before the first ACTION_DOWN the maximum is still 0, and progress is then reported
			// as 0.
			progress = indicatorScrollDistanceMax == 0 ? 0f : (float) indicatorScrollDistanceCurr
					/ (float) indicatorScrollDistanceMax;

			onFloatTitleScrollListener.onFloatTitleScroll(
					indicatorScrollDistanceMax, indicatorScrollDistanceCurr,
					progress);
		}
	}

	/**
	 * 设置pager中的listview/scrollview/webview/recyclview是否有在最上面的状态
	 */
	public void setChildOnTop(boolean isChildOnTop) {
		this.isChildOnTop = isChildOnTop;
	}

	/**
	 * 获取StatusBar高度
	 * 
	 * @return int
	 */
	private int getStatusBarHeight() {
		// Stays -1 only if neither the internal dimen nor the named resource can be read, and
		// statusHeight then carries -1 into every position check.
		int result = -1;
		try {
			// Reads the internal dimen id by reflection; any failure is swallowed and leaves
			// result at -1 so the public lookup below runs.
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int resourceId = Integer.parseInt(field.get(object).toString());
			result = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
		}
		if (result == -1) {
			int resourceId = context.getResources().getIdentifier(
					"status_bar_height", "dimen", "android");
			// getIdentifier returns 0 when the resource isn't found, and result then stays -1.
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}

		return result;
	}

	// dp --> px
	private float dp2Px(float dp) {
		// Returns -1 when there is no context; both constructors set the context before any
		// conversion.
		if (context == null) {
			return -1;
		}

		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 设置主容器scroll时候的变换监听
	 * 
	 * @param listener
	 *            OnFloatTitleScrollListener
	 */
	public void setOnFloatTitleScrollListener(
			final OnFloatTitleScrollListener listener) {

		this.onFloatTitleScrollListener = listener;
	}

	/**
	 * 设置pager的翻页监听
	 */
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		this.onPageChangeListener = listener;
	}

	public void setAdapter(TitleFragmentPagerAdapter adapter) {
		this.adapter = adapter;
		// The pager gets the adapter before the indicator is bound to it, so the indicator can
		// read the pages when it binds; the indicator is then made visible.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		indicator.setVisibility(View.VISIBLE);
	}

	/**
	 * 更改背景
	 * 
	 * @param url
	 *            图片的url
	 */
	public void setBackGround(Context context, String url) {
		// Uses the caller's context for Glide, while updateUserInfo uses the application context.
		Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(imageview);

	}

	/**
	 * 设置标题高度
	 */
	public void setTitleHeight(float titleHeight) {
		// Takes dp, e.g. 48 becomes 144 pixels at density 3; the maximum scroll distance picks it
		// up on the next ACTION_DOWN.
		this.titleHeight = (int) this.dp2Px(titleHeight);
	}

	/**
	 * 设置top back 的图片
	 * 
	 * @param bitmap
	 *            top back 的图片(Bitmap)
	 */
	public void setTopBackgroundBitmap(Bitmap bitmap) {
		imageview.setImageBitmap(bitmap);
	}

	/**
	 * 销毁Handler
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// 杀死handler
		uiHandler.removeMessages(100);
	}

	public View getTopBackground() {
		// Returns the inner cover image, not rel_background, which is the view that actually
		// moves.
		return imageview;
	}

	/**
	 * 设置pager内部的滚动方式
	 * 
	 * @param pagerScrollType
	 *            翻页滚动的方式
	 */
	public void setPagerScrollType(PagerScrollType pagerScrollType) {
		this.pagerScrollType = pagerScrollType;
	}

	/**
	 * 通过反射调用onMeasure测量view的高度
	 */
	public int getViewHeight(View view) {
		try {
			// getDeclaredMethod finds onMeasure only when the view's own runtime class declares
			// it; otherwise the exception is swallowed and the last measured height is returned.
			// The width is capped at the parent's measured width and the height is unconstrained,
			// so the result is the content height.
			Method method = view.getClass().getDeclaredMethod("onMeasure",
					int.class, int.class);
			method.setAccessible(true);
			method.invoke(view, View.MeasureSpec.makeMeasureSpec(
					((View) view.getParent()).getMeasuredWidth(),
					View.MeasureSpec.AT_MOST), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		} catch (Exception e) {
		}
		return view.getMeasuredHeight();
	}

	// 监听滚动逻辑
	public static interface OnFloatTitleScrollListener {

		/**
		 * 滚动监听器
		 * 
		 * @param indicatorScrollDistanceTotal
		 *            所有的要滚动的距离(需要滑动的总距离)
		 * @param indicatorScrollDistanceCurr
		 *            当前已经滚动的距离
		 * @param progress
		 *            滚动进度
		 */
		void onFloatTitleScroll(int indicatorScrollDistanceTotal,
				int indicatorScrollDistanceCurr, float progress);
	}

	private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pageIndex) {

			// 用户自定义的onPageChangeListener
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageSelected(pageIndex);
			}

			// 直接把背景放回原位 不做动画
			if (PagerScrollType.scroll == pagerScrollType) {
				paramsIvTopBackground.topMargin = 0;
				rel_background.setLayoutParams(paramsIvTopBackground);
				isFloated = false;
				updateScrollProgress(0);
			} else if (PagerScrollType.scrollSmooh == pagerScrollType) {
				new UIThread().start();
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * 暂时分成三种
	 * 
	 * 1) keepState : 保存上一次滑动到的位置 2) scroll : 不做动画直接把背景放回原位
	 * 3) scrollSmooh : 执行动画让背景逐步回到原位
	 * 
	 */
	public enum PagerScrollType {
		keepState, scroll, scrollSmooh;
	}

	/**
	 * 让top层逐步回到原位的Thread
	 */
	private final class UIThread extends Thread {

		@Override
		public void run() {
			// 每次移动30像素
			final int stepScroll = 30;
			// Positive distance back to rest, e.g. margin -100 gives 100, so 100 / 30 = 3 steps
			// are posted and the closing 101 message covers the remaining 10.
			final int scrollAuto = -paramsIvTopBackground.topMargin;

			for (int i = 0; i < scrollAuto / stepScroll; ++i) {
				uiHandler.setDistanceY(stepScroll);
				uiHandler.sendEmptyMessage(100);
				// A 10 ms pause between posts paces the animation on the main thread.
				SystemClock.sleep(10);
			}

			uiHandler.sendEmptyMessage(101);
		}

	}

	/**
	 * 回复view位置的handler
	 */
	private final class UIHandler extends Handler {

		/**
		 * distanceY is set by UIThread before each post, always to 30.
		 */
		int distanceY, indicatorScrollDistanceCurr;

		@Override
		public void handleMessage(Message msg) {

			// 此时布局的状态为：正在下滑
			isFloated = false;

			// min keeps the margin at or below 0, so a step never pushes the header below rest.
			paramsIvTopBackground.topMargin = Math.min(0, paramsIvTopBackground.topMargin + distanceY);

			// 回复状态了
			if (msg.what == 101) {
				// Message 101 forces the rest position no matter how many steps ran.
				paramsIvTopBackground.topMargin = 0;
			}

			rel_background.setLayoutParams(paramsIvTopBackground);

			// 计算indicator位置
			float totalDistance = titleHeight - rel_background.getHeight();

			// 当前偏移针对总距离的比例
			float currentDistance = paramsIvTopBackground.topMargin;

			// Ratio of the current margin to the full collapse: margin -90 over 168 - 600 = -432
			// gives about 0.21, and 0 at rest.
			float progress = Math.abs(currentDistance / totalDistance);
			// Scaled from the maximum recorded at the last ACTION_DOWN and sent directly, without
			// updating the outer progress field.
			indicatorScrollDistanceCurr = (int) (indicatorScrollDistanceMax * progress);

			// 同步到indicator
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
}
