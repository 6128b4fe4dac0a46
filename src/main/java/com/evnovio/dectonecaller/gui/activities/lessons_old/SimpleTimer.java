/*
 * Runs a task over and over on the main thread by having a wrapper re-post itself to a main-looper
 * Handler after each run. start runs the first tick at once on the calling thread, startDelay
 * waits one interval first, and stop removes any pending post.
 */
package com.evnovio.dectonecaller.gui.activities.lessons_old;

import android.os.Handler;
import android.os.Looper;

public class SimpleTimer {
    private Runnable mStatusChecker;

    private long mUpdateInterval = 1000;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    public SimpleTimer(Runnable runnable, long intervalMills) {
        mUpdateInterval = intervalMills;
        mStatusChecker = new Runnable() {
            @Override
            public void run() {
                runnable.run();
                // Posting again after the task finishes keeps the chain going, and the interval is
                // measured from the end of each run.
                mHandler.postDelayed(this, mUpdateInterval);
            }
        };
    }

    public synchronized void start() {
        mStatusChecker.run();
    }

    public synchronized void startDelay() {
        mHandler.postDelayed(mStatusChecker, mUpdateInterval);
    }

    public synchronized void stop() {
        mHandler.removeCallbacks(mStatusChecker);
    }

    public synchronized void restartDelayTimer() {
        stop();
        startDelay();
    }

    public synchronized void restartTimer() {
        stop();
        start();
    }
}
