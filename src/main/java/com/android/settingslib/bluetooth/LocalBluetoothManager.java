/*
 * Builds and owns the Bluetooth layer for one page: the adapter wrapper, the device cache, the
 * profile proxies and the broadcast follower. These parts reach each other only through this
 * object's getters. The construction order matters because each part calls back into this object,
 * and dispose() tears the parts down in a fixed order.
 */
package com.android.settingslib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Entry point of the Bluetooth layer for one page. It holds the local adapter, the device cache,
 * the broadcast follower and the profile proxies. The owner calls dispose() when done; the
 * object is unusable after that.
 */
public class LocalBluetoothManager {
    private final Context mContext;
    private final LocalBluetoothAdapter mLocalAdapter;
    private final CachedBluetoothDeviceManager mCachedDeviceManager;
    private final LocalBluetoothProfileManager mProfileManager;
    private final BluetoothEventManager mEventManager;

    public LocalBluetoothManager(Context context) {
        // Receivers and proxies are bound to the application, so they outlive a recreated activity
        // until dispose().
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        mContext = appContext != null ? appContext : context;
        mLocalAdapter = new LocalBluetoothAdapter(BluetoothAdapter.getDefaultAdapter());
        // Devices read the profile manager and announce themselves through the event manager, so
        // both exist before the bonded devices are read.
        mCachedDeviceManager = new CachedBluetoothDeviceManager(this);
        mProfileManager = new LocalBluetoothProfileManager(this);
        // Built last, so the cache and the profile manager both exist before its receiver routes
        // any broadcast.
        mEventManager = new BluetoothEventManager(this);
        if (mLocalAdapter.isEnabled()) {
            // With the radio off, the bonded devices are read later, when the event manager sees
            // STATE_ON.
            mCachedDeviceManager.readPairedDevices();
        }
    }

    Context getContext() {
        return mContext;
    }

    public LocalBluetoothAdapter getBluetoothAdapter() {
        return mLocalAdapter;
    }

    public CachedBluetoothDeviceManager getCachedDeviceManager() {
        return mCachedDeviceManager;
    }

    public BluetoothEventManager getEventManager() {
        return mEventManager;
    }

    public LocalBluetoothProfileManager getProfileManager() {
        return mProfileManager;
    }

    /**
     * Unregisters the receivers, closes the profile proxies and drops every callback.
     */
    public void dispose() {
        // The event manager goes first, so no broadcast or callback runs during teardown, and the
        // cache goes last, disposing its devices without announcing deletions.
        mEventManager.dispose();
        mProfileManager.dispose();
        mCachedDeviceManager.dispose();
    }
}
