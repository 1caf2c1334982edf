/*
 * Starts RcBatteryService on every broadcast it receives, whatever the action; the receiver keeps
 * no state and passes no extras.
 */
package com.evrebex.settings.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts RcBatteryService once the TV has booted, to check the remote control's battery.
 */
public class RcBatteryBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, RcBatteryService.class));
    }
}
