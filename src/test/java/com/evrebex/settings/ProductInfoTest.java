/*
 * Tests the product information page and its side pages under Robolectric by starting activities,
 * pressing remote keys and checking rows, dialogs, toasts and the intents the app starts. Before
 * each test, the TV API manager the app uses is swapped, through reflection on TvApiManager's mApi
 * field, for a proxy that forwards to standIn but counts reboot requests and can make
 * system-information calls throw. Storage sizes come from registered StatFs figures and from files
 * written under the external storage directories, upgrade state comes from the registered
 * SystemUpgradeContentProvider, and a USB drive comes from a volume added to the storage manager.
 * tearDown undoes the proxy, the config-dir system property, the upgrade-file pattern and the
 * locale, all of which tests change.
 */
package com.evrebex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.RemoteException;
import android.os.storage.StorageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cvt.systemupgradecontentprovider.SystemUpgradeContentProvider;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.ITVApiSystemDebugAidl;
import com.evrebex.tv.api.aidl.ITVApiSystemInformationAidl;
import com.evrebex.tv.api.aidl.ITvApiManager;
import com.evrebex.tv.function.api.TvApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.StorageVolumeBuilder;
import org.w3c.dom.Element;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The product information page (Settings → About, Settings$DeviceInfoSettings), driven by remote keys.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductInfoTest {
    /**
     * The provider table that holds the upgrade status; tests write it through the content
     * resolver and read it back through the provider itself.
     */
    private static final Uri UPGRADE_URI =
            Uri.parse("content://" + SystemUpgradeContentProvider.AUTHORITY + "/ENUM_SYSTEMUPGRADE_DATA");

    /**
     * Each test gets its own folder for images, agreement and licence files, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Registered under its authority so that the app's queries reach it.
     */
    private SystemUpgradeContentProvider upgradeProvider;
    private ITvApiManager standIn;
    /**
     * When true, every eventSystemInformation* call on the system information API throws
     * RemoteException, as if the TV service had gone.
     */
    private boolean tvInfoFails;
    /**
     * Counts eventSystemReboot calls seen by the wrapped debug API; the call itself is still
     * forwarded.
     */
    private int reboots;
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore it.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        upgradeProvider = Robolectric.setupContentProvider(SystemUpgradeContentProvider.class,
                SystemUpgradeContentProvider.AUTHORITY);
        // The TV as the app sees it: the stand-in, with a switch to make system information fail
        // and a count of reboot requests.
        standIn = TvApiSDKManager.getInstance().getTvApiManager();
        // Loaded once per run, as the app does on connecting; the tests then change what they need.
        MenuConfig.getInstance().init(RuntimeEnvironment.getApplication(), standIn.getCVTEConfigPath());
        // Every call on the manager goes to standIn; only the results of the two getters that need
        // intercepting are wrapped in further proxies.
        setTvApi((ITvApiManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ITvApiManager.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object result = call(standIn, method, args);
                        if (method.getName().equals("getTVApiSystemInformation")) {
                            return wrap(ITVApiSystemInformationAidl.class, result);
                        } else if (method.getName().equals("getTVApiSystemDebug")) {
                            return wrap(ITVApiSystemDebugAidl.class, result);
                        }
                        return result;
                    }
                }));
    }

    @After
    public void tearDown() throws Exception {
        // Puts standIn back so one test's proxy never carries into the next, since TvApiManager is
        // a shared instance.
        setTvApi(standIn);
        System.clearProperty("evrebex.tv.config.dir");
        // Restores the upgrade-file pattern: a name must start with update and end in .zip, so
        // update_v2.zip matches and old_update.zip does not.
        PropertiesUtil.load(new ByteArrayInputStream("system_upgrade_file=^update.*\\\\.zip$".getBytes()));
        Locale.setDefault(locale);
    }

    @Test
    public void firmwareVersionFromTvOrPropertyAndMediaOnOk() {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        // The first row is the firmware version read from the TV, and it takes the initial focus.
        assertEquals("Firmware version | V1.0.0 <focus>", TvHost.focusedRow(activity));
        // Down then centre opens the row below, which starts the media package with neither an
        // action nor a component.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent media = nextActivity();
        assertEquals("com.evrebex.tv.media", media.getPackage());
        assertEquals(null, media.getAction());
        assertEquals(null, media.getComponent());

        // With system information failing, the version falls back to the OTA system property,
        // shown in the second row.
        tvInfoFails = true;
        ShadowSystemProperties.override("ro.cvte.ota.version", "OTA-7.1");
        activity = TvHost.start(Settings.DeviceInfoSettings.class);
        assertEquals("Firmware version | OTA-7.1", TvHost.rows(activity).get(1));
    }

    @Test
    public void hardwareRowsAndCoreDetailImage() throws Exception {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        // The rows are joined into one string, so each expected entry only has to appear somewhere
        // in it.
        String rows = TvHost.rows(activity).toString();
        for (String row : new String[]{"Android version | 15", "CPU | 4 cores", "CPU | 4,", "About | 4 cores",
                "Memory | 2GB", "Internal storage | 16GB"}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        File image = png(tmp.newFile("core_detail.png"));
        // The menu config holds live XML elements, so setting the attribute changes what pages
        // started afterwards read.
        menuElement("ExtraTextButtonInfoCoreDetail").setAttribute("path", image.getPath());
        activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "CPU | 4 cores");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = nextActivity();
        assertEquals("com.evrebex.intent.action.CORE_DETAIL", detail.getAction());
        assertEquals(image.getPath(), detail.getStringExtra("path"));

        // The started intent is only recorded; resolve gives it the declaring activity so it can
        // really be started and show the image.
        ExtraDetailActivity shown = TvHost.start(ExtraDetailActivity.class, resolve(detail));
        assertFalse(shown.isFinishing());
        assertNotNull(((ImageView) shown.findViewById(R.id.image)).getDrawable());

        // The same intent pointing at a missing file makes the detail activity finish at once.
        ExtraDetailActivity unreadable = TvHost.start(ExtraDetailActivity.class,
                resolve(new Intent(detail).putExtra("path", new File(tmp.getRoot(), "missing.png").getPath())));
        assertTrue(unreadable.isFinishing());
    }

    @Test
    public void memoryFreeAndTotalFromProcMeminfo() throws Exception {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        String row = null;
        for (String r : TvHost.rows(activity)) {
            // The memory row containing a slash reads free/total; if several match, the last one
            // wins.
            if (r.startsWith("Memory | ") && r.contains("/")) {
                row = r.substring("Memory | ".length());
            }
        }
        assertNotNull(TvHost.rows(activity).toString(), row);
        // MemTotal, MemFree and Buffers, by name.
        long[] kb = new long[3];
        List<String> names = Arrays.asList("MemTotal:", "MemFree:", "Buffers:");
        // Reads the host's /proc/meminfo, so the test needs a Linux host.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] fields = line.split("\\s+");
                if (names.contains(fields[0])) {
                    kb[names.indexOf(fields[0])] = Long.parseLong(fields[1]);
                }
            }
        }
        // The total rounds up to 256 MB blocks: 2048000 kB is 2000 MB, or 7.8 blocks, rounded to
        // 8, and 8 % 4 == 0 gives "2GB"; 1500000 kB is 1464.8 MB, 6 blocks, shown as 6 / 4 =
        // "1.50GB"; below 4 blocks the total stays in MB, so 3 blocks give "768MB".
        int blocks = (int) Math.ceil(kb[0] / 1024.0 / 256);
        String total = blocks < 4 ? blocks * 256 + "MB"
                : blocks % 4 == 0 ? blocks / 4 + "GB" : String.format("%.2fGB", blocks / 4f);
        assertEquals(total, row.substring(row.indexOf('/') + 1));
        // Free memory moves between two reads (other programs run): compare within an eighth of the total.
        String free = row.substring(0, row.indexOf('/'));
        double freeMb = free.endsWith("GB") ? Double.parseDouble(free.replace("GB", "")) * 1024
                : Double.parseDouble(free.replace("MB", ""));
        // Free memory is MemFree plus Buffers, converted to MB, and compared with a tolerance of
        // one eighth of the total.
        assertEquals((kb[1] + kb[2]) / 1024.0, freeMb, kb[0] / 1024.0 / 8);
    }

    @Test
    public void storageBreakdownWithColouredBar() throws Exception {
        // /data: 700000 blocks of 4 KiB is the 4 GiB tier; 1 GiB available. /system: 300 MB used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 700000, 262144, 262144);
        // 100000 blocks with 23200 free leave 76800 used blocks of 4 KiB, which is exactly 300
        // MiB.
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 23200, 23200);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // File sizes become the picture, music and video figures: 1 << 20 bytes shows as 1.00MB,
        // 2048 as 2.00KB and 512 as 512B.
        write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.jpg", 1 << 20);
        write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "a.mp3", 2048);
        write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "a.mp4", 512);

        Activity activity = storageDetails();
        assertEquals("Total: 4.00GB", text(activity, R.id.total));
        assertEquals("Used: 3.00GB", text(activity, R.id.cost));
        assertEquals("1.00GB", text(activity, R.id.available));
        assertEquals("300MB", text(activity, R.id.system));
        assertEquals("1.00MB", text(activity, R.id.picture));
        assertEquals("2.00KB", text(activity, R.id.music));
        assertEquals("512B", text(activity, R.id.video));
        assertEquals("0MB", text(activity, R.id.apps));
        // other = used - the rest
        assertEquals("2.71GB", text(activity, R.id.other));
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.container);
        // The bar's segments come in this order, which differs from the order of the text rows;
        // each child's background colour is checked against it.
        int[] colours = {R.color.storage_system, R.color.storage_picture, R.color.storage_music,
                R.color.storage_apps, R.color.storage_video, R.color.storage_other, R.color.storage_available};
        assertEquals(colours.length, bar.getChildCount());
        for (int i = 0; i < colours.length; i++) {
            assertEquals(activity.getColor(colours[i]), ((ColorDrawable) bar.getChildAt(i).getBackground()).getColor());
        }
    }

    @Test
    public void largeStoreAndLargeFileCountInFull() throws Exception {
        // /data: 9000000 blocks of 4 KiB, past the last tier; 1 GiB available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 9000000, 262144, 262144);
        ShadowStatFs.registerStats(Environment.getRootDirectory(), 100000, 23200, 23200);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A 3 GiB film (sparse, so it takes no disk space).
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        try (RandomAccessFile film = new RandomAccessFile(new File(movies, "film.mp4"), "rw")) {
            // 3L << 30 is 3221225472 bytes, which the video figure shows as 3.00GB.
            film.setLength(3L << 30);
        }
        Activity activity = storageDetails();
        // 9000000 blocks of 4 KiB are 36864000000 bytes, or 34.33 GiB, shown as is rather than
        // rounded to a tier; used is that minus the 1 GiB available.
        assertEquals("Total: 34.33GB", text(activity, R.id.total));
        assertEquals("Used: 33.33GB", text(activity, R.id.cost));
        assertEquals("3.00GB", text(activity, R.id.video));
    }

    /** Opens Storage details from the product page and waits for its sizes. */
    private static Activity storageDetails() throws InterruptedException {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "Storage details");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        View result = activity.findViewById(R.id.relative_inner_container);
        // Polls up to 500 times, 10 ms apart, for about five seconds: the sleep lets background
        // work finish, and idle runs what that work posted to the main thread.
        for (int i = 0; i < 500 && result.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            TvHost.idle();
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        return activity;
    }

    @Test
    public void networkUpgradeShowsVersionsAndMarksIt() throws Exception {
        // An empty upgrade-file pattern leaves only the network path for the update row.
        PropertiesUtil.load(new ByteArrayInputStream("system_upgrade_file=".getBytes()));
        ContentValues downloaded = new ContentValues();
        downloaded.put("OLDVERSION", "V1.0.0");
        downloaded.put("NEWVERSION", "V2.0.0");
        downloaded.put("NEWVERSIONDESC", "Faster start");
        // Status 3 with both versions set makes the row report a new version.
        downloaded.put("STATUS", 3);
        RuntimeEnvironment.getApplication().getContentResolver().update(UPGRADE_URI, downloaded, null, null);

        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "System update | A new version is available");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        String dialog = TvHost.dialogText();
        assertTrue(dialog, dialog.contains("V1.0.0") && dialog.contains("V2.0.0") && dialog.contains("Faster start"));
        // OK on the dialog records the versions in the provider under the ENUM_SYSTEMUPGRADE_
        // column names, which are then read back directly from the provider.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        ContentValues marked = new ContentValues();
        marked.put("ENUM_SYSTEMUPGRADE_OLDVERSION", "V1.0.0");
        marked.put("ENUM_SYSTEMUPGRADE_NEWVERSION", "V2.0.0");
        marked.put("ENUM_SYSTEMUPGRADE_NEWVERSIONDESC", "Faster start");
        android.database.Cursor cursor = upgradeProvider.query(UPGRADE_URI, marked.keySet().toArray(new String[0]),
                null, null, null);
        assertTrue(cursor.moveToFirst());
        for (String key : marked.keySet()) {
            assertEquals(marked.getAsString(key), cursor.getString(cursor.getColumnIndex(key)));
        }
    }

    @Test
    public void usbUpgradeFileOfferedAndOkReboots() throws Exception {
        // The drive holds one file that doesn't match the upgrade-file pattern and one that does.
        usbVolume("notes.txt", "update_v2.zip");
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "System update | The system is up to date");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialogText(), TvHost.dialogText().contains("USB update"));
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialogText(), TvHost.dialogText().contains("An update file was found"));
        // The third OK confirms the USB update, and the count shows exactly one reboot request.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, reboots);
    }

    @Test
    public void customSystemUpgradeStartsConfiguredActivity() {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        // The row with no value, where "System update" is followed directly by the focus marker,
        // opens the configured upgrade activity by explicit component.
        focusRow(activity, "System update <focus>");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent intent = nextActivity();
        assertEquals("com.evrebex.systemupgrade", intent.getComponent().getPackageName());
        assertEquals("com.evrebex.systemupgrade.MainActivity", intent.getComponent().getClassName());
    }

    @Test
    public void customerImageOpensInsteadOfThePage() throws Exception {
        // The customer picture needs the file in the config path and the enabling property; with
        // both, the page shows the picture and no rows.
        png(new File(tmp.getRoot(), "cus_system_info.png"));
        ShadowSystemProperties.override("ro.cvte.config.path", tmp.getRoot().getPath());
        ShadowSystemProperties.override("ro.CVT_EN_SYSTEMINFO_PHOTO", "1");
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        assertTrue(TvHost.rows(activity).isEmpty());
        assertNotNull(shownImage(activity.findViewById(R.id.image_customer_info)));

        activity = TvHost.start(Settings.class);
        // The About home tile also opens the picture instead of the page.
        focus(activity, "About", 1, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNotNull(shownImage(activity.findViewById(R.id.image_customer_info)));
    }

    /** The picture Glide shows in the view once it has loaded, or null. */
    private static Drawable shownImage(View view) throws InterruptedException {
        ImageView image = (ImageView) view;
        // Polls for about five seconds, since the picture arrives through posted work.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            TvHost.idle();
            Thread.sleep(10);
        }
        return image.getDrawable();
    }

    @Test
    public void customProductInfoTileOpensConfiguredImage() throws Exception {
        File image = png(tmp.newFile("product_info.png"));
        // The product-info tile takes the image path from its menu element and sends it with the
        // core-detail action.
        menuElement("CustomGridProductInfo").setAttribute("path", image.getPath());
        Activity activity = TvHost.start(Settings.class);
        // The second tile showing About is the one taken, not the first.
        focus(activity, "About", 2, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = nextActivity();
        assertEquals("com.evrebex.intent.action.CORE_DETAIL", detail.getAction());
        assertEquals(image.getPath(), detail.getStringExtra("path"));
    }

    @Test
    public void userAgreementFromConfigDirThenAssetsChineseUnderChineseLocale() throws Exception {
        // Without the config-dir property the agreement comes from assets, in English or, under
        // the Chinese locale, in Chinese.
        assertTrue(userAgreement().startsWith("User agreement (placeholder)"));
        Locale.setDefault(Locale.CHINA);
        assertTrue(userAgreement().startsWith("用户协议（占位文本）"));
        Locale.setDefault(Locale.US);
        write(tmp.getRoot(), "userprotocol.txt", "The maker's agreement.");
        // With the property pointing at a folder that holds userprotocol.txt, that file's text
        // replaces the assets; tearDown clears the property.
        System.setProperty("evrebex.tv.config.dir", tmp.getRoot().getPath());
        assertEquals("The maker's agreement.", userAgreement());
    }

    @Test
    public void licencesFeedbackCustomerServiceAndFileBrowserSendTheirIntents() throws Exception {
        // A 64-byte licence file in the config dir, later sent as a text/html file URI to the HTML
        // viewer.
        write(tmp.getRoot(), "android_oss.gz", 64);
        System.setProperty("evrebex.tv.config.dir", tmp.getRoot().getPath());
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "Feedback");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // Feedback goes to another package by action; customer service goes to the same package
        // through a data URI.
        Intent feedback = nextActivity();
        assertEquals("com.mgtv.mgui.action.FEEDBACK_UI", feedback.getAction());
        assertEquals("com.mgtv.surveyor", feedback.getPackage());

        focusRow(activity, "Contact customer service");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent service = nextActivity();
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("mgtv://feedback/secondary?tag=CONTACT", service.getDataString());
        assertEquals("com.mgtv.surveyor", service.getPackage());

        focusRow(activity, "Open source licenses");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent licences = nextActivity();
        assertEquals(Intent.ACTION_VIEW, licences.getAction());
        assertEquals("text/html", licences.getType());
        assertEquals("com.android.htmlviewer", licences.getPackage());
        assertEquals(Uri.fromFile(new File(tmp.getRoot(), "android_oss.gz")), licences.getData());

        activity = TvHost.start(Settings.class);
        focus(activity, "File browser", 1, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        // The file browser home tile starts the media package's browser activity by explicit
        // component.
        assertEquals("com.evrebex.tv.media/.BrowserActivity", nextActivity().getComponent().flattenToShortString());
    }

    @Test
    public void upgradeWithoutDownloadOrUpgradeFileStartsNothing() throws Exception {
        ContentValues checked = new ContentValues();
        checked.put("STATUS", 2);
        // With status 2 and an empty pattern there is neither a download nor a USB path, so OK
        // opens no dialog.
        upgradeProvider.update(UPGRADE_URI, checked, null, null);
        PropertiesUtil.load(new ByteArrayInputStream("system_upgrade_file=".getBytes()));
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "System update | The system is up to date");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(null, TvHost.dialog());

        // With the upgrade file set: online update without a download, a drive without the file,
        // then the drive taken out.
        PropertiesUtil.load(new ByteArrayInputStream("system_upgrade_file=^update.*\\\\.zip$".getBytes()));
        File usb = usbVolume("notes.txt", "old_update.zip");
        activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "System update | The system is up to date");
        // Centre opens the choice dialog, left selects the online update and centre confirms; with
        // no download, the app only shows a toast.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("The system is up to date", TvHost.toast());
        // Right picks the USB update; old_update.zip fails the ^update anchor, so no file is
        // found.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("No update file was found", TvHost.toast());
        // Clearing the listed volumes and broadcasting the unmount make the app drop its current
        // drive.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).resetStorageVolumeList();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(usb)));
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("No USB drive is inserted", TvHost.toast());
        // None of the three paths reached a reboot request.
        assertEquals(0, reboots);
    }

    @Test
    public void missingImagesOpenNothing() throws Exception {
        // A configured image path that doesn't exist starts no activity.
        menuElement("ExtraTextButtonInfoCoreDetail").setAttribute("path", new File(tmp.getRoot(), "none.png").getPath());
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "CPU | 4 cores");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The customer picture needs both the property and the file.
        ShadowSystemProperties.override("ro.cvte.config.path", tmp.getRoot().getPath());
        ShadowSystemProperties.override("ro.CVT_EN_SYSTEMINFO_PHOTO", "1");
        // With the property set but no file, the page still shows its rows.
        assertFalse(TvHost.rows(TvHost.start(Settings.DeviceInfoSettings.class)).isEmpty());
        png(new File(tmp.getRoot(), "cus_system_info.png"));
        // With the file present but the property at 0, the rows are still shown.
        ShadowSystemProperties.override("ro.CVT_EN_SYSTEMINFO_PHOTO", "0");
        assertFalse(TvHost.rows(TvHost.start(Settings.DeviceInfoSettings.class)).isEmpty());
    }

    private String userAgreement() {
        Activity activity = TvHost.start(Settings.DeviceInfoSettings.class);
        focusRow(activity, "User agreement");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        return text(activity, R.id.user_protocol_text);
    }

    /**
     * A mounted USB volume the storage manager lists, as the device reports an inserted drive. One
     * mount point for all tests, as the app keeps the current drive until it hears of its removal.
     */
    private static File usbVolume(String... files) throws IOException {
        File usb = new File("target/usb-drive").getAbsoluteFile();
        // Earlier files are deleted, so only the given names are on the drive.
        File[] old = usb.listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        for (String file : files) {
            // Each file gets 16 bytes.
            write(usb, file, 16);
        }
        // Registered as mounted and removable under the id usb1.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("usb1", usb, "USB drive", Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                        .setIsRemovable(true).build());
        return usb;
    }

    /**
     * Moves the focus down to the first row showing the text (TvHost.focusRow stops at two equal
     * rows in a row, as the two firmware rows are).
     */
    private static void focusRow(Activity activity, String text) {
        focus(activity, text, 1, KeyEvent.KEYCODE_DPAD_DOWN);
    }

    /** Moves the focus with the key until the n-th row (or home tile) showing the text has it. */
    private static void focus(Activity activity, String text, int nth, int key) {
        // Up to 40 rounds: each round counts the rows containing the text and stops once the nth
        // of them carries the focus marker; otherwise it presses the key again.
        for (int i = 0; i < 40; i++) {
            int seen = 0;
            for (String row : TvHost.rows(activity)) {
                if (row.contains(text) && ++seen == nth && row.endsWith("<focus>")) {
                    return;
                }
            }
            TvHost.press(activity, key);
        }
        throw new AssertionError("no row shows '" + text + "'; rows: " + TvHost.rows(activity));
    }

    private Object wrap(Class<?> api, final Object target) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Reboot calls are counted and still forwarded; information calls throw only while
                // tvInfoFails is set.
                if (method.getName().equals("eventSystemReboot")) {
                    reboots++;
                } else if (tvInfoFails && method.getName().startsWith("eventSystemInformation")) {
                    throw new RemoteException("TV service gone");
                }
                return call(target, method, args);
            }
        });
    }

    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the API's own exception instead of the reflective wrapper, so a
            // RemoteException reaches the app as the API would throw it.
            throw e.getCause();
        }
    }

    private static void setTvApi(ITvApiManager api) throws Exception {
        // Replaces the private mApi of the shared TvApiManager instance, so the app's code reaches
        // whichever manager is set here.
        Field field = TvApiManager.class.getDeclaredField("mApi");
        field.setAccessible(true);
        field.set(TvApiManager.getInstance(), api);
    }

    private static Element menuElement(String id) {
        // Starts Settings before the lookup; the returned element is the live one pages read, so
        // attribute changes take effect for pages started later.
        TvHost.start(Settings.class);
        return MenuConfig.getInstance().getMenuInfo(id).getElement();
    }

    private static Intent nextActivity() {
        // Takes the next recorded started-activity intent off the shadow application's queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The intent as Android delivers it: resolved to the activity that declares its action. */
    private static Intent resolve(Intent intent) {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0);
        assertNotNull("nothing handles " + intent, info);
        // A copy with an explicit class; the original intent is left as it was recorded.
        return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    private static File png(File file) throws IOException {
        // A 4 x 4 bitmap encoded as PNG; with the class in native graphics mode, the file is a
        // real image the activities can decode.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void write(File dir, String name, int size) throws IOException {
        // size copies of 'x', one UTF-8 byte each, so the file is exactly size bytes long.
        write(dir, name, new String(new char[size]).replace('\0', 'x'));
    }

    private static void write(File dir, String name, String content) throws IOException {
        // Creates the folder first; an existing file of the same name is overwritten.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(content.getBytes("UTF-8"));
        }
    }
}
