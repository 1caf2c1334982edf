// Stand-in for the TV middleware SDK (not the real one): in-memory ECO mode.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumPictureEcoMode;
import com.evrebex.tv.api.aidl.ITVApiPictureEcoModeAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryPictureEcoMode extends InMemorySubApi implements ITVApiPictureEcoModeAidl {
    private static final List<EnumPictureEcoMode> OPTIONS = Arrays.asList(
            EnumPictureEcoMode.ECO_MODE_OFF, EnumPictureEcoMode.ECO_MODE_LOW,
            EnumPictureEcoMode.ECO_MODE_MIDDLE, EnumPictureEcoMode.ECO_MODE_HIGH);

    private EnumPictureEcoMode mValue;

    @Override
    void reset() {
        mValue = EnumPictureEcoMode.ECO_MODE_OFF;
    }

    @Override
    public EnumPictureEcoMode eventGetEcoMode() {
        return mValue;
    }

    @Override
    public List<EnumPictureEcoMode> eventGetEcoOptionsList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSetEcoMode(EnumPictureEcoMode pictureEcoMode) {
        if (!OPTIONS.contains(pictureEcoMode)) {
            return false;
        }
        mValue = pictureEcoMode;
        return true;
    }
}
