// Stand-in for the TV middleware SDK (not the real one): in-memory DVB-C standby scan.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiTvDvbcAidl;

final class InMemoryTvDvbc extends InMemorySubApi implements ITVApiTvDvbcAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventTvScanDvbcIsStandbyScanEnable() {
        return mEnabled;
    }

    @Override
    public boolean eventTvScanDvbcSetStandbyScanEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
