// Stand-in for the TV middleware SDK (not the real one): in-memory MEMC level.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumMemc;
import com.evrebex.tv.api.aidl.ITVApiScreenMemcAidl;

final class InMemoryScreenMemc extends InMemorySubApi implements ITVApiScreenMemcAidl {
    private EnumMemc mValue;

    @Override
    void reset() {
        mValue = EnumMemc.MEMC_OFF;
    }

    @Override
    public EnumMemc eventScreenMemcGetMode() {
        return mValue;
    }

    @Override
    public boolean eventScreenMemcSetMode(EnumMemc memc) {
        if (memc == null) {
            return false;
        }
        mValue = memc;
        return true;
    }
}
