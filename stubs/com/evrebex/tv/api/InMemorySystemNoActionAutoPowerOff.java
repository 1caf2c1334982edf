// Stand-in for the TV middleware SDK (not the real one): in-memory auto standby after no action, in seconds (0 = off).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemNoActionAutoPowerOffAidl;

final class InMemorySystemNoActionAutoPowerOff extends InMemorySubApi implements ITVApiSystemNoActionAutoPowerOffAidl {
    private int mSeconds;

    @Override
    void reset() {
        mSeconds = 4 * 60 * 60;
    }

    @Override
    public int eventSystemNoActionAutoPowerOffGetSettings() {
        return mSeconds;
    }

    @Override
    public boolean eventSystemNoActionAutoPowerOffSetSettings(int value) {
        if (value < 0) {
            return false;
        }
        mSeconds = value;
        return true;
    }
}
