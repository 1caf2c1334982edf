/*
 * Selects ADC_CLOCK as the ADC item for the AbsAdcControl base and adds nothing else.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.function.model.base.AbsAdcControl;

public class PcSampleClock extends AbsAdcControl {

    @Override
    protected EnumAdcItem getAdcControlType() {
        return EnumAdcItem.ADC_CLOCK;
    }
}
