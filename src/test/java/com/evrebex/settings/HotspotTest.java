/*
 * Drives the settings UI under Robolectric with key presses through TvHost. It checks the
 * hotspot's effects through the static state of WifiManagerAdapter and through Settings.System
 * keys. Each test opens the network page from the Settings activity, focuses a row by its text and
 * presses D-pad keys. Hotspot restarts and the reopen after a rename are scheduled on the main
 * looper, so the tests idle it for fixed spans. Row debounces read the wall clock and need a real
 * sleep through NetworkPageTest.advance. Renames arrive as intents to ExportedSettingsService,
 * which works on its own thread and is polled until it stops itself.
 */
package com.evrebex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings.System;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.settings.util.DeviceUtil;
import com.evrebex.settings.util.HotspotUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The hotspot rows of the network page, and the hotspot following a device rename. */
@RunWith(RobolectricTestRunner.class)
public class HotspotTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The platform WifiManager is used to check that client Wi-Fi is turned off while tethering
     * and back on afterwards.
     */
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        // WifiManagerAdapter keeps static state (tethering, AP state, stored configuration,
        // failure switches) shared by every test, so it is cleared first.
        WifiManagerAdapter.reset();
        // Every test starts from client Wi-Fi on, which lets the first test see it switched off
        // when the hotspot starts.
        wifiManager.setWifiEnabled(true);
    }

    @Test
    public void switchTurnsTheHotspotOnAndOffUnderTheDeviceName() throws Exception {
        DeviceUtil.setDeviceName("Living room");
        Activity activity = openNetworkPage();
        // The hotspot row is labelled with the device name set just above.
        TvHost.focusRow(activity, "Living room");
        // No popup exists yet, so the one found after the press was created by that press.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(WifiManagerAdapter.isTethering(0));
        assertEquals(13, WifiManagerAdapter.peekWifiApState());
        assertEquals("Living room", WifiManagerAdapter.getStoredWifiApConfiguration().SSID);
        // Starting tethering turns client Wi-Fi off; the second press below turns it on again.
        assertFalse(wifiManager.isWifiEnabled());
        // The loading popup was opened by the press and must already be closed once the AP reports
        // its state.
        PopupWindow loading = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        assertEquals(context.getString(R.string.wifi_hotspot_enabled), TvHost.toast());
        assertEquals("Living room [on] <focus>", TvHost.focusedRow(activity));

        // The row ignores a second press within its debounce, so 1.5 s of wall-clock time passes
        // before turning the hotspot off.
        NetworkPageTest.advance(1500);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(WifiManagerAdapter.isTethering(0));
        // 11 is the AP state the adapter reports once the hotspot is off again, as opposed to 13
        // while it runs.
        assertEquals(11, WifiManagerAdapter.peekWifiApState());
        assertTrue(wifiManager.isWifiEnabled());
        assertEquals("Living room [off] <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void loadingClosesWhenTheHotspotCannotStart() {
        // Tethering is refused before the AP changes state: only the tethering callback reports it.
        WifiManagerAdapter.setTetherableWifiRegexs(new String[0]);
        Activity activity = openNetworkPage();
        TvHost.focusRow(activity, HotspotUtil.getHotSpotName());
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(WifiManagerAdapter.isTethering(0));
        // The popup still exists but is closed, so the failure path dismissed the loading screen.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void securityIsStoredAndARunningHotspotRestartsWithIt() {
        // The hotspot runs before the page opens, so a security change must restart it.
        startHotspot();
        Activity activity = openNetworkPage();
        TvHost.focusRow(activity, "Security");

        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Security is written to "security_type" at once, before the restart finishes.
        assertEquals(0, System.getInt(context.getContentResolver(), "security_type", -1));
        // A second change while the hotspot restarts is refused and rolled back.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(context.getString(R.string.ap_reconnecting), TvHost.toast());
        // The refused second press left the stored value at 0.
        assertEquals(0, System.getInt(context.getContentResolver(), "security_type", -1));
        // The stored configuration is only rewritten after the restart sequence has run on the
        // looper.
        restartTime();
        WifiConfiguration config = WifiManagerAdapter.getStoredWifiApConfiguration();
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(HotspotUtil.getHotSpotName(), config.SSID);
        assertEquals(13, WifiManagerAdapter.peekWifiApState());
        assertTrue(TvHost.rows(activity).contains("Hotspot password (disabled)"));

        // Pressing left a second time, after the restart, is accepted and stores 1.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        restartTime();
        assertEquals(1, System.getInt(context.getContentResolver(), "security_type", -1));
        assertTrue(WifiManagerAdapter.getStoredWifiApConfiguration().allowedKeyManagement.get(4));
        assertEquals("Security | WPA2 PSK <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void changesAreRolledBackWhenTheHotspotCannotRestart() {
        Activity activity = openNetworkPage();
        // Every later AP start fails, so the enable call below and every restart triggered by the
        // rows fails.
        WifiManagerAdapter.setWifiApStartFails(true);
        new WifiManagerAdapter(context, null).setWifiApEnabled(null, true);
        TvHost.focusRow(activity, "Security");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(context.getString(R.string.ap_reconnecting), TvHost.toast());
        // The default of 1 passed to getInt means this holds whether the key was never written or
        // still holds 1, the value the row shows.
        assertEquals(1, System.getInt(context.getContentResolver(), "security_type", 1));
        assertEquals("Security | WPA2 PSK <focus>", TvHost.focusedRow(activity));

        // The toast is cleared so the next check sees the password row's toast, not the security
        // row's.
        ShadowToast.reset();
        TvHost.focusRow(activity, "Hotspot password");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        type(activity, "secret12");
        // Down moves from the text field to the confirm button, and centre presses it.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(context.getString(R.string.ap_reconnecting), TvHost.toast());
        // The failed restart leaves "ap_pass_word" unset.
        assertNull(System.getString(context.getContentResolver(), "ap_pass_word"));
        assertEquals("Hotspot password <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void passwordIsStoredAndARunningHotspotRestartsWithIt() {
        startHotspot();
        Activity activity = openNetworkPage();
        TvHost.focusRow(activity, "Hotspot password");

        // Shorter than 8 characters: the confirm button cannot be reached.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Seven characters; the same key sequence that confirms "secret12" below leaves the dialog
        // open here.
        type(activity, "short12");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(TvHost.dialog());
        // Back closes the dialog without storing anything.
        TvHost.press(activity, KeyEvent.KEYCODE_BACK);
        assertNull(System.getString(context.getContentResolver(), "ap_pass_word"));

        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        type(activity, "secret12");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(TvHost.dialog());
        assertEquals("secret12", System.getString(context.getContentResolver(), "ap_pass_word"));
        restartTime();
        assertEquals("secret12", WifiManagerAdapter.getStoredWifiApConfiguration().preSharedKey);
        assertEquals(13, WifiManagerAdapter.peekWifiApState());
        assertEquals("Hotspot password | secret12 <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void renameFromAnotherAppReopensTheHotspotUnderTheNewName() throws Exception {
        startHotspot();
        // Longer than def_device_name_max_length (32): refused, the hotspot stays.
        sendRename("A name much longer than thirty-two bytes");
        assertEquals(context.getString(R.string.toast_msg_set_device_name_failed), TvHost.toast());
        assertEquals(13, WifiManagerAdapter.peekWifiApState());

        sendRename("Bedroom");
        assertEquals(context.getString(R.string.toast_msg_set_device_name_success), TvHost.toast());
        // An accepted rename stops the hotspot at once.
        assertEquals(11, WifiManagerAdapter.peekWifiApState());
        assertFalse(WifiManagerAdapter.isTethering(0));
        // The hotspot is reopened after a delay on the main looper; 3 s of looper time covers it,
        // and the new SSID is the new name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(13, WifiManagerAdapter.peekWifiApState());
        assertTrue(WifiManagerAdapter.isTethering(0));
        assertEquals("Bedroom", WifiManagerAdapter.getStoredWifiApConfiguration().SSID);
    }

    /**
     * Sends the rename as another app would. The service handles it on its worker thread, as on
     * Android (IntentServiceController would call onHandleIntent on the main thread), and is
     * destroyed once it stops itself.
     */
    private void sendRename(String name) throws InterruptedException {
        Intent intent = new Intent("com.evrebex.settings.SET_SYSTEM_VALUES")
                .setClass(context, ExportedSettingsService.class)
                .putExtra("com.evrebex.settings.SET_SYSTEM_VALUES_KEY", "com.evrebex.settings.SET_DEVICE_NAME")
                .putExtra("device_name", name);
        ServiceController<ExportedSettingsService> controller =
                Robolectric.buildService(ExportedSettingsService.class, intent).create().startCommand(0, 1);
        // Polls every 100 ms and fails after 50 tries, about 5 s, if the service never stops
        // itself.
        for (int i = 0; !shadowOf(controller.get()).isStoppedBySelf(); i++) {
            assertTrue("the service did not finish", i < 50);
            Thread.sleep(100);
        }
        // Destroying the controller runs onDestroy like the platform would, and idling lets
        // main-thread work posted by the service run.
        controller.destroy();
        TvHost.idle();
    }

    private void startHotspot() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts the hotspot directly through the adapter, not through the UI, and idles so its
        // state callbacks are delivered before the page opens.
        new WifiManagerAdapter(context, null).startTethering(cm, 0, false, null, null);
        TvHost.idle();
    }

    /** The restart runs over about 8 s: stop, start, stop, start, then a poll until enabled. */
    private static void restartTime() {
        // Ten seconds of looper time leaves a margin over the 8 s sequence, so the final state is
        // reached before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static void type(Activity activity, String text) {
        for (char c : text.toCharArray()) {
            // Each character maps to its key name, so "secret12" presses KEYCODE_S, KEYCODE_E and
            // so on up to KEYCODE_1 and KEYCODE_2; upper-casing only affects letters.
            TvHost.press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c)));
        }
    }

    private static Activity openNetworkPage() {
        // The Network row is focused by its text on the main page and entered with centre.
        Activity activity = TvHost.start(Settings.class);
        TvHost.focusRow(activity, "Network");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return activity;
    }
}
