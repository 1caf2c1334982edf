// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumResetLevel {
    RESET_LEVEL_CUSTOMER_SHIPPING
}
