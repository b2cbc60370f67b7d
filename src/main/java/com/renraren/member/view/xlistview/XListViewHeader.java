/*
 * Header view whose inflated container starts 0 px high. XListView grows it with the pull through
 * setVisiableHeight, and compares that height with getContentHeight to decide whether a release
 * should refresh. setState swaps the arrow for the progress view, sets the hint text, and turns
 * the arrow up or back down with 180 ms rotations. mState remembers the previous state so the
 * right turn is played.
 */
package com.renraren.member.view.xlistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renraren.member.R;

/**
 * Pull-down header of the refreshing lists: an arrow that turns when the pull is far enough, a
 * hint text and the last refresh time. Its visible height follows the finger.
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private static final int ROTATE_ANIM_DURATION = 180;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mState = STATE_NORMAL;
	private final Animation mRotateUpAnim;
	private final Animation mRotateDownAnim;

	public XListViewHeader(Context context) {
		super(context);
		// The header starts collapsed: the container is 0 px high and grows with the pull.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Aligns the container to the bottom edge of this layout.
		setGravity(Gravity.BOTTOM);
		// findViewById on this view also searches the container added above.
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
		mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		// Fill-after keeps the arrow in its rotated position once the animation ends.
		mRotateUpAnim.setFillAfter(true);
		mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
	}

	public void setState(int state) {
		// Repeating the same state does nothing, so the move handler can call this on every step
		// without restarting the arrow animation.
		if (state == mState)
			return;
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			// Only a return from ready plays the downward turn; coming from refreshing, the arrow
			// was never rotated, so its animation is just cleared.
			if (mState == STATE_READY)
				mArrowImageView.startAnimation(mRotateDownAnim);
			else
				mArrowImageView.clearAnimation();
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(mRotateUpAnim);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		default:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mState = state;
	}

	public int getState() {
		return mState;
	}

	public void setRefreshTime(String time) {
		mTimeTextView.setText(time);
	}

	/** The content's natural height: how far the header must be pulled to refresh. */
	public int getContentHeight() {
		View content = findViewById(R.id.xlistview_header_content);
		int h = content.getHeight();
		// Before the first layout the content has no height, so it is measured without limits to
		// get its natural height.
		if (h == 0) {
			content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = content.getMeasuredHeight();
		}
		return h;
	}

	public void setContentVisible(boolean visible) {
		findViewById(R.id.xlistview_header_content).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights are clamped to 0, so pushing the header above closed leaves it closed.
		lp.height = Math.max(0, height);
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the layout param set by setVisiableHeight rather than a measured height, so it
		// reads 0 from construction on.
		return mContainer.getLayoutParams().height;
	}
}
