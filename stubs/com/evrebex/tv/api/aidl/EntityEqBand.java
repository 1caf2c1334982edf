// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public class EntityEqBand {
    public int bandValue;
    public EnumItemStatus itemStatus;
}
