/*
 * Turns the ENABLED_INPUT_METHODS string into an ordered map from input method id to a set of
 * subtype hash strings, and back again. It ties that map to the check state of subtype rows on a
 * PreferenceView screen. loadInputMethodSubtypeList reads the map to tick rows.
 * saveInputMethodSubtypeList starts from the stored map, replaces the sets of methods that have
 * rows on the screen and writes it back, resetting the selected subtype when it drops out of the
 * default method's set.
 */
package com.evrebex.settings.util;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodSubtype;

import com.evrebex.settings.view.PreferenceView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the enabled input methods and their subtypes in secure settings
 * ("imeId;hash;hash:imeId2"). A subtype row's key is the input method id followed by the
 * subtype's hash code.
 */
public class InputMethodAndSubtypeUtil {

    private static final char IME_SEPARATOR = ':';
    private static final char SUBTYPE_SEPARATOR = ';';
    // Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE, hidden from the SDK.
    private static final String SELECTED_INPUT_METHOD_SUBTYPE = "selected_input_method_subtype";
    private static final int NOT_A_SUBTYPE_ID = -1;

    public static boolean isSystemIme(InputMethodInfo imi) {
        // True only for input methods from an app with FLAG_SYSTEM.
        return (imi.getServiceInfo().applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Enables or disables every subtype row of the input method the key belongs to.
     */
    public static void setSubtypesPreferenceEnabled(PreferenceView.PreferenceScreen screen,
            List<InputMethodInfo> inputMethodInfos, String key, boolean enabled) {
        for (InputMethodInfo imi : inputMethodInfos) {
            if (!hasSubtypeKey(imi, key)) {
                continue;
            }
            for (int i = 0; i < imi.getSubtypeCount(); i++) {
                // Row keys join the id and the decimal hashCode, so id x and hash -7 give x-7;
                // every method here builds keys by this rule.
                PreferenceView pref = screen.findPreference(imi.getId() + imi.getSubtypeAt(i).hashCode());
                if (pref != null) {
                    pref.setEnabled(enabled);
                }
            }
        }
    }

    private static boolean hasSubtypeKey(InputMethodInfo imi, String key) {
        for (int i = 0; i < imi.getSubtypeCount(); i++) {
            if (key.equals(imi.getId() + imi.getSubtypeAt(i).hashCode())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ticks the subtype rows whose subtypes are stored as enabled.
     */
    public static void loadInputMethodSubtypeList(PreferenceView.PreferenceScreen screen,
            ContentResolver resolver, List<InputMethodInfo> inputMethodInfos,
            Map<String, List<PreferenceView>> inputMethodPrefsMap) {
        HashMap<String, HashSet<String>> enabled = getEnabledInputMethodsAndSubtypeList(resolver);
        for (InputMethodInfo imi : inputMethodInfos) {
            List<PreferenceView> prefs = inputMethodPrefsMap.get(imi.getId());
            if (prefs == null) {
                continue;
            }
            HashSet<String> hashes = enabled.get(imi.getId());
            for (PreferenceView pref : prefs) {
                // Cutting the id off the key leaves the hash string, which is compared as stored;
                // an input method missing from the setting gets all its rows unticked.
                pref.setChecked(hashes != null && hashes.contains(pref.getKey().substring(imi.getId().length())));
            }
        }
    }

    /**
     * Stores the ticked subtype rows of each input method shown on the screen; that input method
     * stays enabled. If the selected subtype of the default input method is no longer enabled, the
     * selection is reset.
     */
    public static void saveInputMethodSubtypeList(PreferenceView.PreferenceScreen screen,
            ContentResolver resolver, List<InputMethodInfo> inputMethodInfos, boolean hasHardKeyboard) {
        // Starting from the stored map keeps every input method that has no row on the screen
        // exactly as it was.
        HashMap<String, HashSet<String>> enabled = getEnabledInputMethodsAndSubtypeList(resolver);
        String current = Settings.Secure.getString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD);
        // The selected subtype is stored as an int hash and compared here as text with the hash
        // strings; a missing setting gives -1.
        String selected = String.valueOf(getSelectedSubtype(resolver));
        boolean resetSelected = false;
        for (InputMethodInfo imi : inputMethodInfos) {
            String id = imi.getId();
            HashSet<String> hashes = null;
            for (int i = 0; i < imi.getSubtypeCount(); i++) {
                String hash = String.valueOf(imi.getSubtypeAt(i).hashCode());
                PreferenceView pref = screen.findPreference(id + hash);
                if (pref == null) {
                    continue;
                }
                // The entry is created at the first row found and replaces the stored set; a
                // method with rows but none ticked is saved with an empty set and so stays
                // enabled.
                if (hashes == null) {
                    hashes = new HashSet<String>();
                    enabled.put(id, hashes);
                }
                if (pref.isChecked()) {
                    hashes.add(hash);
                }
            }
            // Only the default input method can trigger a reset, and only when it had rows on this
            // screen.
            if (hashes != null && id.equals(current) && !hashes.contains(selected)) {
                resetSelected = true;
            }
        }
        if (resetSelected) {
            Settings.Secure.putInt(resolver, SELECTED_INPUT_METHOD_SUBTYPE, NOT_A_SUBTYPE_ID);
        }
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_INPUT_METHODS, buildString(enabled));
    }

    private static int getSelectedSubtype(ContentResolver resolver) {
        try {
            return Settings.Secure.getInt(resolver, SELECTED_INPUT_METHOD_SUBTYPE);
        } catch (Settings.SettingNotFoundException e) {
            return NOT_A_SUBTYPE_ID;
        }
    }

    private static HashMap<String, HashSet<String>> getEnabledInputMethodsAndSubtypeList(ContentResolver resolver) {
        // LinkedHashMap keeps the stored order of input methods, so writing the map back keeps
        // that order; a put on an existing id keeps its place.
        HashMap<String, HashSet<String>> enabled = new LinkedHashMap<String, HashSet<String>>();
        String value = Settings.Secure.getString(resolver, Settings.Secure.ENABLED_INPUT_METHODS);
        if (TextUtils.isEmpty(value)) {
            return enabled;
        }
        for (String ime : TextUtils.split(value, String.valueOf(IME_SEPARATOR))) {
            String[] parts = TextUtils.split(ime, String.valueOf(SUBTYPE_SEPARATOR));
            // An empty id, as from two colons in a row, is skipped; a;1;2:b gives a with {1, 2}
            // and b with no hashes.
            if (parts.length == 0 || parts[0].isEmpty()) {
                continue;
            }
            HashSet<String> hashes = new HashSet<String>();
            for (int i = 1; i < parts.length; i++) {
                hashes.add(parts[i]);
            }
            enabled.put(parts[0], hashes);
        }
        return enabled;
    }

    private static String buildString(HashMap<String, HashSet<String>> enabled) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, HashSet<String>> entry : enabled.entrySet()) {
            // Separators go only between entries, so an empty map writes an empty string; within
            // an entry the hashes come in HashSet order, not stored order.
            if (sb.length() > 0) {
                sb.append(IME_SEPARATOR);
            }
            sb.append(entry.getKey());
            for (String hash : entry.getValue()) {
                sb.append(SUBTYPE_SEPARATOR).append(hash);
            }
        }
        return sb.toString();
    }
}
