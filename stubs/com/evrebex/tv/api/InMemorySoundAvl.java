// Stand-in for the TV middleware SDK (not the real one): in-memory automatic volume levelling.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSoundAvlAidl;

final class InMemorySoundAvl extends InMemorySubApi implements ITVApiSoundAvlAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventSoundAvlIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSoundAvlSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
