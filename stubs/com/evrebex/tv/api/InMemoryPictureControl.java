// Stand-in for the TV middleware SDK (not the real one): in-memory picture mode, picture values (0..100) and picture enhancement.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumItemStatus;
import com.evrebex.tv.api.aidl.EnumModeOptionId;
import com.evrebex.tv.api.aidl.EnumPictureControlItem;
import com.evrebex.tv.api.aidl.ITVApiPictureControlAidl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Each picture mode keeps its own table of values; the getters and setters use the table of the
 * current mode. Every item is enabled.
 */
final class InMemoryPictureControl extends InMemorySubApi implements ITVApiPictureControlAidl {
    private static final List<EnumModeOptionId> OPTIONS = Arrays.asList(
            EnumModeOptionId.OPTION_PICTURE_MODE_AUTO, EnumModeOptionId.OPTION_PICTURE_MODE_STANDARD,
            EnumModeOptionId.OPTION_PICTURE_MODE_VIVID, EnumModeOptionId.OPTION_PICTURE_MODE_SOFT,
            EnumModeOptionId.OPTION_PICTURE_MODE_USER);

    private final Map<EnumModeOptionId, Map<EnumPictureControlItem, Integer>> mValues = new EnumMap<>(EnumModeOptionId.class);
    private EnumModeOptionId mMode;
    private boolean mEnhancement;

    @Override
    void reset() {
        for (EnumModeOptionId mode : OPTIONS) {
            Map<EnumPictureControlItem, Integer> values = new EnumMap<>(EnumPictureControlItem.class);
            for (EnumPictureControlItem item : EnumPictureControlItem.values()) {
                values.put(item, 50);
            }
            mValues.put(mode, values);
        }
        mMode = EnumModeOptionId.OPTION_PICTURE_MODE_STANDARD;
        mEnhancement = false;
    }

    @Override
    public EnumModeOptionId eventGetCurrentPictureMode() {
        return mMode;
    }

    @Override
    public List<EnumModeOptionId> eventGetPictureModeOptions() {
        return new ArrayList<>(OPTIONS);
    }

    @Override
    public boolean eventSetCurrentPictureMode(EnumModeOptionId modeOptionId) {
        if (!OPTIONS.contains(modeOptionId)) {
            return false;
        }
        mMode = modeOptionId;
        return true;
    }

    @Override
    public EnumItemStatus eventPictureControlGetItemStatus(EnumPictureControlItem pictureControlItem) {
        return EnumItemStatus.ITEM_STATUS_ENABLE;
    }

    @Override
    public int eventPictureControlGetValue(EnumPictureControlItem pictureControlItem) {
        return pictureControlItem == null ? 0 : mValues.get(mMode).get(pictureControlItem);
    }

    @Override
    public boolean eventPictureControlSetValue(EnumPictureControlItem pictureControlItem, int value) {
        if (pictureControlItem == null || !inRange(value, 0, 100)) {
            return false;
        }
        mValues.get(mMode).put(pictureControlItem, value);
        return true;
    }

    @Override
    public boolean eventPictureEnhancementIsEnable() {
        return mEnhancement;
    }

    @Override
    public boolean eventPictureEnhancementSetEnable(boolean enable) {
        mEnhancement = enable;
        return true;
    }
}
