// Stand-in for the TV middleware SDK (not the real one): in-memory sleep timer, in seconds (0 = off).

package com.evrebex.tv.api;

import android.os.SystemClock;

import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;

/**
 * The remaining time counts down on SystemClock.elapsedRealtime() from the moment the sleep time
 * was set; nothing happens when it reaches 0.
 */
final class InMemorySystemSleepTime extends InMemorySubApi implements ITVApiSystemSleepTimeAidl {
    private int mSleepTime;
    private long mSetAt;

    @Override
    void reset() {
        mSleepTime = 0;
        mSetAt = 0;
    }

    @Override
    public int eventSystemSleepTimeGetRemaining() {
        if (mSleepTime == 0) {
            return 0;
        }
        long elapsed = (SystemClock.elapsedRealtime() - mSetAt) / 1000;
        return (int) Math.max(0, mSleepTime - elapsed);
    }

    @Override
    public int eventSystemSleepTimeGetSleepTime() {
        return mSleepTime;
    }

    @Override
    public boolean eventSystemSleepTimeSetSleepTime(int value) {
        if (value < 0) {
            return false;
        }
        mSleepTime = value;
        mSetAt = SystemClock.elapsedRealtime();
        return true;
    }
}
