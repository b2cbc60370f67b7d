/*
 * Single-method callback with no arguments, invoked through updateUserInfo().
 */
package com.renraren.member.callback;

/**
 * 修改用户资料,刷新动态
 */
public interface UpdateUserInfoCallBack {
    public void updateUserInfo();

}
