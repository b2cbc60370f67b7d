package com.renraren.member.view.pickerview.listener;

/**
 * Callback told the index of the item a wheel has selected.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
