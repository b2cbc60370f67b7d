/*
 * Single-method callback with no arguments, invoked through back().
 */
package com.renraren.member.callback;

/**
 * 弹出圈子
 */
public interface CommuntityCallBack {
    public void back();

}
