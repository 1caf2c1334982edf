// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumLockType {
    LOCK_TYPE_SYSTEM_MASTER_LOCK,
    LOCK_TYPE_HOTEL_MASTER_LOCK
}
