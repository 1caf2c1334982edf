// Stand-in for the TV middleware SDK (not the real one): in-memory system information.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;

final class InMemorySystemInformation extends InMemorySubApi implements ITVApiSystemInformationAidl {
    /**
     * System property giving the firmware version the TV reports.
     */
    static final String FIRMWARE_VERSION_PROPERTY = "evrebex.tv.firmware.version";

    @Override
    void reset() {
    }

    @Override
    public String eventSystemInformationGetFirmwareVersion() {
        return System.getProperty(FIRMWARE_VERSION_PROPERTY, "V1.0.0");
    }
}
