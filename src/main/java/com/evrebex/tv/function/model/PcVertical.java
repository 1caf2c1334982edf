/*
 * Selects ADC_VPOSITION as the ADC item for the AbsAdcControl base and adds nothing else.
 */
package com.evrebex.tv.function.model;

import com.evrebex.tv.api.aidl.EnumAdcItem;
import com.evrebex.tv.function.model.base.AbsAdcControl;

public class PcVertical extends AbsAdcControl {

    @Override
    protected EnumAdcItem getAdcControlType() {
        return EnumAdcItem.ADC_VPOSITION;
    }
}
