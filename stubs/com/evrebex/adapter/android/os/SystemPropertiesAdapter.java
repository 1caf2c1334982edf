/*
 * Stand-in for the vendor adapter library's system-property wrapper
 * (com.evrebex.adapter.android.os), which is not in this project. It passes straight through to
 * the hidden android.os.SystemProperties.
 */
package com.evrebex.adapter.android.os;

import android.os.SystemProperties;
import android.text.TextUtils;

public class SystemPropertiesAdapter {

    private SystemPropertiesAdapter() {
    }

    /** The property's value, or null when it is unset (empty). */
    public static String get(String key) {
        String value = SystemProperties.get(key);
        return TextUtils.isEmpty(value) ? null : value;
    }

    /** The property's value, or def when it is unset (empty). */
    public static String get(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static void set(String key, String value) {
        SystemProperties.set(key, value);
    }
}
