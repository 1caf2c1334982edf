// Stand-in for the TV middleware SDK (not the real one): in-memory daylight saving settings and time zone.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumDstModeOption;
import com.evrebex.tv.api.aidl.ITVApiSystemDateTimeAidl;

final class InMemorySystemDateTime extends InMemorySubApi implements ITVApiSystemDateTimeAidl {
    private EnumDstModeOption mDstMode;
    private boolean mDstOn;
    /**
     * raw UTC offset in seconds, as last set
     */
    private int mTimeZoneOffset;

    @Override
    void reset() {
        mDstMode = EnumDstModeOption.OPTION_DST_MODE_OFF;
        mDstOn = false;
        mTimeZoneOffset = 0;
    }

    @Override
    public EnumDstModeOption eventSystemDateTimeGetDSTMode() {
        return mDstMode;
    }

    @Override
    public boolean eventSystemDateTimeGetDSTOnOff() {
        return mDstOn;
    }

    /**
     * Daylight saving can always be switched here.
     */
    @Override
    public boolean eventSystemDateTimeIsDaylightSavingEnabled() {
        return true;
    }

    @Override
    public boolean eventSystemDateTimeSetDSTMode(EnumDstModeOption dstModeOption) {
        if (dstModeOption == null) {
            return false;
        }
        mDstMode = dstModeOption;
        return true;
    }

    @Override
    public boolean eventSystemDateTimeSetDSTOnOff(boolean enable) {
        mDstOn = enable;
        return true;
    }

    @Override
    public boolean eventSystemDateTimeSetTimeZone(int value) {
        mTimeZoneOffset = value;
        return true;
    }
}
