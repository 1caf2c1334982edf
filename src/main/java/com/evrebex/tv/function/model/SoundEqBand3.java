/*
 * Supplies EQ_BAND_3 as the equalizer band that the AbsSoundEqControl base logic operates on.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumEqBand;
import com.evrebex.tv.function.model.base.AbsSoundEqControl;

public class SoundEqBand3 extends AbsSoundEqControl {

    @Override
    protected EnumEqBand getSoundEqControlType() {
        return EnumEqBand.EQ_BAND_3;
    }
}
