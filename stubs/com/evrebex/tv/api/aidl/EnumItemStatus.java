// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumItemStatus {
    ITEM_STATUS_ENABLE
}
