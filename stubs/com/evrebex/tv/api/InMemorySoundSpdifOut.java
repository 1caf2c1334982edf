// Stand-in for the TV middleware SDK (not the real one): in-memory digital audio out (SPDIF) mode and delay (0..100).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumSoundSpdifOutMode;
import com.evrebex.tv.api.aidl.ITVApiSoundSpdifOutAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class InMemorySoundSpdifOut extends InMemorySubApi implements ITVApiSoundSpdifOutAidl {
    private static final List<EnumSoundSpdifOutMode> OPTIONS = Arrays.asList(
            EnumSoundSpdifOutMode.SPDIF_OUT_OFF, EnumSoundSpdifOutMode.SPDIF_OUT_PCM,
            EnumSoundSpdifOutMode.SPDIF_OUT_RAW);

    private EnumSoundSpdifOutMode mMode;
    private int mDelay;

    @Override
    void reset() {
        mMode = EnumSoundSpdifOutMode.SPDIF_OUT_PCM;
        mDelay = 0;
    }

    @Override
    public int eventSoundSpdifOutGetAudioDelay() {
        return mDelay;
    }

    @Override
    public EnumSoundSpdifOutMode eventSoundSpdifOutGetMode() {
        return mMode;
    }

    @Override
    public List<EnumSoundSpdifOutMode> eventSoundSpdifOutGetModeList() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSoundSpdifOutSetAudioDelay(int value) {
        if (!inRange(value, 0, 100)) {
            return false;
        }
        mDelay = value;
        return true;
    }

    @Override
    public boolean eventSoundSpdifOutSetMode(EnumSoundSpdifOutMode soundSpdifOutMode) {
        if (!OPTIONS.contains(soundSpdifOutMode)) {
            return false;
        }
        mMode = soundSpdifOutMode;
        return true;
    }
}
