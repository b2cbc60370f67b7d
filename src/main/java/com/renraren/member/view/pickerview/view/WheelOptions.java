/*
 * Drives a single wheel found inside a given view. setPicker looks the wheel up by id, feeds it
 * the item list through an array adapter and selects the first item. The label, cyclic and
 * current-item methods then act on that same wheel. setPicker must run before those methods,
 * because wv_option1 is only assigned there.
 */
package com.renraren.member.view.pickerview.view;

import android.view.View;

import com.renraren.member.R;
import com.renraren.member.view.pickerview.adapter.ArrayWheelAdapter;
import com.renraren.member.view.pickerview.lib.WheelView;

import java.util.ArrayList;

public class WheelOptions<T> {

    private View view;
    private WheelView wv_option1;

    private ArrayList<T> mOptions1Items;

    /**
     * Set by setPicker; getCurrentItems returns the same wheel position whether it is true or
     * false.
     */
    private boolean linkage = false;

    public WheelOptions(View view) {
        super();
        this.view = view;
        setView(view);
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setPicker(ArrayList<T> optionsItems) {
        setPicker(optionsItems, false);
    }

    public void setPicker(ArrayList<T> options1Items,
                          boolean linkage) {
        this.linkage = linkage;
        this.mOptions1Items = options1Items;
        int len = 4;
        wv_option1 = (WheelView) view.findViewById(R.id.show_coins);
        wv_option1.setAdapter(new ArrayWheelAdapter<>(mOptions1Items, len));
        // Each call resets the selection to the first item, dropping any earlier position.
        wv_option1.setCurrentItem(0);
    }

    public void setLabels(String label1) {
        // A null label leaves the wheel's existing label untouched.
        if (label1 != null)
            wv_option1.setLabel(label1);
    }

    public void setCyclic(boolean cyclic) {
        wv_option1.setCyclic(cyclic);
    }

    public int getCurrentItems() {
        if (linkage)
            return wv_option1.getCurrentItem();
        else
            return wv_option1.getCurrentItem();
    }

    public void setCurrentItems(int option1) {
        wv_option1.setCurrentItem(option1);
    }
}
