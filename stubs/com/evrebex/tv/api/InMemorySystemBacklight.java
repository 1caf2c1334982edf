// Stand-in for the TV middleware SDK (not the real one): in-memory backlight PWM duty (0..100).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemBacklightAidl;

final class InMemorySystemBacklight extends InMemorySubApi implements ITVApiSystemBacklightAidl {
    private int mDuty;

    @Override
    void reset() {
        mDuty = 100;
    }

    @Override
    public int eventSystemBacklightDimmingPWMGetDuty() {
        return mDuty;
    }

    @Override
    public boolean eventSystemBacklightDimmingPWMSetDuty(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mDuty = value;
        return true;
    }
}
