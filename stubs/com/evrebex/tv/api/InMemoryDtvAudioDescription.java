// Stand-in for the TV middleware SDK (not the real one): in-memory DTV audio description.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiDtvAudioDescriptionAidl;

final class InMemoryDtvAudioDescription extends InMemorySubApi implements ITVApiDtvAudioDescriptionAidl {
    private boolean mEnabled;
    private int mVolume;

    @Override
    void reset() {
        mEnabled = false;
        mVolume = 50;
    }

    @Override
    public int eventDtvAudioGetDescriptionVolume() {
        return mVolume;
    }

    @Override
    public boolean eventDtvAudioIsDescriptionEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventDtvAudioSetDescriptionEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }

    @Override
    public boolean eventDtvAudioSetDescriptionVolume(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mVolume = value;
        return true;
    }
}
