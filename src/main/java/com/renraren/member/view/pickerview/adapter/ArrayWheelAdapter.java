package com.renraren.member.view.pickerview.adapter;

import java.util.ArrayList;

/**
 * Wheel adapter over a list.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

	private final ArrayList<T> items;

	/**
	 * @param length the longest text the wheel shows (kept for the picker's sizing, not a limit on items)
	 */
	public ArrayWheelAdapter(ArrayList<T> items, int length) {
		this.items = items == null ? new ArrayList<T>() : items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public T getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index) : null;
	}

	@Override
	public int indexOf(T o) {
		return items.indexOf(o);
	}
}
