// Stand-in for the TV middleware SDK (not the real one): in-memory sound mode and equaliser bands (0..100).

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EntityEqBand;
import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.ITVApiSoundEqAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Each sound mode keeps its own band values; the band getter and setter use the current mode.
 */
final class InMemorySoundEq extends InMemorySubApi implements ITVApiSoundEqAidl {
    private static final List<EnumModeOptionId> OPTIONS = Arrays.asList(
            EnumModeOptionId.OPTION_SOUND_MODE_STANDARD, EnumModeOptionId.OPTION_SOUND_MODE_MUSIC,
            EnumModeOptionId.OPTION_SOUND_MODE_MOVIE, EnumModeOptionId.OPTION_SOUND_MODE_USER);

    private final Map<EnumModeOptionId, Map<EnumEqBand, Integer>> mBands = new EnumMap<>(EnumModeOptionId.class);
    private EnumModeOptionId mMode;

    @Override
    void reset() {
        for (EnumModeOptionId mode : OPTIONS) {
            Map<EnumEqBand, Integer> bands = new EnumMap<>(EnumEqBand.class);
            for (EnumEqBand band : EnumEqBand.values()) {
                bands.put(band, 50);
            }
            mBands.put(mode, bands);
        }
        mMode = EnumModeOptionId.OPTION_SOUND_MODE_STANDARD;
    }

    @Override
    public EnumModeOptionId eventGetCurrentSoundMode() {
        return mMode;
    }

    @Override
    public List<EnumModeOptionId> eventGetSoundModeOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSetCurrentSoundMode(EnumModeOptionId modeOptionId) {
        if (!OPTIONS.contains(modeOptionId)) {
            return false;
        }
        mMode = modeOptionId;
        return true;
    }

    /**
     * A new EntityEqBand with the value of the current mode, always enabled; null for a null band.
     */
    @Override
    public EntityEqBand eventSoundEqGetBand(EnumEqBand eqBand) {
        if (eqBand == null) {
            return null;
        }
        EntityEqBand band = new EntityEqBand();
        band.bandValue = mBands.get(mMode).get(eqBand);
        band.itemStatus = EnumItemStatus.ITEM_STATUS_ENABLE;
        return band;
    }

    @Override
    public boolean eventSoundEqSetBand(EnumEqBand eqBand, int value) {
        if (eqBand == null || !inRange(value, 0, 100)) {
            return false;
        }
        mBands.get(mMode).put(eqBand, value);
        return true;
    }
}
