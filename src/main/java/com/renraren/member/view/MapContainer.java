/*
 * Keeps touch gestures that start inside it from being taken over by outer scrolling views. While
 * a gesture runs, it tells the registered ScrollView and XListView not to intercept and stops the
 * two float title layouts from sliding, then releases both on up or cancel. Every outer view is
 * optional and set through its own setter, and null ones are skipped. The container never
 * intercepts for itself, so its children still get the events.
 */
package com.renraren.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.renraren.member.chat.view.PersonFloatTitleLayout;
import com.renraren.member.view.floattitlelayout.FloatTitleLayout;
import com.renraren.member.view.xlistview.XListView;

public class MapContainer extends RelativeLayout {
	/**
	 * 可以达到分离触摸事件的目的 设置ScrollView的Touch事件
	 */

	private ScrollView scrollView;
	private XListView xListView;
	private FloatTitleLayout floatTitleLayout;
	private PersonFloatTitleLayout personFloatTitleLayout;

	public MapContainer(Context context) {
		super(context);
	}

	public MapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setScrollView(ScrollView scrollView) {
		this.scrollView = scrollView;
	}
	
	public void setxListView(XListView xListView) {
		this.xListView = xListView;
	}

	public void setFloatTitleLayout(FloatTitleLayout floatTitleLayout) {
		this.floatTitleLayout = floatTitleLayout;
	}

	public void setPersonFloatTitleLayout(PersonFloatTitleLayout personFloatTitleLayout) {
		this.personFloatTitleLayout = personFloatTitleLayout;
	}

	/**
	 * Every event except ACTION_UP and ACTION_CANCEL tells the attached scroll views not to intercept
	 * and stops the float title layouts sliding, so a drag inside this container stays here.
	 * ACTION_UP and ACTION_CANCEL lift both. Returning false leaves events flowing to the children.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// getAction keeps pointer-index bits, so secondary-pointer actions land in the default
		// branch.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(scrollView!=null)
				scrollView.requestDisallowInterceptTouchEvent(false);
			if(xListView!=null)
				xListView.requestDisallowInterceptTouchEvent(false);
			if (floatTitleLayout != null)
				floatTitleLayout.setSliding(true);
			if (personFloatTitleLayout != null)
				personFloatTitleLayout.setSliding(true);
			break;
		default:
			if(scrollView!=null)
				scrollView.requestDisallowInterceptTouchEvent(true);
			if(xListView!=null)
				xListView.requestDisallowInterceptTouchEvent(true);
			if (floatTitleLayout != null)
				floatTitleLayout.setSliding(false);
			if (personFloatTitleLayout != null)
				personFloatTitleLayout.setSliding(false);
			break;
		}
		return false;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming events here, including the down event, keeps a gesture that no child handles
		// inside this container instead of passing it to the parent.
		return true;
	}
}
