// Stand-in for the TV middleware SDK (not the real one): in-memory home/store mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumPlaceModeOption;
import com.evrebex.tv.api.aidl.ITVApiTvPlaceModeAidl;

final class InMemoryTvPlaceMode extends InMemorySubApi implements ITVApiTvPlaceModeAidl {
    private EnumPlaceModeOption mValue;

    @Override
    void reset() {
        mValue = EnumPlaceModeOption.OPTION_PLACE_MODE_HOME;
    }

    @Override
    public EnumPlaceModeOption eventGetPlaceMode() {
        return mValue;
    }

    @Override
    public boolean eventSetPlaceMode(EnumPlaceModeOption placeModeOption) {
        if (placeModeOption == null) {
            return false;
        }
        mValue = placeModeOption;
        return true;
    }
}
