// Stand-in for the TV middleware SDK (not the real one): in-memory input sources.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityInputSource;
import com.evrebex.tv.api.aidl.EnumInputSourceCategory;
import com.evrebex.tv.api.aidl.EnumInputStatus;
import com.evrebex.tv.api.aidl.ITVApiSystemInputSourceAidl;

import java.util.ArrayList;
import java.util.List;

/**
 * The current source is HDMI1. eventSystemInputSourceGetInputSource() returns the live current
 * source object: a test switches the source by setting its fields (e.g. category). The boot
 * source is always an instance from the list.
 */
final class InMemorySystemInputSource extends InMemorySubApi implements ITVApiSystemInputSourceAidl {
    private final List<EntityInputSource> mSources = new ArrayList<>();
    private EntityInputSource mCurrent;
    private EntityInputSource mBoot;

    @Override
    void reset() {
        mSources.clear();
        mSources.add(source(0, "HDMI1", EnumInputSourceCategory.INPUTSOURCE_HDMI));
        mSources.add(source(1, "HDMI2", EnumInputSourceCategory.INPUTSOURCE_HDMI));
        mSources.add(source(2, "ATV", EnumInputSourceCategory.INPUTSOURCE_ATV));
        mSources.add(source(3, "DTV", EnumInputSourceCategory.INPUTSOURCE_DVBT));
        mSources.add(source(4, "AV", EnumInputSourceCategory.INPUTSOURCE_AV));
        mSources.add(source(5, "VGA", EnumInputSourceCategory.INPUTSOURCE_PC));
        mCurrent = source(0, "HDMI1", EnumInputSourceCategory.INPUTSOURCE_HDMI);
        mBoot = mSources.get(0);
    }

    private static EntityInputSource source(int id, String name, EnumInputSourceCategory category) {
        EntityInputSource source = new EntityInputSource();
        source.id = id;
        source.name = name;
        source.category = category;
        source.status = EnumInputStatus.INPUT_STATUS_NORMAL;
        return source;
    }

    @Override
    public EntityInputSource eventSystemInputSourceGetBootInputSource() {
        return mBoot;
    }

    @Override
    public EntityInputSource eventSystemInputSourceGetInputSource() {
        return mCurrent;
    }

    @Override
    public List<EntityInputSource> eventSystemInputSourceGetList() {
        return new ArrayList<>(mSources);
    }

    @Override
    public boolean eventSystemInputSourceSetBootInputSource(int value) {
        for (EntityInputSource source : mSources) {
            if (source.id == value) {
                mBoot = source;
                return true;
            }
        }
        return false;
    }
}
