/*
 * Calls methods and reads fields by name through reflection, lifting access checks first;
 * StorageManagerUtil uses both to reach StorageManager and StorageVolume members.
 */
package com.android.settingslib.storage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil
{
    public static <T> T invokeMethod(final Object o, final String name, final Object... args) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class[] types = null;
        collectTypes: {
            if (args == null) {
                break collectTypes;
            }
            final Class[] argTypes = new Class[args.length];
            int n = 0;
            while (true) {
                types = argTypes;
                if (n >= args.length) {
                    break;
                }
                // Types come from the arguments' runtime classes, so every argument must be
                // non-null, and a method declared with a primitive or supertype parameter will not
                // match.
                argTypes[n] = args[n].getClass();
                ++n;
            }
        }
        final Method method = o.getClass().getMethod(name, types);
        method.setAccessible(true);
        return (T)method.invoke(o, args);
    }
    
    public static <T> T receiveField(final Object o, final String name) throws NoSuchFieldException, IllegalAccessException {
        // Only the object's own runtime class is searched, not its superclasses.
        final Field declaredField = o.getClass().getDeclaredField(name);
        declaredField.setAccessible(true);
        return (T)declaredField.get(o);
    }
}
