// Stand-in for the TV middleware SDK (not the real one): in-memory ATV NICAM/MTS sound.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumNicamMts;
import com.evrebex.tv.api.aidl.ITVApiAtvNicamMtsAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryAtvNicamMts extends InMemorySubApi implements ITVApiAtvNicamMtsAidl {
    private static final List<EnumNicamMts> OPTIONS = Arrays.asList(EnumNicamMts.NICAM_MTS_MONO,
            EnumNicamMts.NICAM_MTS_STEREO, EnumNicamMts.NICAM_MTS_DUAL_I, EnumNicamMts.NICAM_MTS_DUAL_II);

    private EnumNicamMts mValue;

    @Override
    void reset() {
        mValue = EnumNicamMts.NICAM_MTS_STEREO;
    }

    @Override
    public List<EnumNicamMts> eventAtvNicamMtsGetOptionsList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public EnumNicamMts eventAtvNicamMtsGetValue() {
        return mValue;
    }

    @Override
    public boolean eventAtvNicamMtsSetValue(EnumNicamMts value) {
        if (!OPTIONS.contains(value)) {
            return false;
        }
        mValue = value;
        return true;
    }
}
