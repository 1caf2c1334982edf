// Stand-in for the TV middleware SDK (not the real one): in-memory keypad lock.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemKeyPadAidl;

final class InMemorySystemKeyPad extends InMemorySubApi implements ITVApiSystemKeyPadAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public boolean eventKeyPadIsLocked() {
        return mEnabled;
    }

    @Override
    public boolean eventKeyPadLockSetLock(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
