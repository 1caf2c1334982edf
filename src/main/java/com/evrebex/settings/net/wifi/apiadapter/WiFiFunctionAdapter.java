package com.evrebex.settings.net.wifi.apiadapter;

import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WiFiFunctionAdapter {

    /**
     * Calls the hidden WifiManager#disableEphemeralNetwork(String) through reflection.
     * Does nothing when the SSID is empty.
     *
     * @param ssid the SSID of the network to disable.
     */
    public static void disableEphemeralNetwork(@NonNull WifiManager wifiManager, String ssid) {
        // A null or empty SSID skips the reflective call entirely.
        if (!TextUtils.isEmpty(ssid)) {
            try {
                Class<?> clazz = wifiManager.getClass();
                // Finds only methods declared on the runtime class itself, not inherited ones.
                Method method = clazz.getDeclaredMethod("disableEphemeralNetwork", String.class);
                if (method != null) {
                    method.invoke(wifiManager, ssid);
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
