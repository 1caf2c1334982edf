/*
 * Reads, writes and removes typed values in one private SharedPreferences file, reached through
 * the application context from TvApplication. The generic methods choose the typed
 * SharedPreferences call from the runtime class of the value, so T must match the stored type.
 * Otherwise the read throws ClassCastException.
 */
package com.evrebex.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrebex.settings.TvApplication;

import java.util.Set;

public final class SharedPreferenceUtil {
    private static final String DEFAULT_PREFERENCE_NAME = "tv_setting";

    /**
     * A null defaultValue matches no branch and throws IllegalArgumentException. The default's
     * class decides how the key is read: getValue("k", 0L) reads a long, while getValue("k", 0)
     * reads an int.
     */
    public static final <T> T getValue(String key, T defaultValue) {
        SharedPreferences sharedPreferences = TvApplication.getTvAppContext()
                .getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof String) {
            return (T) sharedPreferences.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) ((Integer) sharedPreferences.getInt(key, (Integer) defaultValue));
        } else if (defaultValue instanceof Long) {
            return (T) ((Long) sharedPreferences.getLong(key, (Long) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            return (T) ((Boolean) sharedPreferences.getBoolean(key, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            return (T) ((Float) sharedPreferences.getFloat(key, (Float) defaultValue));
        } else if (defaultValue instanceof Set) {
            Set set = (Set) defaultValue;
            // An empty set is rejected even though it is a Set, so string-set reads need a
            // non-empty default.
            if (set.isEmpty()) {
                throw new IllegalArgumentException("type illegal");
            } else {
                return (T) sharedPreferences.getStringSet(key, set);
            }
        } else {
            throw new IllegalArgumentException("type illegal");
        }
    }

    /**
     * Each call opens its own editor and commits it synchronously. A null value or an unsupported
     * type such as Double throws before anything is written.
     */
    public static final <T> void putValue(String key, T value) {
        SharedPreferences sharedPreferences = TvApplication.getTvAppContext()
                .getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        if (value instanceof String) {
            edit.putString(key, (String) value).commit();
        } else if (value instanceof Integer) {
            edit.putInt(key, ((Integer) value)).commit();
        } else if (value instanceof Long) {
            edit.putLong(key, ((Long) value)).commit();
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, ((Boolean) value)).commit();
        } else if (value instanceof Float) {
            edit.putFloat(key, ((Float) value)).commit();
        } else if (value instanceof Set) {
            Set set = (Set) value;
            if (!set.isEmpty()) {
                // Storing an empty set throws IllegalArgumentException, in line with getValue.
                edit.putStringSet(key, set).commit();
            } else {
                throw new IllegalArgumentException("type illegal");
            }
        } else {
            throw new IllegalArgumentException("type illegal");
        }
    }

    public static void clearKey(String key) {
        SharedPreferences sharedPreferences = TvApplication.getTvAppContext()
                .getSharedPreferences(DEFAULT_PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        // apply writes to disk in the background, unlike putValue's blocking commit.
        edit.remove(key).apply();
    }
}
