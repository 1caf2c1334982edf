/*
 * Redirects each received broadcast to BluetoothConnectingActivity by copying the intent and
 * changing only its target class and flags.
 */
package com.evrebex.settings.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the system's ACTION_PAIRING_REQUEST, extras and all, to BluetoothConnectingActivity.
 */
public class BluetoothPairingRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent pairing = new Intent(intent);
        pairing.setClass(context, BluetoothConnectingActivity.class);
        // The context of a receiver is not an activity, so starting one needs a new task.
        pairing.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pairing);
    }
}
