// Stand-in for the TV middleware SDK (not the real one): in-memory surround sound.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSoundSurroundAidl;

final class InMemorySoundSurround extends InMemorySubApi implements ITVApiSoundSurroundAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventSoundSurroundIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSoundSurroundSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
