// Stand-in for the TV middleware SDK (not the real one): in-memory dynamic backlight control (DBC).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.ITVApiPictureDbcAidl;

final class InMemoryPictureDbc extends InMemorySubApi implements ITVApiPictureDbcAidl {
    private boolean mEnabled;

    @Override
    void reset() {
        mEnabled = false;
    }

    @Override
    public EnumItemStatus eventPictureDbcGetItemStatus() {
        return EnumItemStatus.ITEM_STATUS_ENABLE;
    }

    @Override
    public boolean eventPictureDbcIsEnable() {
        return mEnabled;
    }

    @Override
    public boolean eventPictureDbcSetEnable(boolean enable) {
        mEnabled = enable;
        return true;
    }
}
