// Stand-in for the TV middleware SDK (not the real one): in-memory lock passwords and lock switches.

package com.evrebex.tv.api;

import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.ITVApiSystemLockAidl;

import java.util.EnumMap;
import java.util.Map;

/**
 * Every lock type starts with password "0000" and its lock switched off.
 */
final class InMemorySystemLock extends InMemorySubApi implements ITVApiSystemLockAidl {
    private final Map<EnumLockType, String> mPasswords = new EnumMap<>(EnumLockType.class);
    private final Map<EnumLockType, Boolean> mEnabled = new EnumMap<>(EnumLockType.class);

    @Override
    void reset() {
        for (EnumLockType type : EnumLockType.values()) {
            mPasswords.put(type, "0000");
            mEnabled.put(type, false);
        }
    }

    @Override
    public boolean eventSystemLockChangePassword(EnumLockType lockType, String oldPassword, String newPassword) {
        if (!eventSystemLockConfirmPassword(lockType, oldPassword) || newPassword == null || newPassword.isEmpty()) {
            return false;
        }
        mPasswords.put(lockType, newPassword);
        return true;
    }

    @Override
    public boolean eventSystemLockConfirmPassword(EnumLockType lockType, String password) {
        return lockType != null && mPasswords.get(lockType).equals(password);
    }

    @Override
    public boolean eventSystemLockIsLockEnabled(EnumLockType lockType) {
        return lockType != null && mEnabled.get(lockType);
    }

    @Override
    public boolean eventSystemLockSetLockEnable(EnumLockType lockType, boolean enable) {
        if (lockType == null) {
            return false;
        }
        mEnabled.put(lockType, enable);
        return true;
    }
}
