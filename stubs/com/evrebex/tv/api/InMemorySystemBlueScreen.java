// Stand-in for the TV middleware SDK (not the real one): in-memory blue screen on no signal.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemBlueScreenAidl;

final class InMemorySystemBlueScreen extends InMemorySubApi implements ITVApiSystemBlueScreenAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventSystemBlueScreenIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSystemBlueScreenSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
