/*
 * Fixed settings for a two-column waterfall image list: image total, images per load,
 * scroll-message delay and a handler message code.
 */
package com.renraren.member.lib.pubu.dodowaterfall;

public class Constants {
    public static final int COLUMN_COUNT = 2;
    public static final int PICTURE_TOTAL_COUNT = 10000; // 瀑布流中图片总数
    public static final int PICTURE_COUNT_PER_LOAD = 30; // 每次下载的图片数量
    public static final int MESSAGE_DELAY = 200; // 滚动监听的消息延迟时间

    public static final int HANDLER_WHAT = 1;
}
