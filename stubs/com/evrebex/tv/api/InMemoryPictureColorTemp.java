// Stand-in for the TV middleware SDK (not the real one): in-memory colour temperature.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiPictureColorTempAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryPictureColorTemp extends InMemorySubApi implements ITVApiPictureColorTempAidl {
    private static final List<EnumModeOptionId> OPTIONS = Arrays.asList(
            EnumModeOptionId.OPTION_COLORTEMP_MODE_NORMAL, EnumModeOptionId.OPTION_COLORTEMP_MODE_COOL,
            EnumModeOptionId.OPTION_COLORTEMP_MODE_WARM);

    private EnumModeOptionId mMode;

    @Override
    void reset() {
        mMode = EnumModeOptionId.OPTION_COLORTEMP_MODE_NORMAL;
    }

    @Override
    public List<EnumModeOptionId> eventGetColorTempModeOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public EnumModeOptionId eventGetCurrentColorTempMode() {
        return mMode;
    }

    @Override
    public boolean eventSetCurrentColorTempMode(EnumModeOptionId modeOptionId) {
        if (!OPTIONS.contains(modeOptionId)) {
            return false;
        }
        mMode = modeOptionId;
        return true;
    }
}
