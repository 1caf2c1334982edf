/*
 * Reads and writes a field by name on an object through reflection, lifting access checks and
 * turning lookup and access failures into fixed fallback values. Each typed getter returns its own
 * fallback when the object is null, the name is empty, the field is missing or access fails: false
 * for boolean, -1 for int and long, -1.0 for double, and null for objects and strings. Lookup uses
 * getDeclaredField on the runtime class, so fields inherited from a superclass are not found. Type
 * mismatches are not caught.
 */
package com.android.settingslib.util;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ReflectFiledUtil
{
    public static boolean getBooleanFieldValue(final Object o, final String name) {
        boolean booleanValue = false;
        if (o == null || TextUtils.isEmpty(name)) {
            return booleanValue;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // getBoolean accepts only boolean fields; any other type throws
                // IllegalArgumentException out of the method. A false result cannot tell a missing
                // field from a false one.
                booleanValue = declaredField.getBoolean(o);
            }
            return booleanValue;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return false;
        }
    }
    
    public static double getDoubleFieldValue(final Object o, final String name) {
        double doubleValue = -1.0;
        if (o == null || TextUtils.isEmpty(name)) {
            return doubleValue;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // getDouble widens smaller numeric primitives, so an int field holding 3 reads as
                // 3.0.
                doubleValue = declaredField.getDouble(o);
            }
            return doubleValue;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return -1.0;
        }
    }
    
    public static <T> T getFieldValue(final Object o, final String name) {
        Object value = null;
        if (o == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // Primitive fields come back boxed, and the unchecked cast to T only fails where
                // the caller uses the result.
                value = declaredField.get(o);
            }
            return (T)value;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public static int getIntFieldValue(final Object o, final String name) {
        int intValue = -1;
        if (o == null || TextUtils.isEmpty(name)) {
            return intValue;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // A field that really holds -1 cannot be told apart from a failure.
                intValue = declaredField.getInt(o);
            }
            return intValue;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return -1;
        }
    }
    
    public static long getLongFieldValue(final Object o, final String name) {
        long longValue = -1L;
        if (o == null || TextUtils.isEmpty(name)) {
            return longValue;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // getLong widens int, short, char and byte fields, so an int holding 7 reads as
                // 7L.
                longValue = declaredField.getLong(o);
            }
            return longValue;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return -1L;
        }
    }
    
    public static String getStringFieldValue(final Object o, final String name) {
        String stringValue = null;
        if (o == null || TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // A non-String field value makes this cast throw ClassCastException out of the
                // method.
                stringValue = (String)declaredField.get(o);
            }
            return stringValue;
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    public static <T> void setFieldValue(final Object o, final String name, final T value) {
        if (o == null || TextUtils.isEmpty(name)) {
            return;
        }
        try {
            final Field declaredField = o.getClass().getDeclaredField(name);
            if (declaredField != null) {
                declaredField.setAccessible(true);
                // Failures are only logged, so the caller gets no sign that the write did not
                // happen; a value of the wrong type throws IllegalArgumentException.
                declaredField.set(o, value);
            }
        }
        catch (NoSuchFieldException | IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }
}
