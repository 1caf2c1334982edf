// Stand-in for the TV middleware SDK (not the real one): in-memory system information.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;

final class InMemorySystemInformation extends InMemorySubApi implements ITVApiSystemInformationAidl {
    @Override
    void reset() {
    }

    @Override
    public String eventSystemInformationGetFirmwareVersion() {
        return "V1.0.0";
    }
}
