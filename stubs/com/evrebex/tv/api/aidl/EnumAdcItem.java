// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumAdcItem {
    ADC_CLOCK,
    ADC_PHASE,
    ADC_HPOSITION,
    ADC_VPOSITION
}
