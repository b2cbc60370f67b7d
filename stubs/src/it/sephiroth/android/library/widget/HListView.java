// Stand-in for the HListView library's horizontal list: the adapter's views in one scrollable row, rebuilt when the
// adapter's data changes; a tap on an item view calls the item-click listener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	/** View type of each view in the row, by position. */
	private final List<Integer> mTypes = new ArrayList<Integer>();
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(mObserver);
		populate();
	}

	/** Binds every item; views already in the row are passed back as convert views when the type matches. */
	private void populate() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < mRow.getChildCount() ? mRow.getChildAt(i) : null;
			int type = mAdapter.getItemViewType(i);
			boolean reusable = old != null && mTypes.get(i) == type;
			View view = mAdapter.getView(i, reusable ? old : null, mRow);
			if (view != old) {
				if (old != null) mRow.removeViewAt(i);
				mRow.addView(view, i);
			}
			if (i < mTypes.size()) mTypes.set(i, type);
			else mTypes.add(type);
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, mAdapter.getItemId(position));
				}
			});
		}
		while (mRow.getChildCount() > count) {
			mRow.removeViewAt(count);
			mTypes.remove(count);
		}
	}
}
