// Stand-in for the Android-PullToRefresh ILoadingLayout: the texts of a pull-to-refresh loading view.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
	/** A second line under the label, e.g. the time of the last refresh. */
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
