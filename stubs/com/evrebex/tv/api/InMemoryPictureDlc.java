// Stand-in for the TV middleware SDK (not the real one): in-memory dynamic contrast (DLC).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumDlcMode;
import com.evrebex.tv.api.aidl.ITVApiPictureDlcAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryPictureDlc extends InMemorySubApi implements ITVApiPictureDlcAidl {
    private static final List<EnumDlcMode> OPTIONS = Arrays.asList(EnumDlcMode.DLC_OFF,
            EnumDlcMode.DLC_LOW, EnumDlcMode.DLC_MIDDLE, EnumDlcMode.DLC_HIGH);

    private EnumDlcMode mValue;

    @Override
    void reset() {
        mValue = EnumDlcMode.DLC_OFF;
    }

    @Override
    public EnumDlcMode eventPictureDlcGetMode() {
        return mValue;
    }

    @Override
    public List<EnumDlcMode> eventPictureDlcGetOptionsList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventPictureDlcSetMode(EnumDlcMode dlcMode) {
        if (!OPTIONS.contains(dlcMode)) {
            return false;
        }
        mValue = dlcMode;
        return true;
    }
}
