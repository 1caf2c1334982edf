/*
 * Exercises the Bluetooth page of Settings, the pairing screen started by the pairing-request
 * receiver, and RcBatteryService, all under Robolectric. open builds the page with a chosen radio
 * state and set of bonded devices. radio sends the state, discovery, bond and connection
 * broadcasts the system would send. settle drains the main looper, including the page's delayed
 * reloads, which run on wall-clock time and so need real sleeps. TvHost reads rows, focus, dialogs
 * and toasts back as strings for the assertions. answerGatt completes a GATT connection with a
 * battery value, which drives both the page's battery icon and the service's low-battery toast and
 * the kill of the process that ends it.
 */
package com.evrebex.settings.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.settingslib.android.BluetoothDeviceLocalAdapter;
import com.android.settingslib.android.BluetoothInputDeviceAdapter;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.settings.R;
import com.evrebex.settings.Settings;
import com.evrebex.settings.TvHost;
import com.evrebex.settings.fragment.BluetoothDevicesFragment;
import com.evrebex.tv.api.TvApiSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth page and its jobs. Robolectric's radio changes state at once and sends nothing, so
 * each test sends the broadcasts the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothSettingsTest {
    /**
     * The page opened by open, kept so closePage can tear it down after the test; it stays null
     * when a test never calls open.
     */
    private ActivityController<Settings.BluetoothSettings> mPage;

    @After
    public void closePage() {
        // Pages started through TvHost.start are not closed here.
        if (mPage != null) {
            mPage.pause().stop().destroy();
        }
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The adapter hands back a device for the address, and its shadow is given the name and bond
     * state the page will read.
     */
    private static BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /** Opens Settings$BluetoothSettings with the radio on or off and the given bonded devices. */
    private Activity open(boolean on, BluetoothDevice... bonded) {
        // When on is false the radio is left in its default state, which the tests expect to be
        // off.
        if (on) {
            adapter().enable();
        }
        // Set before the page is built, so its first load lists these devices as paired.
        shadowOf(adapter()).setBondedDevices(new HashSet<>(Arrays.asList(bonded)));
        // Permissions are granted before setup, which takes the activity through to resumed and
        // visible.
        TvHost.grantManifestPermissions();
        mPage = Robolectric.buildActivity(Settings.BluetoothSettings.class).setup();
        // The first reload is delayed, so settle runs it before the caller reads rows.
        settle();
        return mPage.get();
    }

    /** Sends a system broadcast: extras are name/value pairs, the device goes in EXTRA_DEVICE. */
    private static void radio(String action, BluetoothDevice device, Object... extras) {
        Intent intent = new Intent(action);
        // The device is null for adapter-wide events such as state and discovery changes.
        if (device != null) {
            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        }
        // Extras come in name/value pairs. An Integer value is put as an int and any other value
        // is cast to String, so a value of another type throws ClassCastException and an odd count
        // runs past the end of the array.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        // Sent through the application, so every receiver registered for the action, including the
        // open page's, gets it; settle then runs the reloads it causes.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        settle();
    }

    /** Runs the page's reloads, which wait 100 ms (wall clock) after the last key or reload. */
    private static void settle() {
        // Runs everything already due on the main looper.
        TvHost.idle();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs up to five rounds while a task is scheduled less than 200 ms past the current
        // uptime. Each round sleeps 110 ms of real time, so a reload gated on the wall clock sees
        // its 100 ms pass, then advances the looper by the same 110 ms. For example, a reload due
        // in 100 ms runs in the first round, while one 300 ms away is left queued.
        for (int i = 0; i < 5 && !looper.getNextScheduledTaskTime().isZero()
                && looper.getNextScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 200; i++) {
            try {
                Thread.sleep(110);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            looper.idleFor(Duration.ofMillis(110));
        }
    }

    /**
     * Every press is followed by settle so the reload the key triggered has run.
     */
    private static void press(Activity activity, int... keys) {
        TvHost.press(activity, keys);
        settle();
    }

    /** The rows from the first one showing text on. */
    private static List<String> rowsFrom(Activity activity, String text) {
        List<String> rows = TvHost.rows(activity);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // The sublist is a view of the rows read here, starting at the first row
                // containing the text; with no such row the test fails and lists all rows.
                return rows.subList(i, rows.size());
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    @Test
    public void switchTurnsRadioOnAndOffWhileThePageWaits() {
        // With the radio off, only the section title and the switch show, whatever is bonded.
        Activity page = open(false, device("00:11:22:33:44:0A", "Phone", BluetoothDevice.BOND_BONDED));
        assertEquals(Arrays.asList("Bluetooth (disabled)", "Bluetooth [off] <focus>"), TvHost.rows(page));

        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(adapter().isEnabled());
        // The progress bar locks the page while the radio changes state.
        View lock = page.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, lock.getVisibility());
        radio(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
        // A press during TURNING_ON is ignored, so the radio stays enabled.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("keys wait while the radio turns on", adapter().isEnabled());
        // Only the STATE_ON broadcast unlocks the page and fills in the visibility switch, the
        // remote section, the bonded phone and the search row.
        radio(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON);
        assertEquals(View.GONE, lock.getVisibility());
        assertEquals(Arrays.asList("Bluetooth (disabled)", "Bluetooth [on] <focus>", "Visible to other devices [off]",
                "Remote control (disabled)", "Pair a remote control | ›", "Paired devices (disabled)", "Phone | Paired",
                "Search for devices"), TvHost.rows(page));

        // Turning off locks the page again until STATE_OFF, which brings back the two-row page
        // with focus still on the switch.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(adapter().isEnabled());
        assertEquals(View.VISIBLE, lock.getVisibility());
        radio(BluetoothAdapter.ACTION_STATE_CHANGED, null, BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        assertEquals(Arrays.asList("Bluetooth (disabled)", "Bluetooth [off] <focus>"), TvHost.rows(page));
    }

    @Test
    public void visibleSwitchSetsTheScanMode() {
        Activity page = open(true);
        TvHost.focusRow(page, "Visible to other devices");
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        // The first press makes the TV discoverable; the second drops back to connectable rather
        // than none, and the row text follows each time.
        assertEquals(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE, adapter().getScanMode());
        assertEquals("Visible to other devices [on] <focus>", TvHost.focusedRow(page));
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("paired devices can still connect", BluetoothAdapter.SCAN_MODE_CONNECTABLE, adapter().getScanMode());
        assertEquals("Visible to other devices [off] <focus>", TvHost.focusedRow(page));
    }

    @Test
    public void searchRowScansAndListsFoundDevices() {
        Activity page = open(true);
        // Discovery is stopped first, so the scan checked below is the one the press starts.
        adapter().cancelDiscovery();
        TvHost.focusRow(page, "Search for devices");
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(adapter().isDiscovering());
        // The row shows searching only once the started broadcast arrives.
        radio(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null);
        assertEquals("Search for devices | Searching… <focus>", TvHost.focusedRow(page));

        // A found device is listed under the name carried in the broadcast.
        radio(BluetoothDevice.ACTION_FOUND, adapter().getRemoteDevice("00:11:22:33:44:01"),
                BluetoothDevice.EXTRA_NAME, "Speaker");
        adapter().cancelDiscovery();
        // When discovery finishes, the found device sits in the available section above the search
        // row, which keeps focus.
        radio(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
        assertEquals(Arrays.asList("Available devices (disabled)", "Speaker", "Search for devices <focus>"),
                rowsFrom(page, "Available devices"));
        // A new scan clears the available list.
        radio(BluetoothAdapter.ACTION_DISCOVERY_STARTED, null);
        assertFalse("a new scan starts from an empty list", TvHost.rows(page).contains("Speaker"));
    }

    @Test
    public void pairingFromTheDialogMovesTheRowOrShowsTheError() {
        Activity page = open(true);
        // Both devices start unbonded and appear only through ACTION_FOUND.
        BluetoothDevice phone = device("00:11:22:33:44:02", "Phone", BluetoothDevice.BOND_NONE);
        BluetoothDevice remote = device("00:11:22:33:44:03", "TV Remote", BluetoothDevice.BOND_NONE);
        radio(BluetoothDevice.ACTION_FOUND, phone);
        radio(BluetoothDevice.ACTION_FOUND, remote);

        for (BluetoothDevice device : new BluetoothDevice[]{phone, remote}) {
            // With the shadow set to accept bonds, the dialog's first button pairs and the bond
            // completes at once; the broadcast then moves the row.
            shadowOf(device).setCreatedBond(true);
            TvHost.focusRow(page, device.getName());
            press(page, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(device.getName() + " | Pair | Cancel", TvHost.dialogText());
            press(page, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
            radio(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device, BluetoothDevice.EXTRA_BOND_STATE,
                    BluetoothDevice.BOND_BONDED, BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
        }
        // The remote lands in the remote-control section and keeps focus; the phone lands in
        // paired devices.
        assertEquals(Arrays.asList("Remote control (disabled)", "TV Remote | Paired <focus>", "Paired devices (disabled)",
                "Phone | Paired", "Search for devices"), rowsFrom(page, "Remote control"));

        BluetoothDevice keyboard = device("00:11:22:33:44:04", "Keyboard", BluetoothDevice.BOND_NONE);
        radio(BluetoothDevice.ACTION_FOUND, keyboard);
        TvHost.focusRow(page, "Keyboard");
        // Keyboard is not set to accept bonds. Two presses open the dialog and pick Pair, then a
        // bond failure with the auth-failed reason gives the PIN error toast.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_CENTER);
        radio(BluetoothDevice.ACTION_BOND_STATE_CHANGED, keyboard, BluetoothDevice.EXTRA_BOND_STATE,
                BluetoothDevice.BOND_NONE, BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING,
                BluetoothDeviceLocalAdapter.EXTRA_REASON, BluetoothDeviceLocalAdapter.UNBOND_REASON_AUTH_FAILED);
        assertEquals("Could not pair with Keyboard because of an incorrect PIN or passkey.", TvHost.toast());
    }

    @Test
    public void pairingRequestAsksForThePinOrConfirmationOrCancels() {
        BluetoothDevice phone = device("00:11:22:33:44:05", "Phone", BluetoothDevice.BOND_BONDING);
        // Each pairing screen shows the alias as its subtitle.
        shadowOf(phone).setAlias("Phone");
        Activity pin = request(phone, BluetoothDevice.PAIRING_VARIANT_PIN, null);
        assertEquals("Phone", text(pin, R.id.sub_title));
        assertEquals("Enter the PIN to pair with the device: ", text(pin, R.id.message));
        // Typed digits land in the PIN field. From Cancel, right moves to the other button, which
        // sends the PIN and closes the screen.
        press(pin, KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4);
        TvHost.focusRow(pin, "Cancel");
        press(pin, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("1234", new String(shadowOf(phone).getPin()));
        assertTrue(pin.isFinishing());

        BluetoothDevice tablet = device("00:11:22:33:44:06", "Tablet", BluetoothDevice.BOND_BONDING);
        shadowOf(tablet).setAlias("Tablet");
        // The passkey 1234 is shown padded to six digits, 001234, and nothing is confirmed until
        // the button to the right of Cancel is pressed.
        Activity confirm = request(tablet, BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION, 1234);
        assertEquals("To pair with the device: Tablet, make sure it shows this passkey: 001234",
                text(confirm, R.id.message_confirmation));
        assertNull(shadowOf(tablet).getPairingConfirmation());
        TvHost.focusRow(confirm, "Cancel");
        press(confirm, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shadowOf(tablet).getPairingConfirmation());

        // Consent shows a waiting screen that any bond result closes.
        Activity waiting = request(tablet, BluetoothDevice.PAIRING_VARIANT_CONSENT, null);
        radio(BluetoothDevice.ACTION_BOND_STATE_CHANGED, tablet, BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        assertTrue("a bond result closes the screen", waiting.isFinishing());

        // Pressing Cancel itself drops the bond attempt and closes the screen.
        Activity cancel = request(phone, BluetoothDevice.PAIRING_VARIANT_PIN, null);
        TvHost.focusRow(cancel, "Cancel");
        press(cancel, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BluetoothDevice.BOND_NONE, phone.getBondState());
        assertTrue(cancel.isFinishing());
    }

    /**
     * Assumes the view with that id exists and is a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Delivers PAIRING_REQUEST and starts what the receiver asks for. */
    private static Activity request(BluetoothDevice device, int variant, Integer key) {
        // The key extra is sent only when a key is given, as for passkey confirmation.
        if (key == null) {
            radio(BluetoothDevice.ACTION_PAIRING_REQUEST, device, BluetoothDevice.EXTRA_PAIRING_VARIANT, variant);
        } else {
            radio(BluetoothDevice.ACTION_PAIRING_REQUEST, device, BluetoothDevice.EXTRA_PAIRING_VARIANT, variant,
                    BluetoothDevice.EXTRA_PAIRING_KEY, key);
        }
        // The receiver must start the pairing screen with FLAG_ACTIVITY_NEW_TASK, since it starts
        // from a non-activity context; the recorded intent is then used to start the screen for
        // real.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BluetoothConnectingActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return TvHost.start(BluetoothConnectingActivity.class, started);
    }

    @Test
    public void pairedDeviceConnectsDisconnectsAndUnpairs() {
        // A shadow headset proxy is registered so the page can connect and disconnect through the
        // headset profile; its state is read back directly.
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter()).setProfileProxy(BluetoothProfile.HEADSET, headset);
        BluetoothDevice device = device("00:11:22:33:44:09", "Headset", BluetoothDevice.BOND_BONDED);
        shadowOf(device).setCreatedBond(true);
        Activity page = open(true, device);
        assertEquals(Arrays.asList("Paired devices (disabled)", "Headset | Paired"), rowsFrom(page, "Paired").subList(0, 2));

        TvHost.focusRow(page, "Headset");
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Headset | Connect | Unpair", TvHost.dialogText());
        // The first dialog button connects, but the row changes only after the profile broadcast.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BluetoothProfile.STATE_CONNECTED, headset.getConnectionState(device));
        radio(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.EXTRA_STATE,
                BluetoothProfile.STATE_CONNECTED);
        assertEquals("Headset | Connected <focus>", TvHost.focusedRow(page));

        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Headset | Disconnect | Unpair", TvHost.dialogText());
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, headset.getConnectionState(device));
        radio(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, device, BluetoothProfile.EXTRA_STATE,
                BluetoothProfile.STATE_DISCONNECTED);
        assertEquals("Headset | Paired <focus>", TvHost.focusedRow(page));

        // Center opens the dialog, right moves to Unpair and center unpairs; the bond broadcast
        // then removes the row.
        press(page, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        radio(BluetoothDevice.ACTION_BOND_STATE_CHANGED, device, BluetoothDevice.EXTRA_BOND_STATE,
                BluetoothDevice.BOND_NONE, BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED);
        assertFalse(TvHost.rows(page).toString().contains("Headset"));
    }

    @Test
    public void addRemoteControlHandsOverToTheGuide() {
        Activity page = open(true);
        TvHost.focusRow(page, "Pair a remote control");
        press(page, KeyEvent.KEYCODE_DPAD_CENTER);
        // The page only starts the guide's activity by action and package.
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evrebex.intent.bluetoothguide.START_PAIRED", guide.getAction());
        assertEquals("com.evrebex.tv.bluetoothguide", guide.getPackage());
    }

    /** Answers the GATT connection with a battery service holding the level. */
    private static void answerGatt(BluetoothDevice device, int level) {
        // The level becomes a one-byte value.
        answerGatt(device, new byte[]{(byte) level});
    }

    /** Answers the GATT connection with a battery service holding the value. */
    private static void answerGatt(BluetoothDevice device, byte[] value) {
        // The most recent GATT client the device recorded, the one opened by the latest connect,
        // is the one answered.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // A primary service with one readable characteristic holding the value is made
        // discoverable. The connection is then reported as successful so the client's callbacks
        // run, and settle lets the result reach the page or the service.
        BluetoothGattService service = new BluetoothGattService(
                UUID.fromString("0000180F-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.setValue(value);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        settle();
    }

    @Test
    public void connectedRemoteShowsItsBatteryLevel() {
        BluetoothDevice remote = device("00:11:22:33:44:07", "TV Remote", BluetoothDevice.BOND_BONDED);
        Activity page = open(true, remote);
        // The input-device connection broadcast makes the page connect over GATT, which answerGatt
        // then answers.
        radio(BluetoothInputDeviceAdapter.ACTION_CONNECTION_STATE_CHANGED, remote, BluetoothProfile.EXTRA_STATE,
                BluetoothProfile.STATE_CONNECTED);
        answerGatt(remote, 40);
        assertEquals("TV Remote | Connected", rowsFrom(page, "TV Remote").get(0));
        ImageView battery = (ImageView) page.findViewById(R.id.battery);
        assertEquals(View.VISIBLE, battery.getVisibility());
        // A level of 40 is shown with the 50 battery icon.
        assertEquals(R.drawable.ic_bt_battery_50, shadowOf(battery.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void remoteWithAnEmptyBatteryValueShowsNoLevel() {
        BluetoothDevice remote = device("00:11:22:33:44:0C", "TV Remote", BluetoothDevice.BOND_BONDED);
        Activity page = open(true, remote);
        radio(BluetoothInputDeviceAdapter.ACTION_CONNECTION_STATE_CHANGED, remote, BluetoothProfile.EXTRA_STATE,
                BluetoothProfile.STATE_CONNECTED);
        // An empty value gives no level, so the battery icon stays hidden while the row still
        // reads connected.
        answerGatt(remote, new byte[0]);
        assertEquals("TV Remote | Connected", rowsFrom(page, "TV Remote").get(0));
        assertEquals(View.GONE, page.findViewById(R.id.battery).getVisibility());
    }

    @Test
    public void menuConfigReadyBeforeThePageHasAViewLeavesTheListToTheView() throws Exception {
        // The singleton is swapped out by reflection so init runs on a fresh instance; it is
        // restored in finally so later tests keep the bundled config.
        Field instance = MenuConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object bundled = instance.get(null);
        MenuInfo devices = MenuConfig.getInstance().getMenuInfo("GridBluetoothAndDevices");
        try {
            instance.set(null, null);
            // The fragment gets its menu info before it has a view; this must not throw, and the
            // list is left for when the view exists.
            new BluetoothDevicesFragment().setMenuInfo(devices);
            MenuConfig.getInstance().init(RuntimeEnvironment.getApplication(),
                    TvApiSDKManager.getInstance().getTvApiManager().getCVTEConfigPath());
            assertTrue(MenuConfig.getInstance().isReady());
        } finally {
            instance.set(null, bundled);
        }
    }

    @Test
    public void batteryServiceStartedAtBootWarnsUnderTheLimitThenEnds() {
        // Radio on, with one bonded remote, before boot.
        adapter().enable();
        BluetoothDevice remote = device("00:11:22:33:44:08", "TV Remote", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter()).setBondedDevices(Collections.singleton(remote));
        // The boot broadcast makes a receiver start RcBatteryService; Robolectric only records the
        // start.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        settle();
        // Robolectric records the service start; the test starts it as the system would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RcBatteryService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(RcBatteryService.class, started).create().startCommand(0, 1);
        settle();
        // A level of 20 is under the limit and gives the low-battery toast; the process is killed
        // five seconds later, not at once.
        answerGatt(remote, 20);
        assertEquals("Remote control battery is low", TvHost.toast());
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void batteryServiceEndsWithoutToastOtherwise() {
        int pid = android.os.Process.myPid();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // With the radio off the service waits: the process is not killed at 4.5 s but is killed
        // by 5.5 s.
        Robolectric.buildService(RcBatteryService.class).create();
        settle();
        looper.idleFor(Duration.ofMillis(4500));
        assertFalse("the radio is waited for five more seconds", ShadowProcess.wasKilled(pid));
        looper.idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowProcess.wasKilled(pid));

        ShadowProcess.clearKilledProcesses();
        // With the radio on but no remote bonded, the service ends at once.
        adapter().enable();
        Robolectric.buildService(RcBatteryService.class).create();
        settle();
        assertTrue("no remote control bonded", ShadowProcess.wasKilled(pid));

        ShadowProcess.clearKilledProcesses();
        BluetoothDevice remote = device("00:11:22:33:44:0B", "BLE Remote", BluetoothDevice.BOND_BONDED);
        shadowOf(adapter()).setBondedDevices(Collections.singleton(remote));
        Robolectric.buildService(RcBatteryService.class).create();
        settle();
        // A level of 21 is not under the limit, so the service ends without a toast; with 20
        // warning, the limit lies between the two.
        answerGatt(remote, 21);
        assertTrue(ShadowProcess.wasKilled(pid));
        assertNull(TvHost.toast());
    }
}
