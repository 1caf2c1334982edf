// Stand-in for the TV middleware SDK (not the real one): in-memory debug commands: a reboot is only reported.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;

final class InMemorySystemDebug extends InMemorySubApi implements ITVApiSystemDebugAidl {
    @Override
    void reset() {
    }

    @Override
    public boolean eventSystemReboot() {
        System.out.println("TV stand-in: the TV was asked to reboot");
        return true;
    }
}
