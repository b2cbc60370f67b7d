/*
 * Counts down a fixed length of time with a main-thread Handler: each MSG_RUN message subtracts
 * one interval and reports progress, both as milliseconds left and as hours, minutes and seconds.
 * start() schedules the first message; pause, cancel and resume only remove or post messages and
 * keep the remaining time. Subclasses receive onTick and onFinish.
 */
package com.renraren.member.helper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 计时器
 */
public abstract class HourTimer{
    /** 单位是毫秒 */
    private final long mCountdownInterval;
    private long mTotalTime;
    /**
     * Only decreases and is never reset, so a start() after cancel() continues from the remaining
     * time.
     */
    private long mRemainTime;

    /**
     * 构造计时器
     *
     * @param millisInFuture    倒计时的时长，单位毫秒
     * @param countDownInterval 表示间隔的时间，单位毫秒
     */
    public HourTimer(long millisInFuture, long countDownInterval) {
        mTotalTime = millisInFuture;
        mCountdownInterval = countDownInterval;
        mRemainTime = millisInFuture;
    }

    /**
     * 取消倒计时
     */
    public final void cancel() {
        // Same as pause(): pending messages are removed and mRemainTime is kept.
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * 恢复倒计时
     */
    public final void resume() {
        // The message is posted with no delay, so one interval is subtracted at once when the
        // timer resumes.
        mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(MSG_RUN));
    }

    /**
     * 暂停倒计时（可恢复）
     */
    public final void pause() {
        mHandler.removeMessages(MSG_RUN);
    }

    /**
     * 开始倒计时
     */
    public final synchronized HourTimer start() {
        // If no time is left, onFinish runs at once; otherwise the first tick comes one interval
        // later.
        if (mRemainTime <= 0) {
            onFinish();
        } else {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_RUN), mCountdownInterval);
        }
        return this;
    }

    private static final int MSG_RUN = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        /*
         * 每个计数间隔触发一次
         */
        @SuppressLint("UseValueOf")
        @Override
        public void handleMessage(Message msg) {
            // Takes the same lock as start().
            synchronized (HourTimer.this) {
                if (msg.what == MSG_RUN) {
                    // If less than one interval is left, the last step waits only that remainder,
                    // for example 400 ms with a 1000 ms interval, and skips onTick. The next
                    // message then subtracts 1000, reaching -600, and onFinish runs.
                    mRemainTime -= mCountdownInterval;
                    if (mRemainTime <= 0) {
                        onFinish();
                    }else if (mRemainTime < mCountdownInterval) {
                        // 在剩下不足一个基本计数单元
                        sendMessageDelayed(obtainMessage(MSG_RUN), mRemainTime);
                    } else {
                        // Percent done uses integer division: with a total of 7,200,000 ms and
                        // 3,725,000 ms left, 3,475,000*100/7,200,000 gives 48.
                        onTick(mRemainTime, new Long((mTotalTime - mRemainTime) * 100 / mTotalTime).intValue());
                        // For 3,725,000 ms left there are 3,725 seconds, which gives 1 hour,
                        // (3725-3600)/60 = 2 minutes, and 3725-3600-120 = 5 seconds.
                        int myhour = (int) (mRemainTime / 1000 / 3600);
                        int myminute = (int) ((mRemainTime / 1000 - (myhour * 3600)) / 60);
                        int mysecond = (int) (mRemainTime / 1000 - (myhour * 3600) - (myminute * 60));
                        onTick(myhour, myminute, mysecond, new Long((mTotalTime - mRemainTime) * 100 / mTotalTime).intValue());
                        sendMessageDelayed(obtainMessage(MSG_RUN), mCountdownInterval);
                    }

                }
            }
        }
    };

    /**
     * 回调用来表示距离计时器完成还有多长时间
     *
     * @param millisUntilFinished   距离计时器完成还有多长时间
     * @param muntilTenMillionsth   计时器完成的百分比
     */
    public abstract void onTick(long millisUntilFinished, int muntilTenMillionsth);

    /**
     * 当计时完成的时候被调用。
     */
    public abstract void onFinish();

    /**
     * 按时、分、秒回调剩余时间
     *
     * @param myhour
     * @param minute
     * @param second
     */
    public abstract void onTick(int myhour, int minute, int second, int muntilTenMillionsth);


}
