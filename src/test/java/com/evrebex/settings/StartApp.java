/*
 * Runs the app inside Robolectric from one test method, steered by system properties. It builds an
 * intent from -Dstart (an explicit class if the name loads, otherwise an action) and adds extras
 * parsed from -Dextras. Then it takes one of two paths. With -Dservice it starts the service and
 * waits for it to stop itself. Otherwise it starts the activity, replays the -Dkeys presses and
 * prints the screen after each, then draws the window, and any dialog over it, into a PNG.
 * printSent runs after every step and drains the queued sent intents, so each one is printed once.
 */
package com.evrebex.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;

import com.cvt.systemupgradecontentprovider.SystemUpgradeContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The start command: starts the app in Robolectric, standing in for the TV's Android.
 * mvn -q test -Dtest=StartApp [-Dstart=ACTIVITY_CLASS|ACTION] [-Dextras=k=v,k:boolean=true,k:list=a|b] [-Dservice=true]
 *     [-Dkeys=DPAD_RIGHT,DPAD_CENTER,...] [-Dpng=target/screen.png] [-Devrebex.tv.config.dir=DIR]
 * Without -Dstart it opens the launcher activity. After each key it prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registered before any activity or service is built, so it is already there on the app's
        // first call.
        Robolectric.setupContentProvider(SystemUpgradeContentProvider.class, SystemUpgradeContentProvider.AUTHORITY);
        String start = System.getProperty("start", Settings.class.getName());
        Intent intent = new Intent();
        Class<? extends Activity> activityClass = null;
        try {
            // A class that loads but is not an Activity, such as a Service, still becomes the
            // explicit target; activityClass stays null.
            Class<?> named = Class.forName(start);
            if (Activity.class.isAssignableFrom(named)) {
                activityClass = named.asSubclass(Activity.class);
            }
            intent.setClass(RuntimeEnvironment.getApplication(), named);
        } catch (ClassNotFoundException e) {
            // A name that is not a loadable class is taken as an action and resolved later through
            // the package manager.
            intent.setAction(start);
        }
        // An empty property splits into one empty string, whose indexOf is -1, so no extra is
        // added; eq > 0 also skips entries that begin with '='.
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                // name=text, name:boolean=true|false, or name:list=a|b (a list of strings).
                String name = extra.substring(0, eq);
                // Only the first '=' splits, so the value itself may contain '='.
                String value = extra.substring(eq + 1);
                if (name.endsWith(":boolean")) {
                    // 8 is the length of ":boolean": "muted:boolean=true" puts key "muted" with
                    // true, and any value other than "true" (ignoring case) gives false.
                    intent.putExtra(name.substring(0, name.length() - 8), Boolean.parseBoolean(value));
                } else if (name.endsWith(":list")) {
                    // 5 is the length of ":list": "ids:list=a|b" puts key "ids" with [a, b]; the
                    // pipe is escaped because split takes a regex.
                    intent.putStringArrayListExtra(name.substring(0, name.length() - 5),
                            new ArrayList<String>(Arrays.asList(value.split("\\|"))));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }
        if (Boolean.getBoolean("service")) {
            TvHost.grantManifestPermissions();
            if (intent.getComponent() == null) {
                // Android takes only explicit service intents: the caller names this package.
                android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveService(intent, 0);
                if (info == null) {
                    throw new IllegalArgumentException("no service for " + intent);
                }
                intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
            }
            // Runs onCreate and then onStartCommand with flags 0 and start id 1.
            Service service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Service.class), intent).create().startCommand(0, 1).get();
            System.out.println("service started: " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
            // An IntentService works on a thread of its own and stops itself when done: wait for it (10 s at most).
            for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
                TvHost.idle();
                Thread.sleep(10);
            }
            // A last idle after the wait, so work posted just before the loop ended has run before
            // the toast and sent intents are read.
            TvHost.idle();
            String toast = TvHost.toast();
            if (toast != null) {
                System.out.println("toast: " + toast);
            }
            printSent();
            // Service mode ends here: no keys are pressed and no PNG is written.
            return;
        }
        if (activityClass == null) {
            // Here an action is resolved to an activity; a non-activity class named explicitly
            // resolves to nothing and throws.
            activityClass = resolveActivity(intent);
        }
        Activity activity = TvHost.start(activityClass, intent);
        System.out.print(TvHost.describe(activity));
        printSent();
        // An empty -Dkeys splits into one empty string, which the isEmpty check skips;
        // "DPAD_RIGHT" becomes KEYCODE_DPAD_RIGHT.
        for (String key : System.getProperty("keys", "").split(",")) {
            if (key.isEmpty()) {
                continue;
            }
            TvHost.press(activity, KeyEvent.keyCodeFromString("KEYCODE_" + key));
            System.out.println("> " + key + (activity.isFinishing() ? " (the app closed)" : ""));
            System.out.print(TvHost.describe(activity));
            printSent();
        }
        File png = new File(System.getProperty("png", "target/screen.png"));
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // gets a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (TvHost.dialog() != null) {
            // A dialog is a window of its own, over the activity's.
            View dialog = TvHost.dialog().getWindow().getDecorView();
            // Centres the dialog over the activity: with a 1920x1080 root and an 800x400 dialog,
            // drawing starts at (560, 340).
            canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
            dialog.draw(canvas);
        }
        writePng(bitmap, png);
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /**
     * Asks the package manager for the activity that handles the intent; it throws
     * IllegalArgumentException when none matches.
     */
    private static Class<? extends Activity> resolveActivity(Intent intent) throws ClassNotFoundException {
        android.content.pm.ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no activity for " + intent);
        }
        return Class.forName(info.activityInfo.name).asSubclass(Activity.class);
    }

    /**
     * Each getNext call removes the intent it returns, so the loops empty both queues and later
     * calls print only intents sent since.
     */
    private static void printSent() {
        Intent sent;
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("intent sent: " + sent);
        }
        while ((sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("service intent sent: " + sent);
        }
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        // getAbsoluteFile gives a relative name such as "screen.png" a parent directory to create.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
