// Stand-in for the TV middleware SDK (not the real one): in-memory signal of the current source.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityResolution;
import com.evrebex.tv.api.aidl.ITVApiSystemSignalAidl;

/**
 * A 1920x1080 signal. eventSystemSignalGetResolution() returns the live object: a test changes
 * the resolution by setting its fields. 0x0 means no signal, reported as null.
 */
final class InMemorySystemSignal extends InMemorySubApi implements ITVApiSystemSignalAidl {
    private EntityResolution mResolution;

    @Override
    void reset() {
        mResolution = new EntityResolution();
        mResolution.horizontal = 1920;
        mResolution.vertical = 1080;
    }

    @Override
    public EntityResolution eventSystemSignalGetResolution() {
        return mResolution.horizontal == 0 && mResolution.vertical == 0 ? null : mResolution;
    }
}
