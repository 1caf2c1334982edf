// Stand-in for the TV middleware SDK (not the real one): in-memory noise reduction.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumNr;
import com.evrebex.tv.api.aidl.ITVApiPictureNrAidl;

final class InMemoryPictureNr extends InMemorySubApi implements ITVApiPictureNrAidl {
    private EnumNr mValue;

    @Override
    void reset() {
        mValue = EnumNr.NR_AUTO;
    }

    @Override
    public EnumNr eventPictureNrGetMode() {
        return mValue;
    }

    @Override
    public boolean eventPictureNrSetMode(EnumNr nr) {
        if (nr == null) {
            return false;
        }
        mValue = nr;
        return true;
    }
}
