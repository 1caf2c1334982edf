// Stand-in for the TV middleware SDK (not the real one): in-memory DVB-T standby scan.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiTvDvbtAidl;

final class InMemoryTvDvbt extends InMemorySubApi implements ITVApiTvDvbtAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventTvScanDvbtIsStandbyScanEnable() {
        return mEnabled;
    }

    @Override
    public boolean eventTvScanDvbtSetStandbyScanEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
