package com.telsaria.dengmi.util;

import android.os.CountDownTimer;

/**
 * Countdown whose callers supply onTick and onFinish.
 */
public abstract class TimeCount extends CountDownTimer {

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
