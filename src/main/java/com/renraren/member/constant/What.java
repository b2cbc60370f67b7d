/*
 * Holds int codes for refreshing views, connection failure, database or HTTP initialisation, and
 * showing or hiding the loading and reload views.
 */
package com.renraren.member.constant;

/**
 * The two groups, 0 to 3 and 1000 to 1003, never overlap, so no two codes here share a value.
 */
public class What {
    /**
     * 同步界面
     */
    public static final int UPDATE_DATA_VIEW = 0;
    /**
     * 连接失败
     */
    public static final int CONNECT_FAIL = 1;
    /**
     * 初始化界面
     */
    public static final int INIT_DATA_BY_DB = 2;
    /**
     * 初始化数据
     */
    public static final int INIT_DATA_BY_HTTP = 3;
    /**
     * 显示加载页面
     */
    public static final int LOADDING_SHOW = 1000;
    /**
     * 隐藏加载页面
     */
    public static final int LOADDING_HIDE = 1001;
    /**
     * 显示重新加载视图
     */
    public static final int AGAIN_SHOW = 1002;
    /**
     * 隐藏重新加载视图
     */
    public static final int AGAIN_HIDE = 1003;
}
