// Stand-in for the TV middleware SDK (not the real one): in-memory aspect ratio.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumAspect;
import com.evrebex.tv.api.aidl.ITVApiScreenAspectAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemoryScreenAspect extends InMemorySubApi implements ITVApiScreenAspectAidl {
    private static final List<EnumAspect> OPTIONS = Arrays.asList(EnumAspect.ASPECT_AUTO,
            EnumAspect.ASPECT_16X9, EnumAspect.ASPECT_4X3, EnumAspect.ASPECT_ZOOM);

    private EnumAspect mValue;

    @Override
    void reset() {
        mValue = EnumAspect.ASPECT_AUTO;
    }

    @Override
    public EnumAspect eventScreenAspectGetMode() {
        return mValue;
    }

    @Override
    public List<EnumAspect> eventScreenAspectGetOptionsList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventScreenAspectSetMode(EnumAspect aspect) {
        if (!OPTIONS.contains(aspect)) {
            return false;
        }
        mValue = aspect;
        return true;
    }
}
