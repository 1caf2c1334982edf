/*
 * Holds int constants for Bluetooth profile ids and the off and on priority levels.
 */
package com.android.settingslib.android;

public class BluetoothProfileAdapter {
    public static final int INPUT_DEVICE = 4;
    public static final int MAP = 9;
    public static final int PAN = 5;
    public static final int PRIORITY_OFF = 0;
    public static final int PRIORITY_ON = 100;

    public BluetoothProfileAdapter() {
    }
}
