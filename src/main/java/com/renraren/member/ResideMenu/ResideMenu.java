/*
 * Hosts a menu layout underneath an activity's own view and animates that view aside to reveal one
 * of two menu columns. The fields opened and openDirection hold the current menu state, while
 * downX, tapOnContent and swipeClosed carry one touch gesture from its ACTION_DOWN to its end.
 * attachToActivity must run before the menu can open, because openMenu does nothing while content
 * is null.
 */
package com.renraren.member.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renraren.member.GlobalConstants;
import com.renraren.member.R;
import com.renraren.member.util.GlideCircleTransform;

import java.util.HashSet;
import java.util.Set;

/**
 * Side menu behind the activity: attachToActivity moves the activity's view into this layout
 * above the menu. openMenu shrinks and slides the activity view aside (tilted when 3D is on) to
 * show the menu of that side; a tap on the shrunk activity view closes the menu. Horizontal
 * swipes open and close it unless that direction is disabled.
 */
public class ResideMenu extends FrameLayout {

	/**
	 * Side values used by addMenuItem, openMenu and disabledSwipe; swipe maps a rightward drag (dx
	 * > 0) to DIRECTION_LEFT.
	 */
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;
	private static final int ANIM_DURATION = 250;

	private final ImageView background;
	private final View zhe;
	private final View leftHolder, rightHolder;
	private final LinearLayout leftMenu, rightMenu;
	private final ImageView headImg;
	private final TextView userName;
	private View content;
	private boolean opened;
	private int openDirection;
	private float scaleValue = 0.5f;
	private boolean use3D;
	/**
	 * Only consulted while the menu is closed, so a disabled side can still be closed by swiping.
	 */
	private final Set<Integer> disabledSwipe = new HashSet<Integer>();
	private float downX;
	private boolean tapOnContent;
	/**
	 * Set once a swipe has closed the menu, so later moves of the same gesture cannot reopen it;
	 * cleared on ACTION_DOWN.
	 */
	private boolean swipeClosed;

	public ResideMenu(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_custom, this, true);
		background = (ImageView) findViewById(R.id.img);
		zhe = findViewById(R.id.reside_zhe);
		leftHolder = findViewById(R.id.sv_menu_holder);
		rightHolder = findViewById(R.id.sv_right_menu);
		leftMenu = (LinearLayout) findViewById(R.id.layout_item_menu);
		rightMenu = (LinearLayout) findViewById(R.id.layout_icon_menu);
		headImg = (ImageView) findViewById(R.id.head_img);
		userName = (TextView) findViewById(R.id.tv_name);
		leftHolder.setVisibility(View.GONE);
		rightHolder.setVisibility(View.GONE);
	}

	public void attachToActivity(Activity activity) {
		// Moves the decor's first child into this layout and puts this layout in its place; the
		// menu views were inflated first, so the content added after them draws on top.
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void addMenuItem(ResideMenuItem item, int direction) {
		(direction == DIRECTION_RIGHT ? rightMenu : leftMenu).addView(item);
	}

	/** Shows the signed-in user's avatar and name at the top of the menu. */
	public void initData() {
		userName.setText(GlobalConstants.USER_NAME == null ? "" : GlobalConstants.USER_NAME);
		if (GlobalConstants.USER_AVATAR != null && GlobalConstants.USER_AVATAR.length() > 0) {
			Glide.with(getContext()).load(GlobalConstants.USER_AVATAR).transform(new GlideCircleTransform(getContext()))
					.placeholder(R.drawable.portrait_img).error(R.drawable.portrait_img).into(headImg);
		} else {
			headImg.setImageResource(R.drawable.portrait_img);
		}
	}

	public void setBackground(int imageRes) {
		background.setImageResource(imageRes);
	}

	/** Tints the menu background with the skin's mask colour at the given opacity (0..1, or percent). */
	public void setBackgroundZhe(String opacity, String color) {
		try {
			zhe.setBackgroundColor(Color.parseColor(color));
			float alpha = Float.parseFloat(opacity);
			// Values above 1 are read as percent: "40" gives 0.4, while "0.4" stays 0.4. A bad
			// colour or number lands in the catch and hides the mask.
			zhe.setAlpha(alpha > 1f ? alpha / 100f : alpha);
			zhe.setVisibility(View.VISIBLE);
		} catch (RuntimeException e) {
			zhe.setVisibility(View.GONE);
		}
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void setUse3D(boolean use3D) {
		this.use3D = use3D;
	}

	public void setSwipeDirectionDisable(int direction) {
		disabledSwipe.add(direction);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openMenu(int direction) {
		if (content == null) {
			return;
		}
		opened = true;
		openDirection = direction;
		leftHolder.setVisibility(direction == DIRECTION_LEFT ? View.VISIBLE : View.GONE);
		rightHolder.setVisibility(direction == DIRECTION_RIGHT ? View.VISIBLE : View.GONE);
		// getWidth is 0 before the first layout, so the display width stands in.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		float sign = direction == DIRECTION_LEFT ? 1f : -1f;
		// The pivot sits at the edge of the opening side. With a width of 1080 and scaleValue 0.5,
		// opening left shrinks content toward x 0 and then shifts it right by 648 px, uncovering
		// the left menu.
		content.setPivotX(direction == DIRECTION_LEFT ? 0 : width);
		content.setPivotY(content.getHeight() / 2f);
		content.animate().scaleX(scaleValue).scaleY(scaleValue).translationX(sign * width * 0.6f)
				.rotationY(use3D ? -sign * 10f : 0f).setDuration(ANIM_DURATION).start();
	}

	public void closeMenu() {
		opened = false;
		if (content != null) {
			content.animate().scaleX(1f).scaleY(1f).translationX(0f).rotationY(0f).setDuration(ANIM_DURATION)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							// openMenu may run during this animation, and hiding the holders then
							// would hide the menu that was just opened.
							if (!opened) {
								leftHolder.setVisibility(View.GONE);
								rightHolder.setVisibility(View.GONE);
							}
						}
					}).start();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only a down inside the shrunk content's hit rect is intercepted while open; onTouchEvent
		// then closes the menu on ACTION_UP.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			swipeClosed = false;
			tapOnContent = opened && contentContains(ev);
			return tapOnContent;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// Once swipe acts, returning true takes the gesture away from the children.
			return swipe(ev.getX() - downX);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			swipe(ev.getX() - downX);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && tapOnContent && opened) {
			closeMenu();
		}
		// Returning true keeps the rest of the gesture coming here.
		return true;
	}

	private boolean contentContains(MotionEvent ev) {
		Rect r = new Rect();
		content.getHitRect(r);
		return r.contains((int) ev.getX(), (int) ev.getY());
	}

	private boolean swipe(float dx) {
		// At density 3 the threshold is 180 px.
		float threshold = 60 * getResources().getDisplayMetrics().density;
		if (swipeClosed || Math.abs(dx) < threshold) {
			return false;
		}
		int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
		// A drag away from the open side closes the menu: with the left menu open, a leftward drag
		// maps to DIRECTION_RIGHT. tapOnContent is cleared so the following ACTION_UP does not
		// call closeMenu a second time.
		if (opened && direction != openDirection) {
			tapOnContent = false;
			swipeClosed = true;
			closeMenu();
			return true;
		}
		if (!opened && !disabledSwipe.contains(direction)) {
			openMenu(direction);
			return true;
		}
		return false;
	}
}
