/*
 * Callback that reports an audit id together with its integer status.
 */
package com.renraren.member.callback;

/**
 * 圈子详情的回调
 */
public interface HotCallBack {
    void update(String audit_id, int audit_status);

}
