/*
 * Single-method callback with no arguments, invoked through updateColor().
 */
package com.renraren.member.callback;

/**
 * 换肤之后修改选中回调
 */
public interface UpdateColorCallBack {
    public void updateColor();
}
