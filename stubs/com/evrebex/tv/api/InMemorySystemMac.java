// Stand-in for the TV middleware SDK (not the real one): in-memory MAC addresses.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumMacType;
import com.evrebex.tv.api.aidl.ITVApiSystemMacAidl;

final class InMemorySystemMac extends InMemorySubApi implements ITVApiSystemMacAidl {
    /**
     * 02:00:00:00:00:01, a locally administered address
     */
    private static final byte[] WIRED_MAC = {0x02, 0x00, 0x00, 0x00, 0x00, 0x01};

    @Override
    void reset() {
    }

    /**
     * A copy of the 6 address bytes; null for an unknown type.
     */
    @Override
    public byte[] eventSystemMacGetValue(EnumMacType macType) {
        return macType == EnumMacType.MAC_FOR_WIRED ? WIRED_MAC.clone() : null;
    }
}
