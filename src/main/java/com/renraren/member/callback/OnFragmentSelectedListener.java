package com.renraren.member.callback;

/**
 * Fragment点击事件回调
 */
public interface OnFragmentSelectedListener {
    /**
     * 选中Fragment
     */
    public void onFragmentSelected(int index);
}
