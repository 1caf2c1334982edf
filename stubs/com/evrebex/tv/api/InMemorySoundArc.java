// Stand-in for the TV middleware SDK (not the real one): in-memory HDMI ARC switch, volume (0..100) and mute.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSoundArcAidl;

final class InMemorySoundArc extends InMemorySubApi implements ITVApiSoundArcAidl {
    private boolean mEnabled;
    private boolean mMute;
    private int mVolume;

    @Override
    void reset() {
        mEnabled = false;
        mMute = false;
        mVolume = 20;
    }

    @Override
    public int eventSoundArcGetVolume() {
        return mVolume;
    }

    /**
     * No external amplifier volume here.
     */
    @Override
    public boolean eventSoundArcIsAmpVolume() {
        return false;
    }

    @Override
    public boolean eventSoundArcIsEnabled() {
        return mEnabled;
    }

    @Override
    public boolean eventSoundArcIsMute() {
        return mMute;
    }

    @Override
    public boolean eventSoundArcSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }

    @Override
    public boolean eventSoundArcSetMute(boolean enable) {
        mMute = enable;
        return true;
    }

    @Override
    public boolean eventSoundArcSetVolume(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mVolume = value;
        return true;
    }
}
