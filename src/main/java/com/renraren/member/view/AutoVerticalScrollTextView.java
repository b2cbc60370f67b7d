/*
 * Rolls through the titles of a list in a single-line TextSwitcher, moving to the next one every
 * three seconds. A main-thread Runnable reschedules itself while the list holds at least two
 * entries. setData and onAttachedToWindow restart it, and detaching stops it.
 */
package com.renraren.member.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renraren.member.bean.GameContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line headline ticker: every few seconds the next title of the data list rolls in from below.
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final long INTERVAL = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<GameContentBean> data = new ArrayList<GameContentBean>();
	/**
	 * Position in data of the title shown last.
	 */
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With zero or one entries nothing rolls and the chain ends; it starts again only
			// through setData or a reattach.
			if (data.size() > 1) {
				// Wraps around: with 3 entries, index 2 becomes 0.
				index = (index + 1) % data.size();
				setText(data.get(index).title == null ? "" : data.get(index).title);
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public AutoVerticalScrollTextView(Context context) {
		this(context, null);
	}

	public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFactory(this);
		setInAnimation(slide(1f, 0f));
		setOutAnimation(slide(0f, -1f));
	}

	/**
	 * Offsets are fractions of the view's own height: the incoming line moves from 1 to 0 (from
	 * below into place) and the outgoing line from 0 to -1 (upward), each over 400 ms.
	 */
	private static Animation slide(float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(400);
		return a;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setSingleLine(true);
		t.setGravity(Gravity.CENTER_VERTICAL);
		return t;
	}

	public void setText(String text) {
		super.setText(text);
	}

	public void setData(List<GameContentBean> list) {
		// Dropping the pending run first keeps a single chain; repeated calls would otherwise
		// stack chains and speed up the rolling.
		handler.removeCallbacks(next);
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		index = 0;
		handler.postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the self-posting chain so it does not keep running while the view is off screen.
		handler.removeCallbacks(next);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears the chain that setData may already have posted, so attaching never runs two
		// chains at once.
		handler.removeCallbacks(next);
		handler.postDelayed(next, INTERVAL);
	}
}
