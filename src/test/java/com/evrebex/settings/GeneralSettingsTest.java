/*
 * Drives the Settings activities the way a remote would, through TvHost: it starts a screen, moves
 * focus, presses keys and reads rows, dialogs and toasts. It then checks the effects in system
 * properties, the Settings tables, the broadcasts the app sent and the TV API from
 * TvApiSDKManager. Every test starts from a customer-shipping reset of that TV API, and
 * restoreProperties undoes the properties a test loads from text through PropertiesUtil. Input
 * methods are added to the shadowed InputMethodManager, and the keyboard-language screen runs
 * through an ActivityController so its whole lifecycle runs when a test leaves it.
 */
package com.evrebex.settings;

import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_2;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_4;
import static android.view.KeyEvent.KEYCODE_5;
import static android.view.KeyEvent.KEYCODE_6;
import static android.view.KeyEvent.KEYCODE_7;
import static android.view.KeyEvent.KEYCODE_8;
import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.SystemProperties;
import android.provider.Settings.Secure;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.view.PreferenceView;
import com.evrebex.tv.api.TvApiSDKManager;
import com.evrebex.tv.api.aidl.EnumLanguage;
import com.evrebex.tv.api.aidl.EnumLockType;
import com.evrebex.tv.api.aidl.EnumResetLevel;
import com.evrebex.tv.api.aidl.ITvApiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The general page (Settings$GeneralSettings), the language page and the keyboard screens, driven
 * by remote keys.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    private Application mApp;
    /**
     * The TV API both sets up the state a test needs (language, lock password, hotel mode) and
     * reports the results the test checks.
     */
    private ITvApiManager mTv;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mTv = TvApiSDKManager.getInstance().getTvApiManager();
        // Tests change the OSD language, the lock password and hotel mode on this shared manager,
        // so it is reset before each test.
        mTv.resetAllFunction(EnumResetLevel.RESET_LEVEL_CUSTOMER_SHIPPING);
    }

    @After
    public void restoreProperties() throws Exception {
        // The keys the tests override are first set back to 0 or empty. The bundled asset is then
        // loaded, and its values win for every key it names.
        loadProperties("en_system_lock_show_password_reset=0\nen_hotel_mode_hide_reset=0\n"
                + "ignore_input_method_packages=\n");
        InputStream bundled = mApp.getAssets().open("setting.properties");
        PropertiesUtil.load(bundled);
        bundled.close();
    }

    private static void loadProperties(String text) throws Exception {
        // Each line of the text is one key=value pair, read as UTF-8 bytes.
        PropertiesUtil.load(new ByteArrayInputStream(text.getBytes("UTF-8")));
    }

    private Activity general() {
        return TvHost.start(Settings.GeneralSettings.class);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        // Lists every broadcast sent during the test, in order, not only those sent by the current
        // screen.
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void screenSaverDelayComesFromTheOptionsAndIsStored() {
        Activity activity = general();
        TvHost.focusRow(activity, "Screen saver");
        assertEquals("Screen saver | Off <focus>", TvHost.focusedRow(activity));
        // One RIGHT moves from Off to the next choice, 5min, which is stored in seconds: 5 × 60 =
        // 300.
        TvHost.press(activity, KEYCODE_DPAD_RIGHT);
        assertEquals("300", android.provider.Settings.System.getString(mApp.getContentResolver(), "screen_saver_time"));
        assertEquals("Screen saver | 5min <focus>", TvHost.focusedRow(activity));
    }

    @Test
    public void autoRebootSwitchSetsThePropertyAndBroadcasts() {
        Activity activity = general();
        TvHost.focusRow(activity, "Automatic restart");
        // After the reset the switch starts on, so one CENTER turns it off.
        assertTrue(TvHost.focusedRow(activity).contains("[on]"));
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        // Turning the switch off writes "0" to the property and announces the change with the
        // AUTO_REBOOT_CHANGE broadcast.
        assertEquals("0", SystemProperties.get("persist.sys.autoreboot.enable"));
        assertTrue(broadcasts().contains("android.intent.action.AUTO_REBOOT_CHANGE"));
        assertTrue(TvHost.focusedRow(activity).contains("[off]"));
    }

    @Test
    public void backlightAutoOffSetsSwitchStartAndEndHours() {
        Activity activity = general();
        TvHost.focusRow(activity, "Backlight auto off");
        // After two CENTER presses the feature is enabled, with screenoff.enable "1" and
        // screenoff.wake "0".
        TvHost.press(activity, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
        assertEquals("1", SystemProperties.get("persist.sys.screenoff.enable"));
        assertEquals("0", SystemProperties.get("persist.sys.screenoff.wake"));
        assertTrue(broadcasts().contains("android.intent.action.AUTO_SCREEN_OFF_CHANGE"));
        // DOWN reaches the start hour and two RIGHTs take it to 3; DOWN then reaches the end hour,
        // and LEFT changes it.
        TvHost.press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT,
                KEYCODE_DPAD_DOWN, KEYCODE_DPAD_LEFT);
        assertEquals("3", SystemProperties.get("persist.sys.screenoff.start"));
        // LEFT from hour 1 wraps to 1; RIGHT from 24 wraps to 1 as well.
        assertEquals("1", SystemProperties.get("persist.sys.screenoff.end"));
        // The start-time label shows the hour first, followed by a space.
        assertTrue(((TextView) activity.findViewById(R.id.text_start_time)).getText().toString().startsWith("3 "));
        // The enable checkbox stays ticked after the hours change.
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * Puts the focus on a dialog button as the TV would: a dialog asks for its button's focus
     * before it shows, which holds on the TV (never in touch mode), while Robolectric's detached
     * views count as in touch mode.
     */
    private static void focusDialogButton(int id) {
        TvHost.dialog().findViewById(id).requestFocus();
    }

    /** Confirms the reset dialog: from Cancel, RIGHT to Reset and OK. */
    private void confirmReset(Activity activity) {
        // The dialog text is also the failure message, so an unexpected dialog shows what is on
        // screen.
        assertTrue(String.valueOf(TvHost.dialogText()), String.valueOf(TvHost.dialogText()).startsWith("Factory reset"));
        focusDialogButton(R.id.button1);
        TvHost.press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
    }

    private Intent factoryReset() {
        // Returns the first factory-reset broadcast in the order sent, or null when none was sent.
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            if (Intent.ACTION_FACTORY_RESET.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void factoryResetResetsTheTvThenBroadcasts() throws Exception {
        // Chinese is set first, so returning to English shows that the reset reached the TV API.
        mTv.getTVApiSystemOsdLanguage().eventSystemOsdLanguageSetLanguage(EnumLanguage.LANGUAGE_CHI);
        Activity activity = general();
        TvHost.focusRow(activity, "Factory reset");
        // CENTER on the row opens the reset dialog.
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        confirmReset(activity);
        assertEquals(EnumLanguage.LANGUAGE_ENG, mTv.getTVApiSystemOsdLanguage().eventSystemOsdLanguageGetLanguage());
        Intent reset = factoryReset();
        assertNotNull(reset);
        assertEquals("android", reset.getPackage());
        assertEquals("ConfirmShipInit", reset.getStringExtra(Intent.EXTRA_REASON));
        // Once the reset is confirmed, no dialog remains open.
        assertNull(TvHost.dialog());
    }

    @Test
    public void factoryResetAsksForTheSystemLockPassword() throws Exception {
        // This property puts a password prompt in front of the reset dialog.
        loadProperties("en_system_lock_show_password_reset=1\n");
        // The master lock password becomes 2468, so the first entry, 1357, is wrong.
        mTv.getTVApiSystemLock().eventSystemLockChangePassword(EnumLockType.LOCK_TYPE_SYSTEM_MASTER_LOCK, "0000", "2468");
        Activity activity = general();
        TvHost.focusRow(activity, "Factory reset");
        // CENTER opens the prompt, four digit keys type 1357, DOWN then RIGHT reach OK, and CENTER
        // submits.
        TvHost.press(activity, KEYCODE_DPAD_CENTER, KEYCODE_1, KEYCODE_3, KEYCODE_5, KEYCODE_7,
                KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals("Wrong password", TvHost.toast());
        // After the wrong entry the prompt stays open, and no reset broadcast has gone out.
        assertEquals("Enter the password to continue. | Cancel | OK", TvHost.dialogText());
        assertNull(factoryReset());
        // UP goes back to the password field, 2468 is entered and submitted the same way, and the
        // reset dialog follows.
        TvHost.press(activity, KEYCODE_DPAD_UP, KEYCODE_2, KEYCODE_4, KEYCODE_6, KEYCODE_8,
                KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        confirmReset(activity);
        assertNotNull(factoryReset());
    }

    @Test
    public void factoryResetIsHiddenInHotelMode() throws Exception {
        // Both the property and hotel mode are on, and with both the reset row is absent.
        loadProperties("en_hotel_mode_hide_reset=1\n");
        mTv.getTVApiTvSystemHotelMode().eventSetEnable(true);
        Activity activity = general();
        // The full row list is the failure message.
        assertFalse(TvHost.rows(activity).toString(), TvHost.rows(activity).toString().contains("Factory reset"));
    }

    @Test
    public void osdLanguageListComesFromTheTvAndChoosingSetsIt() throws Exception {
        Activity activity = TvHost.start(Settings.LocaleSettings.class);
        // After the reset English is the current language, and focus starts on it.
        assertEquals("English <focus>", TvHost.focusedRow(activity));
        TvHost.press(activity, KEYCODE_DPAD_DOWN);
        assertEquals("Chinese <focus>", TvHost.focusedRow(activity));
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        // CENTER on a row sets that language through the TV API.
        assertEquals(EnumLanguage.LANGUAGE_CHI, mTv.getTVApiSystemOsdLanguage().eventSystemOsdLanguageGetLanguage());
    }

    private InputMethodInfo ime(String pkg, InputMethodSubtype... subtypes) {
        // The label is the package name, which is why the rows read "com.b".
        InputMethodInfo info = new InputMethodInfo(pkg, pkg + ".Ime", pkg, null);
        if (subtypes.length > 0) {
            info = new InputMethodInfo(info, Arrays.asList(subtypes));
        }
        InputMethodManager imm = (InputMethodManager) mApp.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The current list is copied and extended, so repeated calls add input methods in call
        // order instead of replacing them.
        List<InputMethodInfo> list = new ArrayList<InputMethodInfo>(imm.getInputMethodList());
        list.add(info);
        shadowOf(imm).setInputMethodInfoList(list);
        return info;
    }

    private static boolean ticked(View inputMethodRow) {
        // Only the ticked row's selected icon has a drawable.
        return ((ImageView) inputMethodRow.findViewById(R.id.imageView_input_method_selected_icon)).getDrawable() != null;
    }

    @Test
    public void defaultKeyboardListsInputMethodsAndChoosingSetsIt() throws Exception {
        // Packages to ignore are separated by '|'; com.other is not installed in this test.
        loadProperties("ignore_input_method_packages=com.hidden|com.other\n");
        InputMethodInfo a = ime("com.a");
        ime("com.hidden");
        InputMethodInfo b = ime("com.b");
        // b is made the default before the screen opens.
        Secure.putString(mApp.getContentResolver(), Secure.DEFAULT_INPUT_METHOD, b.getId());
        Activity activity = general();
        TvHost.focusRow(activity, "Keyboard");
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.recyclerView_about_input_method);
        // Only com.a and com.b are listed, in the order they were added; com.hidden is left out.
        assertEquals(2, list.getChildCount());
        // Focus starts on the current default, which is row 1.
        assertEquals("com.b <focus>", TvHost.focusedRow(activity));
        assertTrue(ticked(list.getChildAt(1)));
        assertFalse(ticked(list.getChildAt(0)));
        // UP to com.a and CENTER make com.a the default, and the tick moves to its row.
        TvHost.press(activity, KEYCODE_DPAD_UP, KEYCODE_DPAD_CENTER);
        assertEquals(a.getId(), Secure.getString(mApp.getContentResolver(), Secure.DEFAULT_INPUT_METHOD));
        assertTrue(ticked(list.getChildAt(0)));
        assertFalse(ticked(list.getChildAt(1)));
        // Android tells of the change; the rebuilt list still leaves out the ignored package.
        mApp.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        // idle lets the broadcast reach its receiver and the list be rebuilt before the rows are
        // counted.
        TvHost.idle();
        assertEquals(2, list.getChildCount());
    }

    private InputMethodSubtype subtype(String locale) {
        // A keyboard-mode subtype whose locale decides the row title, for example English (United
        // States) for en_US.
        return new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(locale)
                .setSubtypeMode("keyboard").build();
    }

    /** Opens the subtype screen of the input method; BACK leaves it as Android would. */
    private ActivityController<InputMethodLanguageActivity> openLanguages(InputMethodInfo ime) {
        // Manifest permissions are granted before the activity is built.
        TvHost.grantManifestPermissions();
        // The extra gives the id of the input method whose subtypes the screen shows.
        Intent intent = new Intent(mApp, InputMethodLanguageActivity.class).putExtra("input_method_id", ime.getId());
        ActivityController<InputMethodLanguageActivity> controller =
                Robolectric.buildActivity(InputMethodLanguageActivity.class, intent).setup();
        // idle runs the work the activity posted while starting.
        TvHost.idle();
        return controller;
    }

    private static void leave(ActivityController<InputMethodLanguageActivity> controller) {
        TvHost.press(controller.get(), KEYCODE_BACK);
        // BACK must finish the activity, not just move focus or close a dialog.
        assertTrue(controller.get().isFinishing());
        // The rest of the lifecycle is run by hand, so whatever the activity stores while pausing,
        // stopping or being destroyed is written before the test reads Settings.Secure.
        controller.pause().stop().destroy();
    }

    /** "Use system language" then the subtype rows, as "title [on|off]". */
    private static String languageRows(Activity activity) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.ll_sys, R.id.ll_subtypes}) {
            ViewGroup group = (ViewGroup) activity.findViewById(id);
            for (int i = 0; i < group.getChildCount(); i++) {
                PreferenceView row = (PreferenceView) group.getChildAt(i);
                // Each row adds its title, " [on]" or " [off]", " (disabled)" when it is not
                // enabled, and ", ", so the string ends with a comma and a space.
                sb.append(row.getTitle()).append(row.isChecked() ? " [on]" : " [off]").append(row.isEnabled() ? "" : " (disabled)").append(", ");
            }
        }
        return sb.toString();
    }

    @Test
    public void keyboardLanguageTickedIsSavedAndShownAgain() throws Exception {
        InputMethodSubtype en = subtype("en_US");
        InputMethodSubtype fr = subtype("fr_FR");
        InputMethodInfo ime = ime("com.keys", en, fr);
        // Marked as a system app's input method, unlike com.app in the next test, which gets a
        // dialog before a subtype is ticked.
        ime.getServiceInfo().applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        ContentResolver resolver = mApp.getContentResolver();
        String id = ime.getId();
        // ENABLED_INPUT_METHODS separates input methods with ':' and puts subtype hash codes after
        // ';'. Here it holds this method with English, plus com.x/.X with subtype 7, which must
        // come through every change unchanged.
        Secure.putString(resolver, Secure.ENABLED_INPUT_METHODS, id + ";" + en.hashCode() + ":com.x/.X;7");
        Secure.putString(resolver, Secure.DEFAULT_INPUT_METHOD, id);
        // English is the selected subtype at the start.
        Secure.putInt(resolver, "selected_input_method_subtype", en.hashCode());
        ActivityController<InputMethodLanguageActivity> controller = openLanguages(ime);
        // English shows ticked because it is enabled; French is not enabled yet.
        assertEquals("Use system language [off], English (United States) [on], French (France) [off], ",
                languageRows(controller.get()));
        // DOWN past "use system language" and English to French, and tick it.
        TvHost.press(controller.get(), KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        leave(controller);
        String enabled = Secure.getString(resolver, Secure.ENABLED_INPUT_METHODS);
        // The two subtype hashes may be saved in either order, so both orders are accepted.
        assertTrue(enabled, enabled.equals(id + ";" + en.hashCode() + ";" + fr.hashCode() + ":com.x/.X;7")
                || enabled.equals(id + ";" + fr.hashCode() + ";" + en.hashCode() + ":com.x/.X;7"));
        // Adding French leaves English as the selected subtype.
        assertEquals(en.hashCode(), Secure.getInt(resolver, "selected_input_method_subtype"));
        controller = openLanguages(ime);
        assertEquals("Use system language [off], English (United States) [on], French (France) [on], ",
                languageRows(controller.get()));
        // Untick English: the selected subtype is no longer enabled, so the selection is cleared.
        TvHost.press(controller.get(), KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        leave(controller);
        // Only French remains for this method, and the other method's entry is unchanged.
        assertEquals(id + ";" + fr.hashCode() + ":com.x/.X;7", Secure.getString(resolver, Secure.ENABLED_INPUT_METHODS));
        assertEquals(-1, Secure.getInt(resolver, "selected_input_method_subtype"));
        // A fresh screen reads back the saved state.
        assertEquals("Use system language [off], English (United States) [off], French (France) [on], ",
                languageRows(openLanguages(ime).get()));
    }

    @Test
    public void subtypeOfAnAppInputMethodAsksBeforeTicking() throws Exception {
        // This input method has no FLAG_SYSTEM, so ticking one of its subtypes first brings up a
        // dialog naming the app.
        InputMethodInfo ime = ime("com.app", subtype("en_US"), subtype("fr_FR"));
        Activity activity = openLanguages(ime).get();
        TvHost.press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertTrue(TvHost.dialogText(), TvHost.dialogText().contains("It comes from the app com.app."));
        // The row stays unticked until the dialog is answered.
        assertTrue(languageRows(activity), languageRows(activity).contains("English (United States) [off]"));
        // android.R.id.button1 is the positive button of a platform AlertDialog.
        focusDialogButton(android.R.id.button1);
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        assertTrue(languageRows(activity), languageRows(activity).contains("English (United States) [on]"));
        // The next subtype is asked about in turn, and OK ticks that one.
        TvHost.press(activity, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        focusDialogButton(android.R.id.button1);
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        assertTrue(languageRows(activity), languageRows(activity).contains("French (France) [on]"));
    }

    @Test
    public void customerTileStartsTheActivityItsMenuTreeNames() {
        Activity activity = TvHost.start(Settings.class);
        // The tiles run left to right: the customer's General tile is the sixth, after the GridCommon one.
        TvHost.press(activity, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT,
                KEYCODE_DPAD_RIGHT);
        // rows lists every tile, and index 5 is the sixth.
        assertEquals("General <focus>", TvHost.rows(activity).get(5));
        TvHost.press(activity, KEYCODE_DPAD_CENTER);
        // Robolectric records the started intent instead of launching the activity, so the test
        // checks that intent's component and flags.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.evrebex.settings", "com.evrebex.settings.Settings$GeneralSettings"),
                started.getComponent());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
    }

    /** Keyboard languages of the system language (English here) come first, each group by name. */
    @Test
    public void keyboardLanguagesOfOneLanguageAreSortedByName() throws Exception {
        // Two English subtypes and one French one, with English as the system language.
        InputMethodInfo ime = ime("com.keys", subtype("en_AU"), subtype("en_GB"), subtype("fr_FR"));
        String rows = languageRows(openLanguages(ime).get());
        int australia = rows.indexOf("English (Australia)");
        int britain = rows.indexOf("English (United Kingdom)");
        // indexOf gives -1 for a missing name, so australia >= 0 together with the two < checks
        // also proves that all three rows are present.
        assertTrue(rows, australia >= 0 && australia < britain && britain < rows.indexOf("French (France)"));
    }
}
