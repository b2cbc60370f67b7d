package com.renraren.member.view.pickerview.adapter;

/**
 * Gives a wheel its items by position and finds an item's position.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
