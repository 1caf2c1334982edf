// Stand-in for the TV middleware SDK (not the real one): in-memory screen freeze.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiScreenFreezeAidl;

final class InMemoryScreenFreeze extends InMemorySubApi implements ITVApiScreenFreezeAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventScreenIsFreezeEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventScreenFreezeEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
