/*
 * Robolectric tests of the settings app that drive real activities through TvHost and compare the
 * text rows it reports. They cover the home tiles against the menu tree, key navigation, each page
 * activity, a vendor config directory overriding the bundled assets, the menu item factory, dialog
 * dismissal on stop, and state restore. setUp resets the TV to shipping defaults and idles, so
 * every test starts from the same values with the menu tree loaded. Two tests swap the private
 * MenuConfig singleton through reflection to force a fresh load. Each restores it in finally so
 * later tests see the bundled tree again.
 */
package com.evrebex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrebex.base.IMenuItem;
import com.evrebex.base.MenuConfig;
import com.evrebex.base.MenuInfo;
import com.evrebex.base.MenuItemFactory;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.menu.item.SwitchPictureDbc;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITvApiManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Start-up, the home page, pages, vendor configuration and the core checks. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Each test gets a new empty directory, deleted afterwards; the vendor config test uses it as
     * the config directory.
     */
    @Rule
    public TemporaryFolder configDir = new TemporaryFolder();

    private ITvApiManager tv;

    @Before
    public void setUp() throws Exception {
        tv = TvApiSDKManager.getInstance().getTvApiManager();
        // Resetting before every test keeps the values the rows show, such as "Picture mode |
        // Standard", independent of what an earlier test changed.
        tv.resetAllFunction(EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING);
        TvHost.idle(); // TvApplication connects to the TV and loads the menu tree
    }

    /**
     * Keeps only the menulist children whose tag is an IMenuItem, so other child views are not
     * counted as tiles.
     */
    private static List<View> tiles(Activity activity) {
        List<View> tiles = new ArrayList<View>();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.menulist);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getTag() instanceof IMenuItem) {
                tiles.add(list.getChildAt(i));
            }
        }
        return tiles;
    }

    @Test
    public void launchShowsTheTilesOfTheMenuTreeInOrder() {
        Activity home = TvHost.start(Settings.class);

        assertEquals("Settings", TvHost.title(home));
        // "<focus>" marks the focused row, so focus starts on the first tile.
        assertEquals(Arrays.asList("Network <focus>", "Bluetooth & devices", "Picture & sound", "Date & time",
                "General", "General", "Accounts", "File browser", "About", "About"), TvHost.rows(home));
        List<MenuInfo> tree = MenuConfig.getInstance().getRootMenuInfo().getChildes();
        List<View> tiles = tiles(home);
        // The tiles must match the root's children one to one, in tree order, and each must show
        // an icon; the menu id is the failure message.
        assertEquals(tree.size(), tiles.size());
        for (int i = 0; i < tiles.size(); i++) {
            assertEquals(tree.get(i).getMenuId(), ((IMenuItem) tiles.get(i).getTag()).getMenuId());
            assertNotNull(tree.get(i).getMenuId(), ((ImageView) tiles.get(i).findViewById(R.id.icon)).getDrawable());
        }
    }

    @Test
    public void okOpensATileAndBackReturnsToItThenClosesTheApp() {
        Activity activity = TvHost.start(Settings.class);
        // From Network, two RIGHT presses reach Picture & sound, the third tile, and CENTER opens
        // it.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);

        assertEquals("Picture & sound", TvHost.title(activity));
        assertEquals("Picture mode | Standard <focus>", TvHost.focusedRow(activity));
        assertTrue(TvHost.rows(activity).contains("Unbind the smart speaker | ›"));

        TvHost.press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("Settings", TvHost.title(activity));
        // BACK returns to the home page with focus on the tile that was opened.
        assertEquals("Picture & sound <focus>", TvHost.focusedRow(activity));
        assertFalse(activity.isFinishing());

        TvHost.press(activity, KeyEvent.KEYCODE_BACK);
        // A second BACK on the home page finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachSettingsActivityOpensItsOwnPage() {
        // Each entry holds the activity class, the expected title or null, and a fragment that
        // must appear in the rows' joined text.
        Object[][] pages = {
                {Settings.NetworkSettings.class, "Network", "Check network connection | ›"},
                {Settings.BluetoothSettings.class, null, "Bluetooth ["}, // no title of its own
                {Settings.DateSettings.class, "Date & time", "Sleep timer | Off"},
                {Settings.GeneralSettings.class, "General", "Factory reset | ›"},
                {Settings.DeviceInfoSettings.class, "About", "Open source licenses | ›"},
        };
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity activity = TvHost.start((Class<? extends Activity>) page[0]);
            if (page[1] != null) {
                assertEquals(page[1], TvHost.title(activity));
            }
            // Matching against toString lets a fragment such as "Bluetooth [" find the start of a
            // row.
            assertTrue(page[2] + " in " + TvHost.rows(activity), TvHost.rows(activity).toString().contains((String) page[2]));
        }

        Activity locale = TvHost.start(Settings.LocaleSettings.class);
        RecyclerView languages = (RecyclerView) locale.findViewById(R.id.recyclerView_about_language_setting);
        assertTrue(languages.getChildCount() > 1);
        assertTrue(languages.hasFocus());

        Activity wifi = TvHost.start(Settings.WifiSettings.class);
        // WifiSettings sends its own action and finishes itself; the intent it sent is taken from
        // the application's queue.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.evrebex.intent.action.WIFI_SETTINGS", sent.getAction());
        assertTrue(wifi.isFinishing());
    }

    /**
     * Writes the text to a file of that name in the temporary config directory.
     */
    private void write(String name, String text) throws Exception {
        Writer out = new FileWriter(new File(configDir.getRoot(), name));
        out.write(text);
        out.close();
    }

    /**
     * Reflective access to MenuConfig's private static "instance", so tests can clear the
     * singleton and put it back.
     */
    private static Field instanceField() throws Exception {
        Field field = MenuConfig.class.getDeclaredField("instance");
        field.setAccessible(true);
        return field;
    }

    /** Loads the config directory the way TvApplication does, into a fresh MenuConfig. */
    @Test
    public void vendorMenuTreeAndPropertiesInTheConfigDirectoryWinOverTheAssets() throws Exception {
        // GridTime has show_attri 0, so neither it nor SwitchDaylightSavingTime exists.
        // SwitchPictureDbc with "true" is also absent. Backlight carries min 10, max 90, step 10,
        // while Contrast, which has no such attributes, gets 0, 100 and 1.
        write("menu_tree_settings.xml", "<Menu id=\"root\">\n"
                + "  <Menu id=\"GridTime\" show_attri=\"0\"><Menu id=\"SwitchDaylightSavingTime\" show_attri=\"1\"/></Menu>\n"
                + "  <Menu id=\"GridPictureAndSound\" show_attri=\"1\">\n"
                + "    <Menu id=\"SeekBarPictureBacklight\" show_attri=\"1\" minValue=\"10\" maxValue=\"90\" step=\"10\"/>\n"
                + "    <Menu id=\"SeekBarPictureContrast\" show_attri=\"1\"/>\n"
                + "    <Menu id=\"SwitchPictureDbc\" show_attri=\"true\"/>\n"
                + "  </Menu>\n"
                + "  <Menu id=\"GridCommon\" show_attri=\"1\"><Menu id=\"SpinnerScreenSaverTime\" show_attri=\"1\"/></Menu>\n"
                + "</Menu>\n");
        // With options 120 and 300, the screen saver row later shows "2min".
        write("setting.properties", "options_screen_saver=120,300\n");
        // The loaded singleton is kept so the finally block can restore it.
        Object bundled = instanceField().get(null);
        // The property must be set before init, which loads from this directory instead of the
        // assets.
        System.setProperty("evrebex.tv.config.dir", configDir.getRoot().getPath());
        try {
            instanceField().set(null, null);
            MenuConfig.getInstance().init(RuntimeEnvironment.getApplication(), tv.getCVTEConfigPath());

            MenuConfig config = MenuConfig.getInstance();
            assertNull(config.getMenuInfo("GridTime"));
            assertNull(config.getMenuInfo("SwitchDaylightSavingTime"));
            assertNull(config.getMenuInfo("SwitchPictureDbc"));
            MenuInfo backlight = config.getMenuInfo("SeekBarPictureBacklight");
            assertEquals(Arrays.asList(10, 90, 10),
                    Arrays.asList(backlight.getMinValue(), backlight.getMaxValue(), backlight.getStep()));
            MenuInfo contrast = config.getMenuInfo("SeekBarPictureContrast");
            assertEquals(Arrays.asList(0, 100, 1),
                    Arrays.asList(contrast.getMinValue(), contrast.getMaxValue(), contrast.getStep()));

            Activity activity = TvHost.start(Settings.class);
            // Only the two shown grids remain on the home page; GridCommon appears as "General".
            assertEquals(Arrays.asList("Picture & sound <focus>", "General"), TvHost.rows(activity));
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
            // Backlight still reads 100, the value left by the reset, even though the vendor
            // maximum is 90.
            assertEquals(Arrays.asList("Backlight | 100 <focus>", "Contrast | 50"), TvHost.rows(activity));
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
            // One LEFT press with step 10 takes 100 to 90.
            assertEquals("Backlight | 90 <focus>", TvHost.focusedRow(activity));

            TvHost.press(activity, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
            // BACK, then RIGHT to General and CENTER, shows only the screen saver row, at the
            // first option of 120 s.
            assertEquals(Arrays.asList("Screen saver | 2min <focus>"), TvHost.rows(activity));
        } finally {
            // Clearing the property, restoring the singleton and reloading the asset properties
            // undo the vendor files for later tests.
            System.clearProperty("evrebex.tv.config.dir");
            instanceField().set(null, bundled);
            InputStream assets = RuntimeEnvironment.getApplication().getAssets().open("setting.properties");
            PropertiesUtil.load(assets);
            assets.close();
        }
    }

    @Test
    public void menuItemFactoryMakesTheClassNamedByTheMenuId() {
        MenuInfo known = MenuConfig.getInstance().getMenuInfo("SwitchPictureDbc");
        IMenuItem item = MenuItemFactory.createMenuItem(RuntimeEnvironment.getApplication(), known);
        assertTrue(item instanceof SwitchPictureDbc);
        assertNotNull(item.getView());
        // createMenuItem does not attach the item to its MenuInfo, and the WithoutInit variant
        // returns an item with no view.
        assertNull(known.getMenuItem());
        assertNull(MenuItemFactory.createMenuItemWithoutInit(RuntimeEnvironment.getApplication(), known).getView());

        MenuInfo unknown = new MenuInfo();
        unknown.setMenuId("NoSuchItem");
        // An id with no matching item class yields null rather than throwing, and so does
        // "IpInfoMenuItem".
        assertNull(MenuItemFactory.createMenuItem(RuntimeEnvironment.getApplication(), unknown));
        unknown.setMenuId("IpInfoMenuItem");
        assertNull(MenuItemFactory.createMenuItem(RuntimeEnvironment.getApplication(), unknown));
    }

    @Test
    public void stoppingSettingsClosesAnOpenDialog() {
        TvHost.grantManifestPermissions();
        // A controller is kept, unlike TvHost.start, so the test can drive pause and stop itself.
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        TvHost.idle();
        Activity activity = controller.get();
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        // On the Picture & sound page, CENTER on this row opens a CustomDialog.
        TvHost.focusRow(activity, "Unbind the smart speaker");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialog() instanceof CustomDialog);

        // Stopping the activity must dismiss the dialog, leaving TvHost.dialog() null.
        controller.pause().stop();
        assertNull(TvHost.dialog());
    }

    /**
     * A page restored while the menu tree is still being read (a fresh MenuConfig, as after the
     * process was killed) can have its state saved again, and shows once the tree is read.
     */
    @Test
    public void pageRestoredBeforeTheMenuTreeIsReadSavesItsStateAgain() throws Exception {
        TvHost.grantManifestPermissions();
        ActivityController<Settings> controller = Robolectric.buildActivity(Settings.class).setup();
        TvHost.idle();
        TvHost.press(controller.get(), KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Picture & sound", TvHost.title(controller.get()));
        Bundle saved = new Bundle();
        // The saved bundle holds the open Picture & sound page; destroy stands for the process
        // being killed.
        controller.pause().stop().saveInstanceState(saved).destroy();

        Object loaded = instanceField().get(null);
        try {
            // A null singleton means the restored activity starts before any menu tree is read.
            instanceField().set(null, null);
            controller = Robolectric.buildActivity(Settings.class).setup(saved);
            // Saving state again while the tree is still unread is the case under test and must
            // not throw.
            controller.pause().stop().saveInstanceState(new Bundle());
            controller.restart().resume();
            // The tree is read only now; after idling, the restored page must be the one that was
            // open.
            MenuConfig.getInstance().init(RuntimeEnvironment.getApplication(), tv.getCVTEConfigPath());
            TvHost.idle();
            assertEquals("Picture & sound", TvHost.title(controller.get()));
        } finally {
            // Putting the loaded singleton back keeps the fresh one from leaking into later tests.
            instanceField().set(null, loaded);
        }
    }
}
