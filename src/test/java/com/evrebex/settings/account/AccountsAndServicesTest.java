/*
 * Drives the Accounts page of Settings and the exported services other apps start, all under
 * Robolectric. Page tests open Settings through TvHost, move focus with D-pad presses until the
 * Accounts row is reached, and read back the rendered rows. Service tests resolve an intent
 * through the package manager and run the service the way the system would, then check stored
 * values, toasts and shadow records. The shadow AccountManager and the sign-in flag in
 * AlexaAccountManager are the shared state: setUp fetches the first and clears the second before
 * every test. Tests add accounts before opening the page so its list picks them up.
 */
package com.evrebex.settings.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings.System;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.evrebex.adapter.android.os.SystemPropertiesAdapter;
import com.evrebex.settings.Settings;
import com.evrebex.settings.TvHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The accounts page, and the services other apps start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndServicesTest {
    /**
     * Application context used both to resolve services and to build their ComponentName; toasts
     * and started-service records land on its shadow.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private AccountManager mAccounts;

    @Before
    public void setUp() {
        // Fetched per test so it refers to the current Robolectric application; all account setup
        // goes through its shadow.
        mAccounts = AccountManager.get(mContext);
        // Every test starts signed out; the tests that need the signed-in state set it themselves
        // before opening the page.
        AlexaAccountManager.setAlexaLoginState(false);
    }

    /** What Android does for startService from another app: resolve the exported service, run it. */
    private void startService(Intent intent) throws Exception {
        // Resolution goes through the manifest's intent filters, so an action with no matching
        // service fails the assertion below, with the action in the message.
        ResolveInfo resolved = mContext.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service for " + intent.getAction(), resolved);
        ServiceInfo info = resolved.serviceInfo;
        // A service that resolves but is not exported could not be started by another app, so the
        // test refuses it.
        assertTrue(info.exported);
        // The class is loaded by name from the resolved info and must extend Service, otherwise
        // asSubclass throws ClassCastException.
        Class<? extends Service> service = Class.forName(info.name).asSubclass(Service.class);
        intent.setComponent(new ComponentName(mContext, service));
        // An IntentService is driven through handleIntent so its work runs on the test thread; any
        // other service gets one start with flags 0 and start id 1.
        if (IntentService.class.isAssignableFrom(service)) {
            Robolectric.buildIntentService(service.asSubclass(IntentService.class), intent).create().handleIntent();
        } else {
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
        // Work the service posted to the main looper, such as toasts or page refreshes, runs
        // before the caller checks results.
        TvHost.idle();
    }

    /**
     * Presses right until the focused row mentions Accounts, giving up after 10 presses; if the
     * row is never reached, the center press opens something else and the title check fails.
     */
    private Activity openAccounts() {
        Activity activity = TvHost.start(Settings.class);
        for (int i = 0; i < 10 && !TvHost.focusedRow(activity).contains("Accounts"); i++) {
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("Accounts", TvHost.title(activity));
        return activity;
    }

    /**
     * Expects a dialog on screen, then moves focus one button to the right and presses it; the
     * tests use this to accept removal and sign-out.
     */
    private void confirmDialog(Activity activity) {
        assertNotNull(TvHost.dialog());
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void listsAccountsAndAlexaAndHidesTheTitleWithoutThem() {
        Activity activity = openAccounts();
        // With no accounts and signed out, the only row is the focused add row, and no section
        // title is shown.
        assertEquals(Collections.singletonList("Add an account <focus>"), TvHost.rows(activity));

        shadowOf(mAccounts).addAccount(new Account("someone@example.com", "com.google"));
        AlexaAccountManager.setAlexaLoginState(true);
        // The page is opened again so it reads the new account and the signed-in flag; four rows
        // are expected, with the section title first.
        activity = openAccounts();
        List<String> rows = TvHost.rows(activity);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Accounts on this TV"));
        assertTrue(rows.toString(), rows.toString().contains("someone@example.com"));
        assertTrue(rows.toString(), rows.toString().contains("Alexa"));
    }

    @Test
    public void removesAnAccountFromItsRow() {
        shadowOf(mAccounts).addAccount(new Account("someone@example.com", "com.google"));
        Activity activity = openAccounts();
        // Center on the account row opens its removal dialog; confirming removes the account from
        // AccountManager and the row from the open page.
        TvHost.focusRow(activity, "someone@example.com");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        confirmDialog(activity);
        assertEquals(0, mAccounts.getAccounts().length);
        assertFalse(TvHost.rows(activity).toString().contains("someone@example.com"));
    }

    @Test
    public void addsAGoogleAccountOnlyWithANetwork() {
        // Registering the authenticator makes this account type one the page can offer to add.
        shadowOf(mAccounts).addAuthenticator("com.google");
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An ethernet network reported as disconnected: pressing the add row must make no request
        // and must show the no-network toast.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity activity = openAccounts();
        TvHost.focusRow(activity, "Add an account");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(0, addAccountRequests());
        assertEquals(mContext.getString(com.evrebex.settings.R.string.value_no_network), ShadowToast.getTextOfLatestToast());

        // Once connected, the same press on the still-focused row makes exactly one request.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(1, addAccountRequests());
    }

    /** How often the app asked AccountManager to add an account (the shadow keeps one entry a request). */
    private int addAccountRequests() {
        // Reads the shadow's private list by reflection; the field name must match the Robolectric
        // shadow in use, or getField fails.
        return ((List<?>) ReflectionHelpers.getField(shadowOf(mAccounts), "addAccountOptionsList")).size();
    }

    @Test
    public void signsOutOfAlexaAndTheRowGoesWhenTheServiceReportsIt() throws Exception {
        AlexaAccountManager.setAlexaLoginState(true);
        Activity activity = openAccounts();
        TvHost.focusRow(activity, "Alexa");
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        confirmDialog(activity);
        // Confirming sign-out starts a service in a separate package with the logout action; the
        // recorded intent is read from the application shadow.
        Intent logout = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.evrebex.tv.alexaservice.logout", logout.getAction());
        assertEquals("com.evrebex.tv.alexaservice", logout.getComponent().getPackageName());
        // The row goes at once: there is nothing left to log out of.
        assertFalse(TvHost.rows(activity).toString().contains("Alexa"));

        // The service reports signed out; the flag follows it and the sign-in row stays gone.
        startService(new Intent("com.evrebex.tv.alexaservice.SIGN").putExtra("state", false));
        assertFalse(AlexaAccountManager.getAlexaLoginState());
        assertFalse(TvHost.rows(activity).toString().contains("Alexa"));

        // Signed in again: the open page refreshes and shows the row.
        startService(new Intent("com.evrebex.tv.alexaservice.SIGN").putExtra("state", true));
        assertTrue(AlexaAccountManager.getAlexaLoginState());
        assertTrue(TvHost.rows(activity).toString().contains("Alexa"));

        // The state arrives while the page is being closed, its view already gone: it is kept for
        // the next opening.
        ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    // Registered with false, so only fragments held directly by the activity's
                    // manager trigger it.
                    @Override
                    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                        // Runs while the fragment is torn down and its view is gone; the
                        // AssertionError wrapper lets the checked exception out of the callback.
                        try {
                            startService(new Intent("com.evrebex.tv.alexaservice.SIGN").putExtra("state", false));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                }, false);
        // The controller that built the activity is read from the shadow's private field. Running
        // it through pause, stop and destroy destroys the page's fragments and fires the callback.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().stop().destroy();
        // The state sent during teardown is kept: the flag is false, and a freshly opened page has
        // no sign-in row.
        assertFalse(AlexaAccountManager.getAlexaLoginState());
        assertFalse(TvHost.rows(openAccounts()).toString().contains("Alexa"));
    }

    @Test
    public void accountOfARemovedAuthenticatorIsListedWithoutItsType() {
        shadowOf(mAccounts).addAuthenticator("com.google");
        shadowOf(mAccounts).addAccount(new Account("someone@example.com", "com.google"));
        // This account's type has no registered authenticator.
        shadowOf(mAccounts).addAccount(new Account("old@example.com", "com.removed.app"));
        final List<String> listed = new ArrayList<String>();
        // Each update replaces the collected list with name-and-type strings, so only the last
        // update counts.
        TvAccountManager.getInstance().start(mContext, new TvAccountManager.OnTvAccountListener() {
            @Override
            public void onUpdate(ArrayList<TvAccountManager.AccountData> accounts) {
                listed.clear();
                for (TvAccountManager.AccountData account : accounts) {
                    listed.add(account.getName() + " " + account.getType());
                }
            }

            @Override
            public void onRemove(TvAccountManager.AccountData account, boolean result) {
            }
        });
        // Idling lets the manager deliver its update before finish stops it.
        TvHost.idle();
        TvAccountManager.getInstance().finish();
        // Expected in the order the accounts were added; the account whose authenticator is
        // missing is still listed, with a null type.
        assertEquals(Arrays.asList("someone@example.com com.google", "old@example.com null"), listed);
    }

    /**
     * Builds the intent another app sends to set the device name: one action, a key extra choosing
     * the device-name job, and the name itself.
     */
    private Intent deviceName(String name) {
        return new Intent("com.evrebex.settings.SET_SYSTEM_VALUES")
                .putExtra("com.evrebex.settings.SET_SYSTEM_VALUES_KEY", "com.evrebex.settings.SET_DEVICE_NAME")
                .putExtra("device_name", name);
    }

    @Test
    public void anotherAppSetsTheDeviceName() throws Exception {
        // A valid name is stored by DeviceUtil, given to the Bluetooth adapter, and reported with
        // the success toast.
        startService(deviceName("Living room TV"));
        assertEquals("Living room TV", com.evrebex.settings.util.DeviceUtil.getDeviceName());
        assertEquals("Living room TV", BluetoothAdapter.getDefaultAdapter().getName());
        assertEquals(mContext.getString(com.evrebex.settings.R.string.toast_msg_set_device_name_success),
                ShadowToast.getTextOfLatestToast());

        // 33 characters long; both this name and the empty one are refused with the failure toast
        // and leave the earlier name in place.
        char[] tooLong = new char[33];
        Arrays.fill(tooLong, 'x');
        for (String refused : new String[]{"", new String(tooLong)}) {
            startService(deviceName(refused));
            assertEquals("Living room TV", com.evrebex.settings.util.DeviceUtil.getDeviceName());
            assertEquals(mContext.getString(com.evrebex.settings.R.string.toast_msg_set_device_name_failed),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anotherAppSetsTheDefaultApp() throws Exception {
        // Two packages each get a Home activity answering MAIN with HOME, so there is a choice to
        // make.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        for (String pkg : new String[]{"com.example.launcher", "com.example.other"}) {
            ComponentName component = new ComponentName(pkg, pkg + ".Home");
            shadowOf(mContext.getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(mContext.getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        // The request names the package plus the action and categories that pick the activity
        // inside it.
        startService(new Intent("cvte.action.SET_DEFAULT_APP")
                .putExtra("cvte.extra.PACKAGE_NAME", "com.example.other")
                .putExtra("cvte.extra.ACTION", Intent.ACTION_MAIN)
                .putStringArrayListExtra("cvte.extra.CATEGORIES", new ArrayList<String>(Collections.singletonList(Intent.CATEGORY_HOME))));

        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> preferred = new ArrayList<ComponentName>();
        // Afterwards the chosen package's Home activity is the only preferred activity, recorded
        // under a filter with the HOME category.
        mContext.getPackageManager().getPreferredActivities(filters, preferred, null);
        assertEquals(Collections.singletonList(new ComponentName("com.example.other", "com.example.other.Home")), preferred);
        assertTrue(filters.get(0).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void factoryTestResetsTheSettings() throws Exception {
        // Every value set here differs from what the reset leaves behind.
        com.evrebex.settings.util.DeviceUtil.setDeviceName("Kitchen TV");
        AlexaAccountManager.setAlexaLoginState(true);
        System.putString(mContext.getContentResolver(), "ap_pass_word", "secret123");
        System.putInt(mContext.getContentResolver(), "security_type", 0);

        // After the reset, the device name has changed, the flag is signed out, the stored
        // password is gone, security_type is 1 and the reset status property reads "1".
        startService(new Intent("com.evrebex.intent.action.AT_SETTING_RESET"));

        assertFalse("Kitchen TV".equals(com.evrebex.settings.util.DeviceUtil.getDeviceName()));
        assertFalse(AlexaAccountManager.getAlexaLoginState());
        assertNull(System.getString(mContext.getContentResolver(), "ap_pass_word"));
        assertEquals(1, System.getInt(mContext.getContentResolver(), "security_type", 0));
        assertEquals("1", SystemPropertiesAdapter.get("debug.cvte.setting.reset.status"));
    }
}
