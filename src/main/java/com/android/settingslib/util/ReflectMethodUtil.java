/*
 * Invokes a method by name through reflection. invokeMethodWithoutParam delegates with empty type
 * and argument arrays to invokeMethodWithParam, which resolves the method either publicly or
 * through findDeclaredMethod's walk up the superclass chain.
 */
package com.android.settingslib.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls a method by name. Every reflective failure (missing method, refused access, an exception
 * thrown by the target) is logged and gives null, so a caller that unboxes the result must expect
 * a NullPointerException.
 */
public class ReflectMethodUtil {
    private static final String TAG = "ReflectMethodUtil";

    public static Object invokeMethodWithoutParam(Object target, String name, boolean isStatic, boolean declared) {
        return invokeMethodWithParam(target, name, isStatic, declared, new Class[0], new Object[0]);
    }

    /**
     * @param target   the receiver, or with isStatic the Class that declares the static method
     * @param declared true to look up non-public methods too (declared on the class or a superclass)
     */
    public static Object invokeMethodWithParam(Object target, String name, boolean isStatic, boolean declared,
                                               Class<?>[] types, Object[] args) {
        if (target == null) {
            Log.w(TAG, "invoke " + name + ": target is null");
            return null;
        }
        try {
            // With isStatic, a target that is not a Class fails this cast; the ClassCastException
            // is caught below and gives null.
            Class<?> clazz = isStatic ? (Class<?>) target : target.getClass();
            Method method = declared ? findDeclaredMethod(clazz, name, types) : clazz.getMethod(name, types);
            // Lets non-public methods found by findDeclaredMethod be invoked.
            method.setAccessible(true);
            return method.invoke(isStatic ? null : target, args);
        } catch (Exception e) {
            Log.w(TAG, "invoke " + name + " failed", e);
            return null;
        }
    }

    private static Method findDeclaredMethod(Class<?> clazz, String name, Class<?>[] types)
            throws NoSuchMethodException {
        // The class itself is checked first and then each superclass, so the nearest declaration
        // wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // keep walking up
            }
        }
        // Reached only when no class in the chain declares the method; getMethod then also
        // searches public interface methods, or throws NoSuchMethodException, which the caller
        // turns into null.
        return clazz.getMethod(name, types);
    }
}
