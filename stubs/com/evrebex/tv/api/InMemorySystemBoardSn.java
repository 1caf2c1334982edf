// Stand-in for the TV middleware SDK (not the real one): in-memory board serial number.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemBoardSnAidl;

final class InMemorySystemBoardSn extends InMemorySubApi implements ITVApiSystemBoardSnAidl {
    @Override
    void reset() {
    }

    @Override
    public String eventSystemBoardSnGetSerialNumber() {
        return "SN0000000001";
    }
}
