// Stand-in for the TV middleware SDK (not the real one).

package com.evrebex.tv.api.aidl;

public enum EnumInputStatus {
    INPUT_STATUS_NORMAL,
    INPUT_STATUS_LOCKED
}
