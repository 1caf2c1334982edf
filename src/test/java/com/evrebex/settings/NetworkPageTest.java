/*
 * Drives the network page of the Settings activity under Robolectric with D-pad presses through
 * TvHost. It checks the effects through EthernetManagerAdapter, WifiManagerAdapter, the platform
 * WifiManager and ConnectivityManager shadows. Rows debounce repeated actions against
 * System.currentTimeMillis, so tests sleep real time through advance before a second action. The
 * network check pings and resolves on the host machine from worker threads, so those tests poll
 * the screen with real sleeps and main-looper idling until it reports finished. The inner check
 * address is a PropertiesUtil property; one test changes it and tearDown restores it after every
 * test.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evrebex.adapter.android.net.EthernetManagerAdapter;
import com.evrebex.adapter.android.net.IpInfo;
import com.evrebex.adapter.android.net.NetworkUtils;
import com.evrebex.adapter.android.net.WifiManagerAdapter;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.net.NetWorkCheckFragment;
import com.evrebex.settings.view.LoadingCircular;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The network page: wired or wireless, wired IP settings, addresses and MACs, network check. */
@RunWith(RobolectricTestRunner.class)
public class NetworkPageTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used both to set up Wi-Fi connection info and to check whether the page turned Wi-Fi on or
     * off.
     */
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Before
    public void setUp() {
        // Both adapters keep static state used by every test, so both are cleared before Wi-Fi is
        // turned on.
        EthernetManagerAdapter.reset();
        WifiManagerAdapter.reset();
        wifiManager.setWifiEnabled(true);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the inner check address after every test, so the unresolvable name loaded in
        // one test is not left for the others.
        loadProperty("net_check_inner_default_address=127.0.0.1");
    }

    @Test
    public void choosingWiredOrWirelessTurnsWifiOffOrOn() throws Exception {
        Activity activity = openNetworkPage();
        // The trailing " |" matches the row with a value, "Network | ...", and not the page's
        // title or the Network entry.
        TvHost.focusRow(activity, "Network |");

        // Left selects Wired, which turns client Wi-Fi off.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals("Network | Wired <focus>", TvHost.focusedRow(activity));

        // A second switch within 1.5 s is refused as busy.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertFalse(wifiManager.isWifiEnabled());
        assertEquals(context.getString(R.string.auto_ip_busy_operation), TvHost.toast());

        // Wireless turns a running hotspot off first.
        new WifiManagerAdapter(context, wifiManager).setWifiApEnabled(null, true);
        // 1600 ms passes the 1.5 s busy window before the next switch.
        advance(1600);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(wifiManager.isWifiEnabled());
        // The AP state is 11 after choosing Wireless, not the 13 a running hotspot reports.
        assertEquals(11, WifiManagerAdapter.peekWifiApState());
        assertEquals("Network | Wireless <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void wiredStaticAddressMaskGatewayAndDnsAreAppliedAtOnce() throws Exception {
        Activity activity = openNetworkPage();
        // Under DHCP the IP row shows the leased address but cannot be edited.
        assertTrue(TvHost.rows(activity).contains("IP address | 127.0.0.1 (disabled)"));
        // A network that went away before its info is read is skipped by the wired check.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .addNetwork(ShadowNetwork.newInstance(99), null);
        // Lets the row debounce pass before toggling DHCP.
        advance(1000);
        TvHost.focusRow(activity, "Obtain IP address");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The toggle turned DHCP off, and the IP row is enabled with the same address.
        assertFalse(new EthernetManagerAdapter(context).isDhcp());
        assertTrue(TvHost.rows(activity).contains("IP address | 127.0.0.1"));

        enterAddress(activity, "IP address |", "192168001050");
        enterAddress(activity, "Subnet mask", "255255255000");
        enterAddress(activity, "Gateway", "192168001001");
        enterAddress(activity, "DNS", "008008004004");
        // All four values are applied as each dialog closes, with no separate apply step.
        IpInfo applied = EthernetManagerAdapter.getStaticIpInfo();
        assertEquals("IpInfo{ip=192.168.1.50, gateway=192.168.1.1, netmask=255.255.255.0, dns=[8.8.4.4]}",
                applied.toString());
        // Rows 3 to 6 of the page are the four address rows, and focus stays on the last edited
        // one.
        assertEquals(Arrays.asList("IP address | 192.168.1.50", "Subnet mask | 255.255.255.0",
                "Gateway | 192.168.1.1", "DNS | 8.8.4.4 <focus>"), TvHost.rows(activity).subList(3, 7));

        // A mask of prefix 0 is refused with its toast.
        enterAddress(activity, "Subnet mask", "000000000000");
        assertEquals(context.getString(R.string.invalidate_netmask), TvHost.toast());
        assertEquals("255.255.255.0", NetworkUtils.byte2string(EthernetManagerAdapter.getStaticIpInfo().netmask));

        // DHCP on again: the lease is back and the rows are disabled.
        advance(1000);
        TvHost.focusRow(activity, "Obtain IP address");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.rows(activity).contains("IP address | 127.0.0.1 (disabled)"));
    }

    @Test
    public void ipWheelsStepWithTheKeysAndStayWithin255() {
        // Static mode is set before the page opens, so the IP row is enabled with its address
        // 127.0.0.1.
        new EthernetManagerAdapter(context).enableDhcp(false);
        Activity activity = openNetworkPage();
        TvHost.focusRow(activity, "IP address |");
        // Focus starts on the first wheel, the hundreds digit of the first segment.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // On the hundreds wheel of 127: 2 is allowed, 3 (327) is not.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_UP);
        // The arrow steps without the key's check; the wheel's restriction holds it under 3.
        TvHost.dialog().findViewById(R.id.icon_ip1_1_inc).performClick();
        TvHost.idle();
        // On the units wheel of the last segment (1): down to 0, not below.
        for (int i = 0; i < 11; i++) {
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // The first down turns 1 into 0, the second is held at 0, and centre confirms 227.0.0.0.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("227.0.0.0", NetworkUtils.byte2string(new EthernetManagerAdapter(context).getIpInfo().ipAddress));
    }

    @Test
    public void macAndIpAddressRowsShowTheDevicesAddresses() throws Exception {
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // The page is expected to show this MAC in upper case.
        shadowOf(wifiInfo).setMacAddress("aa:bb:cc:dd:ee:0f");
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        Activity activity = openNetworkPage();
        List<String> rows = TvHost.rows(activity);
        // The wired MAC comes from the ethernet adapter, not from the shadows set up here.
        assertTrue(rows.toString(), rows.contains("Wired MAC address | 02:00:00:00:00:01"));
        assertTrue(rows.toString(), rows.contains("Wireless MAC address | AA:BB:CC:DD:EE:0F"));

        List<String> ipv4 = new ArrayList<String>();
        List<String> ipv6 = new ArrayList<String>();
        // Builds the expected values from the host machine's own interfaces, as the page reads the
        // same addresses.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (!address.isLoopbackAddress()) {
                    // Strips any scope suffix, so "fe80::1%eth0" becomes "fe80::1".
                    String text = address.getHostAddress().replaceAll("%.*", "");
                    (address instanceof Inet4Address ? ipv4 : ipv6).add(text);
                }
            }
        }
        String v4 = summaryOf(rows, "IPv4 address | ");
        String v6 = summaryOf(rows, "IPv6 address | ");
        assertTrue(v4, ipv4.isEmpty() ? v4.equals("0.0.0.0") : ipv4.contains(v4));
        // With no IPv6 address the page shows the ip_v6_none text instead.
        assertTrue(v6, ipv6.isEmpty() ? v6.equals(context.getString(R.string.ip_v6_none)) : ipv6.contains(v6));
    }

    @Test
    public void networkCheckPingsAndResolvesOnThisMachine() throws Exception {
        Activity activity = openNetworkCheck();
        // The real ping can take a while, so up to 60 s is allowed.
        waitForCheckFinished(activity, 60000);
        assertEquals(context.getString(R.string.inner_connection_state_success), text(activity, R.id.textView_inner_connection_state));
        assertEquals(context.getString(R.string.outer_connection_state_success), text(activity, R.id.textView_outer_connection_state));
        assertEquals(context.getString(R.string.dns_connection_state_success), text(activity, R.id.textView_dns_connection_state));
    }

    @Test
    public void networkCheckFailsFromAnUnresolvableNameOn() throws Exception {
        // On a network other than wired or Wi-Fi the check pings the configured inner address.
        loadProperty("net_check_inner_default_address=no-such-host.invalid");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A mobile-type connected network makes the check use the configured inner address rather
        // than a wired or Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = openNetworkCheck();
        // The name cannot resolve, so all three stages fail; 30 s bounds the wait.
        waitForCheckFinished(activity, 30000);
        assertEquals(context.getString(R.string.inner_connection_state_failed), text(activity, R.id.textView_inner_connection_state));
        assertEquals(context.getString(R.string.outer_connection_state_failed), text(activity, R.id.textView_outer_connection_state));
        assertEquals(context.getString(R.string.dns_connection_state_failed), text(activity, R.id.textView_dns_connection_state));

        // Without any connection every stage fails at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = openNetworkCheck();
        assertEquals(context.getString(R.string.checking_net_state_over), text(activity, R.id.textView_checking_net_connection_state));
        assertEquals(context.getString(R.string.inner_connection_state_failed), text(activity, R.id.textView_inner_connection_state));
        assertEquals(context.getString(R.string.dns_connection_state_failed), text(activity, R.id.textView_dns_connection_state));
    }

    @Test
    public void networkCheckPausedAndResumedKeepsOneReceiverAndDropsTheEarlierRun() throws Exception {
        // The activity is built here directly instead of through TvHost.start, to keep the
        // controller for pause and resume.
        TvHost.grantManifestPermissions();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        TvHost.idle();
        Activity activity = controller.get();
        TvHost.focusRow(activity, "Network");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        TvHost.focusRow(activity, "Check network connection");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The initial "checking" text, which must stay on screen for the whole test.
        String checking = text(activity, R.id.textView_inner_connection_state);
        // Wall-clock start, since both runs ping in real time.
        long started = System.currentTimeMillis();

        // The locale changes while the check is shown, then the page pauses and resumes.
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TvHost.idle();
        // Pausing must unregister every receiver the check screen registered, even after the
        // locale change.
        controller.pause();
        assertEquals(0, checkReceivers());
        // Four seconds of real time pass, so the run started on resume begins about 4 s after the
        // first one.
        Thread.sleep(4000);
        controller.resume();
        TvHost.idle();
        // Resuming registers exactly one receiver, not one more per locale change or resume.
        assertEquals(1, checkReceivers());

        // The first run's ping (about 9 s) ends before the new one's: its result is not shown.
        while (System.currentTimeMillis() - started < 11000) {
            Thread.sleep(200);
            TvHost.idle();
            assertEquals(checking, text(activity, R.id.textView_inner_connection_state));
        }
        // Pausing at the end unregisters the receivers before the next test.
        controller.pause();
    }

    /** How many receivers the network check screen has registered. */
    private static int checkReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Matching by prefix also counts nested and anonymous receiver classes of
            // NetWorkCheckFragment.
            if (wrapper.getBroadcastReceiver().getClass().getName().startsWith(NetWorkCheckFragment.class.getName())) {
                count++;
            }
        }
        return count;
    }

    private Activity openNetworkPage() {
        Activity activity = TvHost.start(Settings.class);
        TvHost.focusRow(activity, "Network");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The title check confirms the centre press opened the network page and not another entry.
        assertEquals("Network", TvHost.title(activity));
        return activity;
    }

    private Activity openNetworkCheck() {
        Activity activity = openNetworkPage();
        TvHost.focusRow(activity, "Check network connection");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The state view exists only once the check screen has replaced the network page.
        assertNotNull(activity.findViewById(R.id.textView_checking_net_connection_state));
        return activity;
    }

    /** Opens the row's IP dialog, sets the twelve digits wheel by wheel and confirms. */
    private static void enterAddress(Activity activity, String row, String digits) {
        TvHost.focusRow(activity, row);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(TvHost.dialog());
        for (int i = 0; i < digits.length(); i++) {
            // KEYCODE_0 to KEYCODE_9 are consecutive, so adding the digit gives its key.
            TvHost.press(activity, KeyEvent.KEYCODE_0 + (digits.charAt(i) - '0'));
            // Eleven right presses for twelve digits leave focus on the last wheel, where centre
            // confirms.
            if (i < digits.length() - 1) {
                TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
            }
        }
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The dialog must have closed, meaning the address was accepted.
        assertNull(TvHost.dialog());
    }

    /** The check runs on worker threads (ping); polls the screen until it reports finished. */
    private static void waitForCheckFinished(Activity activity, long timeoutMs) throws InterruptedException {
        String over = activity.getString(R.string.checking_net_state_over);
        // Polls every 200 ms, idling the main looper so results posted from the worker threads
        // reach the screen.
        for (long waited = 0; !over.equals(text(activity, R.id.textView_checking_net_connection_state)); waited += 200) {
            assertTrue("network check did not finish", waited < timeoutMs);
            Thread.sleep(200);
            TvHost.idle();
        }
    }

    private static String text(Activity activity, int id) {
        // String.valueOf turns a null text into "null" rather than throwing.
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static String summaryOf(List<String> rows, String prefix) {
        for (String row : rows) {
            if (row.startsWith(prefix)) {
                return row.substring(prefix.length());
            }
        }
        // Failing with the full row list shows which rows the page did have.
        throw new AssertionError("no row " + prefix + " in " + rows);
    }

    /** Lets the wall clock run past a row's debounce (the rows read System.currentTimeMillis). */
    static void advance(int millis) throws InterruptedException {
        // A real sleep, because Robolectric's looper clock does not move System.currentTimeMillis.
        Thread.sleep(millis);
    }

    private static void loadProperty(String line) throws Exception {
        // Loads one "key=value" line, encoded as UTF-8.
        PropertiesUtil.load(new ByteArrayInputStream(line.getBytes("UTF-8")));
    }

    /** The network check's loading dots are drawn in the colour set on them. */
    @Test
    public void loadingDotsAreDrawnInTheColourSetOnThem() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the check finishes at once, so the dots view can be drawn without
        // waiting.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = openNetworkCheck();
        LoadingCircular dots = (LoadingCircular) activity.findViewById(R.id.loading_circular_inner);
        dots.setViewColor(Color.RED);
        final List<Integer> colours = new ArrayList<Integer>();
        // The Canvas subclass records the paint colour of every circle the view draws, without
        // rendering.
        dots.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // At least one dot must use the colour set just before drawing.
        assertTrue(colours.toString(), colours.contains(Color.RED));
    }
}
