/*
 * Single-method callback with no arguments, invoked through close().
 */
package com.renraren.member.callback;

/** 结束当前页面 */
public interface FinishAbale {
	public void close();
}
