// Stand-in for the TV middleware SDK (not the real one): in-memory antenna type.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumAntennaType;
import com.evrebex.tv.api.aidl.ITVApiTvAntennaTypeAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryTvAntennaType extends InMemorySubApi implements ITVApiTvAntennaTypeAidl {
    private static final List<EnumAntennaType> OPTIONS = Arrays.asList(
            EnumAntennaType.ANTENNA_TYPE_AIR, EnumAntennaType.ANTENNA_TYPE_CABLE);

    private EnumAntennaType mValue;

    @Override
    void reset() {
        mValue = EnumAntennaType.ANTENNA_TYPE_AIR;
    }

    @Override
    public EnumAntennaType eventGetAntennaType() {
        return mValue;
    }

    @Override
    public List<EnumAntennaType> eventGetAntennaTypeOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSetAntennaType(EnumAntennaType antennaType) {
        if (!OPTIONS.contains(antennaType)) {
            return false;
        }
        mValue = antennaType;
        return true;
    }
}
