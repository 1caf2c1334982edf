// Stand-in for the TV middleware SDK (not the real one): in-memory DVB-S standby scan.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiTvDvbsAidl;

final class InMemoryTvDvbs extends InMemorySubApi implements ITVApiTvDvbsAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventDvbsIsStandbyScanEnable() {
        return mEnabled;
    }

    @Override
    public boolean eventDvbsSetStandbyScanEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
