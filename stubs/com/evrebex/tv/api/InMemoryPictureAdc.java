// Stand-in for the TV middleware SDK (not the real one): in-memory PC (ADC) position, phase and clock, 0..100 each.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.api.aidl.ITVApiPictureAdcAidl;

import java.util.EnumMap;
import java.util.Map;

final class InMemoryPictureAdc extends InMemorySubApi implements ITVApiPictureAdcAidl {
    private final Map<EnumAdcItem, Integer> mValues = new EnumMap<>(EnumAdcItem.class);

    @Override
    void reset() {
        for (EnumAdcItem item : EnumAdcItem.values()) {
            mValues.put(item, 50);
        }
    }

    @Override
    public int eventPictureAdcGetValue(EnumAdcItem adcItem) {
        return adcItem == null ? 0 : mValues.get(adcItem);
    }

    @Override
    public boolean eventPictureAdcSetValue(EnumAdcItem adcItem, int value) {
        if (adcItem == null || !inRange(value, 0, 100)) {
            return false;
        }
        mValues.put(adcItem, value);
        return true;
    }
}
