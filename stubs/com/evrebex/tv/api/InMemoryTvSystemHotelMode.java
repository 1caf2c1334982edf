// Stand-in for the TV middleware SDK (not the real one): in-memory hotel mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiTvSystemHotelModeAidl;

final class InMemoryTvSystemHotelMode extends InMemorySubApi implements ITVApiTvSystemHotelModeAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventGetEnable() {
        return mEnabled;
    }

    @Override
    public boolean eventSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
