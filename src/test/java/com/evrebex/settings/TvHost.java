/*
 * Stands in for the TV's window system in Robolectric tests. start grants the manifest
 * permissions, turns touch mode off, launches the activity and lets the main looper run. press
 * sends each key as down and up to the showing dialog, or else to the activity, and moves the
 * focus itself for an arrow that nothing handled. rows, focusedRow, dialogText, toast, title and
 * describe read the screen back as strings in one row format, and focusRow walks the list with
 * press until focusedRow shows a text. Each helper looks up the latest showing dialog on every
 * call, so once a dialog closes, keys and reads go back to the activity.
 */
package com.evrebex.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the TV's part for the tests and the start command: starts what Android would start,
 * delivers remote-control keys the way the window does (the focused view first, then focus
 * moves for the arrows), and reads back what the screen shows.
 */
public final class TvHost {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TvHost() {
    }

    /** Grants the manifest's permissions, as Android does on install. */
    public static void grantManifestPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // requestedPermissions is null when the manifest asks for none, hence the check; the
            // package is the app's own, so NameNotFoundException is turned into an unchecked
            // error.
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions != null) {
                shadowOf(app).grantPermissions(permissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        // The default intent names the activity class explicitly, in the test application's
        // context.
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        grantManifestPermissions();
        // A TV has no touch screen: its windows are never in touch mode, so they take the remote.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // setup takes the activity through create, start and resume and makes it visible; idle
        // then runs the work posted during startup.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now; delayed tasks wait until a test moves the
        // clock, as the sleep-timer test does with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog the user sees, if any. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so only a showing one counts; otherwise null
        // sends callers back to the activity.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Presses each key in turn (down and up), letting the main looper run after each. */
    public static void press(Activity activity, int... keyCodes) {
        for (int keyCode : keyCodes) {
            // The dialog is looked up again for every key, because the key before may have opened
            // or closed one.
            Dialog dialog = dialog();
            View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            boolean handled = dispatch(activity, dialog, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            // The looper runs between down and up, so work posted by the down is done before the
            // up is sent.
            idle();
            handled |= dispatch(activity, dialog, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
            int direction = direction(keyCode);
            View focused = root.findFocus();
            // Only an arrow that neither the down nor the up consumed moves the focus; for
            // example, DOWN on a wheel steps the wheel and leaves the focus where it is.
            if (!handled && direction != 0) {
                if (focused == null) {
                    // As the window does: with nothing focused, an arrow focuses its default view.
                    root.restoreDefaultFocus();
                } else {
                    // The focused view's own search, so a list scrolls its next rows in.
                    View next = focused.focusSearch(direction);
                    if (next != null && next != focused) {
                        Rect rect = new Rect();
                        // The focused view's rect is mapped through the root into the next view's
                        // coordinates, so requestFocus gets the area the focus leaves as its hint.
                        focused.getFocusedRect(rect);
                        ((ViewGroup) root).offsetDescendantRectToMyCoords(focused, rect);
                        ((ViewGroup) root).offsetRectIntoDescendantCoords(next, rect);
                        next.requestFocus(direction, rect);
                    }
                }
            }
            // Runs the work the focus change posted, such as a list scrolling its next row into
            // view, before the next key.
            idle();
        }
    }

    private static boolean dispatch(Activity activity, Dialog dialog, KeyEvent event) {
        // A shown dialog gets the key instead of the activity, as its window would sit in front.
        return dialog != null ? dialog.dispatchKeyEvent(event) : activity.dispatchKeyEvent(event);
    }

    /**
     * Non-arrow keys give 0, which press reads as "no focus move".
     */
    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /** Moves the focus down (then up) with the arrow keys until the focused row shows the text. */
    public static void focusRow(Activity activity, String text) {
        // Presses DOWN up to 80 times, then UP up to 80 times, and leaves one direction early when
        // a press leaves the focused row's description unchanged, as at the end of the list.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP}) {
            for (int i = 0; i < 80; i++) {
                String row = focusedRow(activity);
                if (row != null && row.contains(text)) {
                    return;
                }
                press(activity, key);
                if (row != null && row.equals(focusedRow(activity))) {
                    break;
                }
            }
        }
        throw new AssertionError("no row shows '" + text + "'; rows: " + rows(activity));
    }

    /** The visible rows of the current page, each as "texts [checked] (disabled) <focus>". */
    public static List<String> rows(Activity activity) {
        List<String> rows = new ArrayList<String>();
        // Pages without the menulist view give an empty list; children that are hidden or carry no
        // tag are left out.
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.menulist);
        if (list == null) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.getTag() != null) {
                rows.add(describeRow(row));
            }
        }
        return rows;
    }

    /** The focused row (or view) of the screen the user sees. */
    public static String focusedRow(Activity activity) {
        Dialog dialog = dialog();
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View focused = root.findFocus();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.menulist);
        // Climbs from the focused view to the menulist's direct child, so the whole row is
        // described; inside a dialog the focused view is described as it is.
        while (dialog == null && focused != null && list != null && focused.getParent() != list
                && focused.getParent() instanceof View) {
            focused = (View) focused.getParent();
        }
        return focused == null ? null : describeRow(focused);
    }

    /**
     * Produces strings such as "Daylight saving time [off] <focus>": the texts first, then the
     * checkbox state, the disabled mark and the focus mark.
     */
    private static String describeRow(View row) {
        StringBuilder sb = new StringBuilder();
        appendTexts(row, sb);
        CheckBox checkBox = findCheckBox(row);
        if (checkBox != null) {
            sb.append(checkBox.isChecked() ? " [on]" : " [off]");
        }
        if (!row.isEnabled()) {
            sb.append(" (disabled)");
        }
        if (row.hasFocus()) {
            sb.append(" <focus>");
        }
        return sb.toString().trim();
    }

    /**
     * Joins visible TextView texts with " | " in depth-first order, skipping hidden subtrees and
     * empty texts; a CheckBox's own text is left out, because describeRow shows its state instead.
     */
    private static void appendTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(sb.length() > 0 ? " | " : "").append(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /**
     * Returns the first CheckBox found depth-first, including the view itself, or null.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the dialog shown, or null. */
    public static String dialogText() {
        Dialog dialog = dialog();
        if (dialog == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        appendTexts(dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** The text of the latest toast (the app's own toast view or a plain one), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast with its own view is read through appendTexts; a plain toast gives its message
        // text.
        if (toast.getView() != null) {
            StringBuilder sb = new StringBuilder();
            appendTexts(toast.getView(), sb);
            return sb.toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page title. */
    public static String title(Activity activity) {
        View title = activity.findViewById(R.id.title);
        // Null when the page has no TextView with the title id.
        return title instanceof TextView ? String.valueOf(((TextView) title).getText()) : null;
    }

    /** What the screen shows: the page title, the rows (or the texts), a dialog and a toast. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder();
        sb.append("page: ").append(title(activity)).append('\n');
        List<String> rows = rows(activity);
        for (String row : rows) {
            sb.append("  ").append(row).append('\n');
        }
        // A page with no rows, no dialog and not finishing is described by all the texts under its
        // content view and by its focused view.
        if (rows.isEmpty() && dialog() == null && !activity.isFinishing()) {
            // A page without a menu list (a list, a picker, an info page): its texts and focus.
            StringBuilder texts = new StringBuilder();
            appendTexts(activity.findViewById(android.R.id.content), texts);
            sb.append("  texts: ").append(texts).append("\n  focus: ").append(focusedRow(activity)).append('\n');
        }
        String dialog = dialogText();
        if (dialog != null) {
            sb.append("dialog: ").append(dialog).append('\n');
        }
        String toast = toast();
        if (toast != null) {
            sb.append("toast: ").append(toast).append('\n');
        }
        return sb.toString();
    }
}
