package com.renraren.member.view.pickerview.listener;

/**
 * Callback run on dismissal, receiving the dismissed object as Object.
 */
public interface OnDismissListener {
    void onDismiss(Object o);
}
