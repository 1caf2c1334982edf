// Stand-in for the TV middleware SDK (not the real one): in-memory local dimming.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemLvdsFrcAidl;

final class InMemorySystemLvdsFrc extends InMemorySubApi implements ITVApiSystemLvdsFrcAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventSystemLvdsFrcLocalDimmingIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSystemLvdsFrcLocalDimmingSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
