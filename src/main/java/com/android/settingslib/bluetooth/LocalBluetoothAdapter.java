/*
 * Wraps the platform BluetoothAdapter, which may be null, behind calls that return a neutral
 * answer instead of failing. Its only state is the time the last discovery started, which
 * throttles scans that are not forced. Changes it starts are not reported here; they come back as
 * broadcasts to BluetoothEventManager.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.android.settingslib.android.BluetoothAdapterLocalAdapter;

import java.util.Collections;
import java.util.Set;

/**
 * The local adapter as the page sees it. Every call copes with a device that has no Bluetooth
 * (null adapter): it reports off, not discovering, scan mode none, and changes nothing.
 */
public class LocalBluetoothAdapter {
    /**
     * A scan that is not forced is skipped if the last one started less than this long ago.
     */
    private static final long SCAN_EXPIRATION_MS = 5 * 60 * 1000;

    private final BluetoothAdapter mAdapter;
    /**
     * Wall-clock milliseconds when the last discovery started; it is 0 until then, so the first
     * unforced scan runs.
     */
    private long mLastScan;

    LocalBluetoothAdapter(BluetoothAdapter adapter) {
        mAdapter = adapter;
    }

    public boolean isEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    /**
     * One of BluetoothAdapter.STATE_*.
     */
    public int getBluetoothState() {
        return mAdapter == null ? BluetoothAdapter.STATE_OFF : mAdapter.getState();
    }

    /**
     * Only starts the switch. The end state arrives as ACTION_STATE_CHANGED through
     * BluetoothEventManager.
     */
    public boolean setBluetoothEnabled(boolean enabled) {
        // Returns false without trying when there is no adapter.
        return mAdapter != null && (enabled ? mAdapter.enable() : mAdapter.disable());
    }

    public int getScanMode() {
        return mAdapter == null ? BluetoothAdapter.SCAN_MODE_NONE : mAdapter.getScanMode();
    }

    public boolean setScanMode(int mode) {
        return mAdapter != null && BluetoothAdapterLocalAdapter.setScanMode(mAdapter, mode);
    }

    public boolean isDiscovering() {
        return mAdapter != null && mAdapter.isDiscovering();
    }

    /**
     * Starts discovery unless it is already running. Without force, a scan started within
     * SCAN_EXPIRATION_MS is not repeated.
     */
    public void startScanning(boolean force) {
        if (mAdapter == null || mAdapter.isDiscovering()) {
            return;
        }
        // For example, with the last scan at time t, a call at t plus 4 minutes is skipped because
        // the 5-minute window has not passed, while a call at t plus 6 minutes scans.
        if (!force && mLastScan + SCAN_EXPIRATION_MS > System.currentTimeMillis()) {
            return;
        }
        if (mAdapter.startDiscovery()) {
            // The time is stamped only when discovery actually started, so a refused start does
            // not delay the next attempt.
            mLastScan = System.currentTimeMillis();
        }
    }

    public boolean cancelDiscovery() {
        return mAdapter != null && mAdapter.cancelDiscovery();
    }

    Set<BluetoothDevice> getBondedDevices() {
        Set<BluetoothDevice> devices = mAdapter == null ? null : mAdapter.getBondedDevices();
        // A null set becomes an empty one, so callers can iterate without checking.
        return devices == null ? Collections.<BluetoothDevice>emptySet() : devices;
    }

    boolean getProfileProxy(Context context, BluetoothProfile.ServiceListener listener, int profile) {
        return mAdapter != null && mAdapter.getProfileProxy(context, listener, profile);
    }

    void closeProfileProxy(int profile, BluetoothProfile proxy) {
        if (mAdapter != null) {
            mAdapter.closeProfileProxy(profile, proxy);
        }
    }
}
