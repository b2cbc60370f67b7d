/*
 * Shows the selected option's "name  value" text. A tap on the view opens a PopupWindow under it
 * with a ListView over the same items list. Picking a row updates the text, closes the popup and
 * calls ClickCallback.back with the position and item. The list is read from the items field when
 * the popup is built, so setItemsData must run before the user opens it to show current data.
 */
package com.renraren.member.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renraren.member.R;
import com.renraren.member.bean.GuessBean;
import com.renraren.member.callback.ClickCallback;

import java.util.ArrayList;

/**
 * Drop-down selector of guess options: shows the chosen option; a tap opens a list of all options
 * under it, and picking one shows it and reports back(position, item) to the callback.
 */
public class XCDropDownListView extends LinearLayout {
	private final TextView selectedText;
	private PopupWindow popupWindow;
	private ArrayList<GuessBean.Item> items = new ArrayList<GuessBean.Item>();
	private ClickCallback call;

	public XCDropDownListView(Context context) {
		this(context, null);
	}

	public XCDropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.dropdownlist_view, this, true);
		selectedText = (TextView) findViewById(R.id.compound);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same tap opens the popup or closes it, depending on whether it is already
				// showing.
				if (popupWindow != null && popupWindow.isShowing())
					popupWindow.dismiss();
				else
					showPopupWindow();
			}
		});
	}

	public void setCall(ClickCallback call) {
		this.call = call;
	}

	public void setItemsData(ArrayList<GuessBean.Item> items, int selected) {
		// A null list becomes an empty one, so size and get calls elsewhere need no null checks.
		this.items = items == null ? new ArrayList<GuessBean.Item>() : items;
		showItem(selected);
	}

	private void showItem(int position) {
		// An index outside the list, such as -1 or one past the end, clears the text instead of
		// throwing.
		if (position >= 0 && position < items.size()) {
			GuessBean.Item item = items.get(position);
			selectedText.setText(item.getName() + "  " + item.getValue());
		} else {
			selectedText.setText("");
		}
	}

	private void showPopupWindow() {
		// A new popup and adapter are built on every open, so the list always reflects the current
		// items.
		View content = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_popupwindow, null);
		ListView listView = (ListView) content.findViewById(R.id.lv);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.dropdownlist_item_view, parent, false);
				GuessBean.Item item = items.get(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName() + "  " + item.getValue());
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showItem(position);
				popupWindow.dismiss();
				// The callback comes last, after the text is updated and the popup is closed.
				if (call != null)
					call.back(position, items.get(position));
			}
		});
		// The popup matches this view's width and is focusable. Its transparent background with
		// outside touch lets a tap outside the popup dismiss it.
		popupWindow = new PopupWindow(content, getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(this);
	}
}
