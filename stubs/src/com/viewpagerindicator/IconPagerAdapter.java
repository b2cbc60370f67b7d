// Stand-in for the ViewPagerIndicator IconPagerAdapter: a pager adapter that also gives an icon per page.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}
