/*
 * Single-method callback that passes an integer type and an arbitrary object.
 */
package com.renraren.member.callback;

/**
 * 圈子点击监听回调
 */

public interface ClickCallback {
	public void back(int type, Object object);
}
