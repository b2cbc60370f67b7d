/*
 * Shows a three-page intro pager over full-screen backgrounds, with an indicator image that
 * follows the selected page. The page views are built once into views before the adapter receives
 * that list, and the adapter adds and removes those same objects as pages come and go. The screen
 * closes with RESULT_OK from the last page's submit button or its enclosing layout, and the back
 * key is consumed, so those two views are the way out.
 */
package com.renraren.member.ji.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renraren.member.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SlideActivity extends Activity {
    ImageLoadingListener animateFirstListener;
    DisplayImageOptions options;
    /**
     * onPageSelected indexes this array with the page number, so it needs an entry for each page;
     * three pages reach indexes 0 to 2.
     */
    private Drawable[] drawables;
    private ViewPager mPager;
    private View mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide);
        init();
    }

    /**
     * Filled by initView before the adapter is built; list order is page order.
     */
    private List<View> views = new ArrayList<View>();

    /**
     * Each page is inflated and given its own background; guide3 is the third page.
     */
    private void initView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View guide0 = getLayoutInflater().inflate(R.layout.slide0, null);
        guide0.setLayoutParams(layoutParams);
        guide0.setBackgroundResource(R.drawable.slide0);
        View guide1 = getLayoutInflater().inflate(R.layout.slide1, null);
        guide1.setLayoutParams(layoutParams);
        guide1.setBackgroundResource(R.drawable.slide1_1);
        View guide3 = getLayoutInflater().inflate(R.layout.slide3, null);
        guide3.setLayoutParams(layoutParams);
        guide3.setBackgroundResource(R.drawable.slide2_2);

        // Both the button and its enclosing layout finish with RESULT_OK, so a tap on either one
        // closes the screen.
        guide3.findViewById(R.id.submit).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        guide3.findViewById(R.id.submit_lay).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        views.add(guide0);
        views.add(guide1);
        views.add(guide3);
    }

    /**
     * initView must run before the adapter is constructed, because getCount reads the list's size.
     */
    private void init() {
        mPager = (ViewPager) findViewById(R.id.viewPager);
        drawables = new Drawable[]{
                getResources().getDrawable(R.drawable.indicator0),
                getResources().getDrawable(R.drawable.indicator1),
                getResources().getDrawable(R.drawable.indicator2),
                getResources().getDrawable(R.drawable.indicator3),
        };
        mIndicator = findViewById(R.id.indicator);
        // Set here because onPageSelected is not called for the starting page.
        mIndicator.setBackgroundDrawable(drawables[0]);

        initView();
        SlidePagerAdapter adapter = new SlidePagerAdapter(views);
        mPager.setAdapter(adapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                mIndicator.setBackgroundDrawable(drawables[arg0]);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Holds the prebuilt views; pages are added and removed, never re-created.
     */
    private static class SlidePagerAdapter extends PagerAdapter {

        private List<View> mListViews;

        public SlidePagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same prebuilt view; it stays in mListViews for when the page returns.
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added at index 0 and returned as the page key, matching the identity
            // test in isViewFromObject.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes it without calling the default handling, so the screen
        // does not close on back.
        return (keyCode == KeyEvent.KEYCODE_BACK) ? true : super.onKeyDown(keyCode, event);
    }

}
