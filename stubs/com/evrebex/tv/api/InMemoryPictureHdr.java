// Stand-in for the TV middleware SDK (not the real one): in-memory HDR mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumPictureHdrMode;
import com.evrebex.tv.api.aidl.ITVApiPictureHdrAidl;

final class InMemoryPictureHdr extends InMemorySubApi implements ITVApiPictureHdrAidl {
    private EnumPictureHdrMode mValue;

    @Override
    void reset() {
        mValue = EnumPictureHdrMode.HDR_MODE_NONE;
    }

    @Override
    public EnumPictureHdrMode eventGetPictureHdrMode() {
        return mValue;
    }

    @Override
    public boolean eventSetPictureHdrMode(EnumPictureHdrMode pictureHdrMode) {
        if (pictureHdrMode == null) {
            return false;
        }
        mValue = pictureHdrMode;
        return true;
    }
}
