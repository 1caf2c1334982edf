/*
 * Drives the Wi-Fi settings screen through remote-control key presses under Robolectric. The
 * shadow WifiManager and ConnectivityManager supply the saved networks, the connection and the
 * scan results. setUp saves and connects Home and publishes three scans; open() follows the
 * forwarding activity to the real list. wifiRows, texts and TvHost.rows read the screen back as
 * plain strings. Each test walks dialogs by keys, then checks both the screen and what WifiManager
 * now stores through saved(). dial, confirm and assertSaved cover the static IP page, whose result
 * lands on the saved Home configuration.
 */
package com.evrebex.settings.net.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.IpConfiguration;
import android.net.NetworkInfo;
import android.net.StaticIpConfiguration;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.settings.R;
import com.evrebex.settings.Settings;
import com.evrebex.settings.TvHost;
import com.evrebex.settings.net.ConfigSettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi list opened through Settings$WifiSettings, with the test playing the radio: Home is
 * saved and connected, Cafe is open, Office is secured and not saved.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingsTest {

    /**
     * Shared by setUp, saved() and the assertions: the application's WifiManager, whose shadow
     * holds saved networks, connection info and scan results.
     */
    private WifiManager mWifiManager;
    /**
     * Kept so setWifiState can replace the Wi-Fi NetworkInfo mid-test, as the hidden-network test
     * does to drop the link.
     */
    private ConnectivityManager mConnectivityManager;

    @Before
    public void setUp() {
        WifiManagerAdapter.reset();
        Context context = RuntimeEnvironment.getApplication();
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        mWifiManager.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration SSIDs and keys carry literal quotes, so saved() and the assertions
        // compare against "\"Home\"" rather than Home.
        home.SSID = "\"Home\"";
        home.preSharedKey = "\"homepass1\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The id returned here goes into the connection info below, so the connected network is
        // this saved entry.
        int homeId = mWifiManager.addNetwork(home);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setNetworkId(homeId);
        shadowOf(mWifiManager).setConnectionInfo(info);
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Detailed and coarse state are both CONNECTED, matching the "Connected" status the first
        // test expects on Home.
        setWifiState(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
        // Home and Office list WPA2-PSK in their capabilities and Cafe only [ESS], matching lock
        // icons on the first two and a plain icon on Cafe. Levels -50, -80 and -92 are expected as
        // signal icons 3, 1 and 0.
        shadowOf(mWifiManager).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]", -50),
                scan("Cafe", "[ESS]", -80), scan("Office", "[WPA2-PSK-CCMP][ESS]", -92)));
    }

    private void setWifiState(NetworkInfo.DetailedState detailedState, NetworkInfo.State state) {
        // Only the TYPE_WIFI entry is replaced; the NetworkInfo is built with subtype 0 and marked
        // available by the true argument.
        shadowOf(mConnectivityManager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(detailedState, ConnectivityManager.TYPE_WIFI, 0, true, state));
    }

    private static ScanResult scan(String ssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last BSSID digit is the SSID length, e.g. "Office" gives 02:00:00:00:00:06.
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    /** Starts Settings$WifiSettings, then the activity its intent resolves to, as Android would. */
    private static Activity open() throws Exception {
        // Settings$WifiSettings must already be finishing right after start, having sent its
        // intent on instead of keeping a screen itself.
        Activity settings = TvHost.start(Settings.WifiSettings.class);
        assertTrue(settings.isFinishing());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The package manager picks the activity declared for that intent, which is then started
        // with the same intent so its action and extras arrive unchanged.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        return TvHost.start(Class.forName(info.activityInfo.name).asSubclass(Activity.class), sent);
    }

    /** Each Wi-Fi row as its texts and its signal icon. */
    private static List<String> wifiRows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.wifi_list);
        List<String> rows = new ArrayList<String>();
        // getChildCount counts only rows the RecyclerView has laid out, so rows scrolled off
        // screen would be missing from the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder sb = new StringBuilder();
            texts(row, sb);
            ImageView strength = (ImageView) row.findViewById(R.id.strength);
            // getCreatedFromResId gives the drawable's resource id, turned into its entry name
            // such as wifi_signal_lock_3 so tests compare icons by name.
            int icon = shadowOf(strength.getDrawable()).getCreatedFromResId();
            rows.add(sb.append(" [").append(activity.getResources().getResourceEntryName(icon)).append(']').toString());
        }
        return rows;
    }

    private static void texts(View view, StringBuilder sb) {
        // A hidden or gone view is skipped together with its whole subtree, so an empty status
        // line adds no separator.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                // Nonempty texts are joined with " | " in view order, e.g. title Home and status
                // Connected give "Home | Connected".
                sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Types into the focused text field, as the on-screen keyboard does. */
    private static void type(String text) {
        // Relies on the dialog giving focus to its EditText; any other focused view would fail the
        // cast.
        EditText field = (EditText) TvHost.dialog().getCurrentFocus();
        field.setText(text);
        // The cursor goes to the end as after real typing, and TvHost.idle() lets pending screen
        // work run before the next key press.
        field.setSelection(text.length());
        TvHost.idle();
    }

    private WifiConfiguration saved(String ssid) {
        for (WifiConfiguration config : mWifiManager.getConfiguredNetworks()) {
            // Quotes are added because stored SSIDs carry them; null is returned when nothing
            // matches, which the tests read as "not saved".
            if (("\"" + ssid + "\"").equals(config.SSID)) {
                return config;
            }
        }
        return null;
    }

    @Test
    public void showsNetworksWithLevelLockAndConnectedOne() throws Exception {
        Activity activity = open();
        // Expected order is the Add network row, then Home, Cafe and Office. The connected Home
        // shows Connected, and Office, secured and not saved, shows its security type.
        assertEquals(Arrays.asList("Add network [add_wifi_plus_focus]",
                "Home | Connected [wifi_signal_lock_3]",
                "Cafe [wifi_signal_1]",
                "Office | WPA/WPA2 [wifi_signal_lock_0]"), wifiRows(activity));
        TvHost.press(activity, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void connectsToOpenAndSecuredNetworks() throws Exception {
        Activity activity = open();
        TvHost.focusRow(activity, "Cafe");
        // Cafe is open, so the center key connects at once with no password dialog, and the row
        // keeps focus with its new status.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("\"Cafe\"", mWifiManager.getConnectionInfo().getSSID());
        assertTrue(wifiRows(activity).contains("Cafe | Connected [wifi_signal_1]"));
        assertEquals("Cafe | Connected <focus>", TvHost.focusedRow(activity));

        TvHost.focusRow(activity, "Office");
        // Office is secured and not saved, so a password dialog opens, its text starting with the
        // network name.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialogText().startsWith("Office"));
        // Seven characters, one short of the eight the toast demands; saved("Office") stays null,
        // so a refused password stores nothing.
        type("short12");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("The password must have at least 8 characters", TvHost.toast());
        assertNull(saved("Office"));
        // Moves back up to the password field so a second password can be typed in the same
        // dialog.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        type("office-pass");
        // An accepted password closes the dialog, stores the key in quotes and connects to Office.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(TvHost.dialog());
        assertEquals("\"office-pass\"", saved("Office").preSharedKey);
        assertEquals("\"Office\"", mWifiManager.getConnectionInfo().getSSID());
        assertTrue(wifiRows(activity).contains("Office | Connected [wifi_signal_lock_0]"));
    }

    @Test
    public void addsHiddenNetwork() throws Exception {
        Activity activity = open();
        // Focus starts on the Add network row, so the center key opens the add-network dialog.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(TvHost.dialog());
        // Confirming with an empty name is refused with a toast, and the dialog stays open for
        // another try.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Enter the network name", TvHost.toast());
        assertNotNull(TvHost.dialog());

        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER);
        type("Attic");
        // These presses go from the name to the security choice and on to the password field,
        // leaving WPA-PSK selected, as the attic assertions below check.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        type("attic-pass");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(TvHost.dialog());
        WifiConfiguration attic = saved("Attic");
        // A network added by name is saved with hiddenSSID set.
        assertTrue(attic.hiddenSSID);
        assertTrue(attic.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("\"attic-pass\"", attic.preSharedKey);
        assertEquals("\"Attic\"", mWifiManager.getConnectionInfo().getSSID());
        assertTrue(wifiRows(activity).contains("Attic | Connected [wifi_signal_lock_0]"));

        // The link does not come up within 30 s: the typed password is taken to be wrong.
        setWifiState(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        // Advancing the main looper 30 s runs the delayed link check; with the link down, the row
        // falls back from Connected to Saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Wrong password", TvHost.toast());
        assertTrue(wifiRows(activity).contains("Attic | Saved [wifi_signal_lock_0]"));
    }

    /** Dials a dotted address (three digits a part) into the open IP dialog and confirms it. */
    private static void dial(Activity activity, String address) {
        for (char c : address.replace(".", "").toCharArray()) {
            TvHost.press(activity, KeyEvent.KEYCODE_0 + (c - '0'), KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The center key confirms the dialog with the dialed address.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    private void assertSaved(String address, String gateway, String... dns) throws Exception {
        WifiConfiguration home = saved("Home");
        // The saved assignment must be STATIC; each expected DNS string becomes an InetAddress so
        // servers compare by value and order.
        assertEquals(IpConfiguration.IpAssignment.STATIC, home.getIpAssignment());
        StaticIpConfiguration config = home.getStaticIpConfiguration();
        assertEquals(address, config.getIpAddress().toString());
        assertEquals(InetAddress.getByName(gateway), config.getGateway());
        List<InetAddress> servers = new ArrayList<InetAddress>();
        for (String server : dns) {
            servers.add(InetAddress.getByName(server));
        }
        assertEquals(servers, config.getDnsServers());
    }

    /** Confirms the IP page; the list comes back 1.5 s later. */
    private static void confirm(Activity activity) {
        TvHost.focusRow(activity, "OK");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // After the idle, TvHost.rows must be empty because the IP page has gone, and focus must
        // be back on the Home row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(TvHost.rows(activity).isEmpty());
        assertTrue(TvHost.focusedRow(activity).startsWith("Home"));
    }

    /** Turns static IP on and dials address 192.168.1.50, gateway 192.168.1.1 and mask 255.255.255.0. */
    private static void dialStaticAddress(Activity activity) {
        // Center on the focused Static IP row switches it on, then DOWN and CENTER open the IP
        // address dialog.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "192.168.001.050");
        // Each DOWN and CENTER moves to the next row and opens its dialog: gateway, then subnet
        // mask.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "192.168.001.001");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "255.255.255.000");
    }

    @Test
    public void givesSavedNetworkStaticIp() throws Exception {
        Activity activity = open();
        TvHost.focusRow(activity, "Home");
        // RIGHT on a saved network opens its IP settings page with the Static IP switch focused
        // and off.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("IP settings", TvHost.title(activity));
        assertEquals("Static IP [off] <focus>", TvHost.focusedRow(activity));
        dialStaticAddress(activity);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "008.008.008.008");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "008.008.004.004");
        assertEquals(Arrays.asList("Static IP [on]", "IP address | 192.168.1.50", "Gateway | 192.168.1.1",
                "Subnet mask | 255.255.255.0", "DNS 1 | 8.8.8.8", "DNS 2 | 8.8.4.4 <focus>", "OK"), TvHost.rows(activity));
        confirm(activity);
        assertSaved("192.168.1.50/24", "192.168.1.1", "8.8.8.8", "8.8.4.4");

        // One DNS changes, the other stays what its row shows.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.focusRow(activity, "DNS 1");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "001.001.001.001");
        assertTrue(TvHost.rows(activity).contains("DNS 2 | 8.8.4.4"));
        confirm(activity);
        assertSaved("192.168.1.50/24", "192.168.1.1", "1.1.1.1", "8.8.4.4");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.focusRow(activity, "DNS 2");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "009.009.009.009");
        confirm(activity);
        assertSaved("192.168.1.50/24", "192.168.1.1", "1.1.1.1", "9.9.9.9");

        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Static IP [on] <focus>", TvHost.focusedRow(activity));
        // Switching static IP off saves DHCP at once, while the old address stays on screen marked
        // disabled.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(IpConfiguration.IpAssignment.DHCP, saved("Home").getIpAssignment());
        assertTrue(TvHost.rows(activity).contains("IP address | 192.168.1.50 (disabled)"));
    }

    @Test
    public void dnsTwoAloneLeavesDnsOneAsItsRowShows() throws Exception {
        Activity activity = open();
        TvHost.focusRow(activity, "Home");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        dialStaticAddress(activity);
        TvHost.focusRow(activity, "DNS 2");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        dial(activity, "008.008.004.004");
        // DNS 1 was never dialed, so its row shows 0.0.0.0.
        assertTrue(TvHost.rows(activity).contains("DNS 1 | 0.0.0.0"));
        confirm(activity);
        // 0.0.0.0 is no server, so only DNS 2 is saved.
        assertSaved("192.168.1.50/24", "192.168.1.1", "8.8.4.4");
    }

    @Test
    public void byteLimitCountsTheTextThatStays() throws Exception {
        Activity activity = open();
        // The starting text abcdefgh already fills all 8 bytes of the limit.
        ConfigSettingDialog dialog = new ConfigSettingDialog(activity, ConfigSettingDialog.TYPE_WIFI)
                .withTextMaxByteLength(8).withText("abcdefgh").withClear(false);
        dialog.show();
        EditText field = (EditText) dialog.findViewById(R.id.input_pwd);
        // The keyboard replaces the last word within the limit; one more character is refused.
        field.getText().replace(4, 8, "wxyz");
        assertEquals("abcdwxyz", field.getText().toString());
        // Appending would make 9 bytes, one over the limit of 8, so the text stays as it was.
        field.getText().append("1");
        assertEquals("abcdwxyz", field.getText().toString());
        dialog.dismiss();
    }
}
