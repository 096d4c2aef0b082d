/*
 * Counts whole seconds on a background thread and, once the count reaches the target, posts one
 * ALERT_TIME_COMPLETED message to the given Handler with the elapsed and target seconds, then
 * ends. Clearing isRunning stops the loop at its next check, so a stop takes effect within about
 * one second.
 */
package com.zenrotra.xxy.timeAlert;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenrotra.xxy.common.ConstantsValues;

public class CountTimeThread extends Thread {

    interface OnCountCompleteListener {
        void onCountComplete(int totalSecond);
    }

    /**
     * Static, so setTotalSecond on any instance changes the target for every thread, including
     * ones already running.
     */
    private static int totalSecond = 6; // 一次累计的时间
    private int currentSecond;
    private Handler handler;
    private volatile boolean isRunning = true;

    public CountTimeThread(Handler handler) {
        this.handler = handler;
    }

    /**
     * 设置时间
     * @param totalSecond
     */
    public void setTotalSecond(int totalSecond) {
        CountTimeThread.totalSecond = totalSecond;
    }

    @Override
    public synchronized void run() {
        while (isRunning) {
            // Equality is the only exit besides isRunning: with a target of 6 the message goes out
            // after six sleeps, while a negative target never matches and the thread counts until
            // stopped.
            if (currentSecond != totalSecond) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the count still advances by one.
                    e.printStackTrace();
                }
            } else {
                Message message = new Message();
                message.what = ConstantsValues.ALERT_TIME_COMPLETED;
                message.arg1 = currentSecond;
                message.arg2 = totalSecond;
                try {
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            ++currentSecond;
            Log.d("Time", "currentTime=" + currentSecond);
        }
    }

    public void setRunnning(boolean isRunning) {
        this.isRunning = isRunning;
    }

    public boolean isRunning() {
        return isRunning;
    }
}
