/*
 * Hosts a collapsing header: it inflates a header image, a tab indicator and a view pager into
 * itself, then drives them from dispatchTouchEvent. Vertical drags are intercepted to move the
 * image by a negative topMargin. The header collapses until the indicator's top reaches
 * statusHeight + titleHeight on screen (the floated state), and expands back until the margin
 * returns to 0. Once floated, upward drags pass to the child pages; a downward drag expands the
 * header only after the host has reported through setChildOnTop that the child is scrolled to its
 * top. Each change is reported as distance and progress through OnFloatTitleScrollListener. On
 * page selection the header can instead be reset at once or stepped back from a worker thread
 * through UIHandler.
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

import java.lang.reflect.Method;

@SuppressLint({"InflateParams", "Recycle", "HandlerLeak"})
public class GirlFriendFloatTitleLayout extends LinearLayout {
    // Compared against velocities computed in pixels per 50 ms, so 300 here equals 6000 pixels per
    // second; a faster vertical move counts as a fling that snaps the header fully open or fully
    // closed.
    private final static float yVelocityMax = 300;
    private Context context;
    private int statusHeight;//状态栏高度

    private ViewGroup bodyView;//根布局

    private int locationIvTopBackgroundYInScreen;//mIvTopBackground在屏幕中的y坐标
    private int[] locationIvTopBackground;                // mTopBACK的位置坐标

    private int matchParent;
    private int IvTopBackgroundHeight;
    private RelativeLayout.LayoutParams paramsIvTopBackground;//顶部图片的LayoutParams

    private int[] locationIndicator;//指示器title的位置坐标
    private int locationIndicatorYInScreen;//指示器title在屏幕中的y坐标

    private float lastY;//最后的纵坐标
    private float progress;//滚动条滚动进度
    private VelocityTracker velocityTracker;//手指滑动的速度监听器
    private float lastX;//最后的横坐标
    private float distanceX;//与上次手指触点的x差值   即 x方向滑动的跨度
    private float distanceY;//与上次手指触点的y差值  即 y方向滑动的跨度
    private boolean isChildOnTop;//用于判定收否到了子view对顶
    private boolean canChildPullDown;//子view是否可以继续向下滚动。false为不可滚动
    private boolean isFloated;//是否已悬浮
    private ViewPager.OnPageChangeListener onPageChangeListener;                    //viewpager 的滚动监听
    private int indicatorScrollDistanceMax;                                            // INDICATOR最大偏移像素值
    private OnFloatTitleScrollListener onFloatTitleScrollListener;                    //滚动接口
    private PagerScrollType pagerScrollType;                                            //ViewPager 切换联动方式（类型）
    private int titleHeight;
    private UIHandler uiHandler;                                                        //UI线程handler
    private TitleFragmentPagerAdapter adapter;                                    //ViewPagerAdapter

    public TabPageIndicatorTest indicator;//指示器
    public CustomViewPager viewPager;//viewPager

    private ImageView ivTopBackground;//头图
    //用于控制自身是否可以滑动
    private boolean isSliding = true;

    public GirlFriendFloatTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    public GirlFriendFloatTitleLayout(Context context) {
        super(context);
        this.context = context;
        initView(null);
    }

    //初始化页面
    private void initView(AttributeSet attrs) {
        //用于测量顶部图片
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FloatTitleLayout);
        // Index 0 of the FloatTitleLayout styleable gives the expanded header height in pixels;
        // with no attributes, as in the one-argument constructor, it falls back to 0.
        IvTopBackgroundHeight = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
        uiHandler = new UIHandler();
        matchParent = LayoutParams.MATCH_PARENT;
        // Default collapsed title bar height of 56 dp, for example 168 px at density 3;
        // setTitleHeight can replace it.
        titleHeight = (int) dp2Px(56);
        // Can be -1 when neither lookup in getStatusBarHeight succeeds, which then shifts every
        // screen-position comparison by that amount.
        statusHeight = getStatusBarHeight();
        isFloated = false;
        canChildPullDown = false;
        // Both -1 values are only placeholders; each ACTION_DOWN overwrites them before any
        // ACTION_MOVE reads them.
        lastX = -1;
        lastY = -1;
        pagerScrollType = PagerScrollType.keepState;
        locationIvTopBackground = new int[2];
        locationIndicator = new int[2];
        // Inflated with no parent, so the root's layout attributes from XML are not applied; the
        // view gets its layout params when addView attaches it below.
        bodyView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_float_title_layout, null);
        //转换成一个动态的View
        ivTopBackground = (ImageView) bodyView.findViewById(R.id.iv_top_background);
        //设置图片的填充类型
        ivTopBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        //获取布局
        paramsIvTopBackground = new RelativeLayout.LayoutParams(matchParent, IvTopBackgroundHeight);
        //设置图片填充布局
        ivTopBackground.setLayoutParams(paramsIvTopBackground);
        //初始化界面指示器
        indicator = (TabPageIndicatorTest) bodyView.findViewById(R.id.indicator);
        //初始化viewpager
        viewPager = (CustomViewPager) bodyView.findViewById(R.id.viewpager);
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        //设置viewPager的滑动监听事件
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        //将根布局注册到本布局中
        addView(bodyView);
    }

    /**
     * 跳转到指定页
     */
    public void seleced() {
        // Selects the second tab, index 1, through the indicator rather than the pager directly.
        indicator.setCurrentItem(1);
    }

    /**
     * @param sliding 此类是否可以滑动
     */
    public void setSliding(boolean sliding) {
        isSliding = sliding;
    }

    /***
     * 用于控制ViewPager和TabLayout的滑动事件的拦截
     *
     * @param event
     * @return
     */

    /**
     * 1.重写父类onTouch事件
     * 2.根据手机事件进行判断,进行View的位置布局调动
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With sliding turned off, every event skips the header logic and goes straight to the
        // default dispatch at the end.
        if (isSliding) {
            //获取顶部布局位置,用于设置布局位置
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 获取 mIvTopBackground 在 Window 中的绝对位置
                ivTopBackground.getLocationOnScreen(locationIvTopBackground);
                locationIvTopBackgroundYInScreen = locationIvTopBackground[1];
                // 获取速度监听
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                // A fresh tracker is obtained for each gesture, after recycling the previous one,
                // so velocities never mix samples from two gestures.
                velocityTracker = VelocityTracker.obtain();
                lastX = event.getRawX();
                lastY = event.getRawY();

                // Re-syncs the stored margin with where the image really is at gesture start:
                // screen y minus status bar height, for example y 60 with a 60 px status bar gives
                // margin 0, and y -300 gives -360.
                paramsIvTopBackground.topMargin = locationIvTopBackgroundYInScreen - statusHeight;
                // 计算 INDICATOR 最大滚动距离
                indicatorScrollDistanceMax = ivTopBackground.getHeight() - titleHeight;
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {     // 2 . 进行页面的动画
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(50);    //速度单位为：像素／50毫秒
                // Velocity of pointer id 0 in pixels per 50 ms; it is negative when the finger
                // moves up.
                float yv = velocityTracker.getYVelocity(0);              //参数对应速度的id
                //获取INDICATOR在屏幕中的位置，修正isFloated标识符
                //获取INDICATOR在屏幕中的位置
                indicator.getLocationOnScreen(locationIndicator);
                locationIndicatorYInScreen = locationIndicator[1];

                // 获取 mIvTopBackground 在 Window 中的绝对位置
                ivTopBackground.getLocationOnScreen(locationIvTopBackground);
                locationIvTopBackgroundYInScreen = locationIvTopBackground[1];
                // 拖动方向 距离
                distanceX = lastX - event.getRawX();
                // Positive distanceY means the finger moved up since the last event, and the last
                // coordinates are replaced right after so each move measures only its own step.
                distanceY = lastY - event.getRawY();
                lastY = event.getRawY();
                lastX = event.getRawX();

                //修正isFloated标识符 -- 如果INDICATOR开始向下滑动，则修正isFloated为false
                if ((titleHeight + statusHeight) >= locationIndicatorYInScreen) {
                    isFloated = true;
                } else if ((titleHeight + statusHeight) < locationIndicatorYInScreen) {
                    isFloated = false;
                }
                // 向左或向右滑动时，返回点击事件
                if (Math.abs(distanceX) > Math.abs(distanceY * 0.8)) {
                    return super.dispatchTouchEvent(event);
                } else {                    // 纵向滑动时
                    // Finger moving up while the header is not yet collapsed: the header shrinks
                    // and the event is consumed.
                    if (!isFloated && distanceY > 0) {    //---->FLOAT向上滑动且INDICATOR未滑至顶端---->的逻辑
                        //如果手指纵向滑动方向为上 且 手指在屏幕上的上下滑动速度大于指定值
                        if (yv < -yVelocityMax) {
                            int indicatorScrollDistanceCurr;
                            // At margin 0 the jump is the whole collapse, titleHeight minus image
                            // height, for example 168 - 600 = -432; otherwise it is the remaining
                            // gap between the indicator and its floated line, also negative.
                            if (paramsIvTopBackground.topMargin == 0) {
                                distanceY = (titleHeight - ivTopBackground.getHeight());
                                indicatorScrollDistanceCurr = indicatorScrollDistanceMax;
                            } else {
                                distanceY = (-locationIndicatorYInScreen + titleHeight + statusHeight);
                                indicatorScrollDistanceCurr = indicatorScrollDistanceMax;
                            }
                            // distanceY is negative in both cases, so adding it moves the image
                            // and everything below it up by the full remaining amount.
                            paramsIvTopBackground.topMargin += (int) distanceY;
                            ivTopBackground.setLayoutParams(paramsIvTopBackground);
                            updateScrollProgress(indicatorScrollDistanceCurr);
                            isFloated = true;
                            // Returning true keeps this move from reaching the children, so the
                            // page content does not scroll at the same time.
                            return true;
                        } else if (yv >= -yVelocityMax) {
                            if (titleHeight + statusHeight + distanceY > locationIndicatorYInScreen) {
                                distanceY = locationIndicatorYInScreen - titleHeight - statusHeight;
                            }
                            paramsIvTopBackground.topMargin -= (int) distanceY;
                            ivTopBackground.setLayoutParams(paramsIvTopBackground);
                            int locationIndicatorYInScreenTrue = locationIndicatorYInScreen - (int) distanceY;
                            // The indicator rests at image height + statusHeight when expanded, so
                            // its predicted y after this move gives the distance travelled, for
                            // example 660 - (250 - 22) = 432, the full maximum.
                            int indicatorScrollDistanceCurr = (ivTopBackground.getHeight() + statusHeight) - locationIndicatorYInScreenTrue;
                            updateScrollProgress(indicatorScrollDistanceCurr);
                            return true;
                        }

                    } else if (!isFloated && distanceY < 0) {        //---->FLOAT向下滑动，在INDICATOR未向下滑出顶端时---->的逻辑
                        int indicatorScrollDistanceCurr = 0;
                        // Indicator at its resting y means the header is fully expanded; the down
                        // drag goes to the child only if a previous release set canChildPullDown,
                        // and is swallowed otherwise.
                        if (locationIndicatorYInScreen == ivTopBackground.getHeight() + statusHeight) {
                            //如果子WEBVIEW允许向下滚动，且WEB未到顶端，则执行WEB本身的向下滚动逻辑
                            if (canChildPullDown) {
                                return super.dispatchTouchEvent(event);
                            }
                            return true;
                        } else if (locationIndicatorYInScreen < ivTopBackground.getHeight() + statusHeight) {
                            // A fast downward fling snaps the header fully open with zero
                            // progress.
                            if (yv > yVelocityMax) {
                                paramsIvTopBackground.topMargin = 0;
                                indicatorScrollDistanceCurr = 0;
                            } else if (yv < yVelocityMax) {
                                // distanceY is negative here, so subtracting it moves the header
                                // down; if that would pass the resting y, the margin snaps to 0
                                // instead.
                                if (locationIndicatorYInScreen - (int) distanceY <= ivTopBackground.getHeight() + statusHeight) {
                                    paramsIvTopBackground.topMargin -= (int) distanceY;
                                    // For example resting y 660, indicator 400 and drag -30 give
                                    // 660 - 430 = 230 px still collapsed.
                                    indicatorScrollDistanceCurr = ivTopBackground.getHeight() + statusHeight - (locationIndicatorYInScreen - (int) distanceY);
                                } else {
                                    paramsIvTopBackground.topMargin = 0;
                                    indicatorScrollDistanceCurr = 0;
                                }
                            }
                            ivTopBackground.setLayoutParams(paramsIvTopBackground);
                            updateScrollProgress(indicatorScrollDistanceCurr);
                            return true;
                        }
                    } else if (isFloated && distanceY < 0 && isChildOnTop) {    //---->如果FLOAT悬浮且向下滑动且子滚动布局已到达顶端---->的逻辑
                        // The child reports it is at its top, so the header starts expanding;
                        // unlike the unfloated branches, the event is also dispatched to the
                        // children below.
                        canChildPullDown = false;
                        isFloated = false;
                        int indicatorScrollDistanceCurr = 0;
                        if (yv > yVelocityMax) {
                            paramsIvTopBackground.topMargin = 0;
                            indicatorScrollDistanceCurr = 0;
                        } else if (yv <= yVelocityMax) {
                            if (locationIndicatorYInScreen - (int) distanceY <= ivTopBackground.getHeight() + statusHeight) {
                                paramsIvTopBackground.topMargin -= (int) distanceY;
                                indicatorScrollDistanceCurr = ivTopBackground.getHeight() + statusHeight - (locationIndicatorYInScreen - (int) distanceY);
                            } else {
                                // In this branch the header is back at rest: margin 0 and progress 0.
                                paramsIvTopBackground.topMargin = 0;
                                indicatorScrollDistanceCurr = 0;
                            }
                        }
                        ivTopBackground.setLayoutParams(paramsIvTopBackground);
                        updateScrollProgress(indicatorScrollDistanceCurr);
                        return super.dispatchTouchEvent(event);
                    } else if (isFloated && distanceY > 0) {    //---->当上滑且子布局允许继续上滑时的逻辑
                        canChildPullDown = false;
                        return super.dispatchTouchEvent(event);
                    }
                }
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                // The first release while the header is fully expanded only turns on
                // canChildPullDown and passes the ACTION_UP on. From the next gesture on, downward
                // drags at rest go to the child.
                if (locationIndicatorYInScreen == ivTopBackground.getHeight() + statusHeight) {
                    //如果子WEBVIEW尚未允许向下滚动，则置子WEBVIEW可向下滚动的标识符为允许 且 不拦截UP事件
                    if (!canChildPullDown) {
                        canChildPullDown = true;
                        return super.dispatchTouchEvent(event);
                    }
                } else if (locationIndicatorYInScreen < ivTopBackground.getHeight() + statusHeight) {
                    //如果已到达顶部，重置子WEV 可向下滚动的状态标识
                    canChildPullDown = false;
                }
            }
            // Runs for every event handled with sliding on, including DOWN and UP, so the next
            // move measures from this point.
            lastY = event.getRawY();
        }
        // Any event not already consumed or returned above gets the normal ViewGroup dispatch.
        return super.dispatchTouchEvent(event);
    }

    //用于平滑向下滚动
    private final class UIHandler extends Handler {
        /**
         * Step size in pixels for the next message, written by UIThread before each send; it is a
         * field, so each message uses the value current when it is handled.
         */
        int distanceY;                                            //向下滑的距离
        int indicatorScrollDistanceCurr;                        //Indicator滑动当前距离

        public void setDistanceY(int distanceY) {
            this.distanceY = distanceY;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any step toward the expanded state leaves the header no longer floated.
            isFloated = false;
            paramsIvTopBackground.topMargin = Math.min(0, paramsIvTopBackground.topMargin + distanceY);
            if (msg.what == 101) {
                paramsIvTopBackground.topMargin = 0;
            }
            ivTopBackground.setLayoutParams(paramsIvTopBackground);
            float totalDistance = titleHeight - ivTopBackground.getHeight();            //指示器向下的最大距离
            float topMargin = paramsIvTopBackground.topMargin;                            //顶部距离
            float progress = Math.abs(topMargin / totalDistance);
            indicatorScrollDistanceCurr = (int) (indicatorScrollDistanceMax * progress);
            if (onFloatTitleScrollListener != null) {
                onFloatTitleScrollListener.onFloatTitleScroll(indicatorScrollDistanceMax, indicatorScrollDistanceCurr, progress);
            }
        }
    }

    //更新滚动条进度
    private void updateScrollProgress(int indicatorScrollDistanceCurr) {
        // Nothing is computed or stored without a listener; with one, for example current 216 of
        // max 432 gives progress 0.5.
        if (onFloatTitleScrollListener != null) {
            // Until the first ACTION_DOWN sets indicatorScrollDistanceMax, it is 0, and progress
            // is then 0.
            progress = indicatorScrollDistanceMax == 0 ? 0 : ((float) indicatorScrollDistanceCurr / (float) indicatorScrollDistanceMax);
            onFloatTitleScrollListener.onFloatTitleScroll(
                    indicatorScrollDistanceMax,
                    indicatorScrollDistanceCurr,
                    progress);
        }
    }

    //用于设定子WEBVIEW所在listview是否早已到达顶部(早到达顶部则不允许WEBVIEW向下滚动)
    public void setChildOnTop(boolean isChildOnTop) {
        // Read only by the floated downward-drag branch, so the host must update it whenever its
        // scrolling child reaches or leaves its top.
        this.isChildOnTop = isChildOnTop;
    }

    // Only page selection matters here; scroll offsets and state changes are neither used nor
    // forwarded.
    private final class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (onPageChangeListener != null) {
                // The host listener set through setOnPageChangeListener receives only
                // onPageSelected.
                onPageChangeListener.onPageSelected(position);
            }
            // Immediate mode: the header opens fully in one layout pass and listeners get progress
            // 0.
            if (PagerScrollType.scroll == pagerScrollType) {                                    //切换页面后，item直接滚至顶端
                paramsIvTopBackground.topMargin = 0;
                ivTopBackground.setLayoutParams(paramsIvTopBackground);
                isFloated = false;
                updateScrollProgress(0);
            } else if (PagerScrollType.scrollSmooh == pagerScrollType) {                        //切换页面后，item从底滑入
                // Smooth mode: the header opens in 30 px steps posted from a separate thread.
                new UIThread().start();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final class UIThread extends Thread {
        @Override
        public void run() {
            // Reads the margin once at start and sends floor(-margin / 30) steps 10 ms apart, for
            // example margin -100 gives 3 steps to -10, then the final message 101 sets 0; a
            // margin of 0 sends only the final message.
            int distanceCount = 30;
            int distanceBalance = -paramsIvTopBackground.topMargin;
            for (int i = 0; i < distanceBalance / distanceCount; i++) {

                uiHandler.setDistanceY(distanceCount);
                uiHandler.sendEmptyMessage(100);

                SystemClock.sleep(10);
            }
            uiHandler.sendEmptyMessage(101);//next and top
        }
    }

    //获取状态栏高度
    private int getStatusBarHeight() {
        try {
            // Reads the platform's internal status bar dimension by reflection. If that fails, the
            // named resource is used; -1 only when neither can be read.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            // The field value read by reflection is a resource id, resolved to pixels on the next
            // line.
            int x = Integer.parseInt(c.getField("status_bar_height").get(o).toString());
            return context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return -1;
    }

    //将dp转换成像素
    private float dp2Px(float dp) {
        // Both constructors assign context before initView calls this, so the -1 result only
        // occurs if a null context was passed in.
        if (context == null) {
            return -1;
        } else {
            return dp * context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * 类描述:滑动监听借口
     */
    public interface OnFloatTitleScrollListener {
        /**
         * @param totalScrollDistance   最大滚动距离
         * @param currentScrollDistance 此刻滚动的距离
         * @param scrollProgress        滚动的百分比
         */
        void onFloatTitleScroll(int totalScrollDistance, int currentScrollDistance, float scrollProgress);
    }

    /**
     * 类描述:用于设置子滚动布局滚动的监听事件回调
     *
     * @param onFloatTitleScrollListener 监听回调事件
     */

    public void setOnFloatTitleScrollListener(OnFloatTitleScrollListener onFloatTitleScrollListener) {
        // The listener receives updates from drags, from immediate page resets and from every
        // UIHandler step.
        this.onFloatTitleScrollListener = onFloatTitleScrollListener;
    }

    /**
     * 类描述:
     * viewPager 切换联动方式（类型）
     */
    public enum PagerScrollType {
        /**
         * Default set in initView: switching pages leaves the header where it is.
         */
        keepState,                                        //保持原有的滑动状态
        scroll,                                                //切换页面后，item直接滚至顶端
        scrollSmooh                                        //切换页面后，item从底滑入
    }

    /**
     * 这个类用于对VIEWPAGER的联动
     */
    public void setOnTachListener(OnTouchListener listener) {
        // The listener goes on the pager only; this layout's dispatchTouchEvent still sees each
        // event first and may consume it.
        viewPager.setOnTouchListener(listener);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        // Stored for MyOnPageChangeListener, which forwards only onPageSelected to it.
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * 用于从activity中注册适配器
     *
     * @param adapter 适配器
     */
    public void setAdapter(TitleFragmentPagerAdapter adapter) {
        this.adapter = adapter;
        // The pager gets its adapter before the indicator is bound to it, so the indicator binds
        // to a pager that already has pages.
        viewPager.setAdapter(this.adapter);
        indicator.setViewPager(viewPager);
        // The indicator is made visible once the pager it is bound to has pages.
        indicator.setVisibility(VISIBLE);
    }

    /**
     * 类描述: 用于更换ImageView中的Image
     *
     * @param url 资源的Url
     */
    public void setBackGround(Context mcontext, String url) {
        // Loads the image at the url into the header image, caching on disk with
        // DiskCacheStrategy.ALL.
        Glide.with(mcontext).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivTopBackground);
    }


    /**
     * @param height 更换标题条的高度
     */
    public void setTitleHeight(float height) {
        // Converted from dp; the floated line and the collapse distance use the new value from the
        // next ACTION_DOWN.
        this.titleHeight = (int) dp2Px(height);
    }


    /**
     * @param bitmap 顶部待更换的背景图
     */
    public void setTopBackgroundBitmap(Bitmap bitmap) {
        ivTopBackground.setImageBitmap(bitmap);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears queued step messages with what 100 once the view leaves the window.
        uiHandler.removeMessages(100);
    }

    /**
     * 提供ImageView的句柄
     *
     * @return 顶部的Image控件
     */
    public ImageView getTopBackground() {
        // Returns the header image itself, so callers can change it directly.
        return ivTopBackground;
    }

    /**
     * 设置，切换页面后的滑动模式
     *
     * @param type 设置滑动的模式:
     *             第一：保持原来参数
     *             第二：直接相应联动
     *             第三：平滑过渡
     */
    public void setPagerScrollType(PagerScrollType type) {
        // Read on every page selection, so a change applies to the next switch.
        this.pagerScrollType = type;
    }

    /**
     * 获取某个View的高度
     *
     * @param view
     * @return
     */
    public int getViewHeight(View view) {
        // Calls onMeasure declared on the view's own runtime class, with width at most the
        // parent's measured width and unbounded height, then returns the measured height; if that
        // method is not declared there or the parent is missing, the exception is swallowed and
        // the previous measurement is returned.
        try {
            //具体参照系统源码
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(view, MeasureSpec.makeMeasureSpec(
                            ((View) view.getParent()).getMeasuredWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
        } catch (Exception e) {
        }
        return view.getMeasuredHeight();
    }
}
