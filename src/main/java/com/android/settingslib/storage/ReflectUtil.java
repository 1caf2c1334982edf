package com.android.settingslib.storage;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil
{
    /**
     * Parameter types come from each argument's runtime class. A method declared with a primitive
     * or supertype parameter will not match, and a null element throws. Only public methods,
     * including inherited ones, are found.
     */
    public static <T> T invokeMethod(final Object o, final String s, final Object... array) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class[] array2 = null;
        collectTypes: {
            // A null array leaves the type list null, which getMethod treats as "no parameters".
            if (array == null) {
                break collectTypes;
            }
            final Class[] array3 = new Class[array.length];
            int n = 0;
            while (true) {
                array2 = array3;
                if (n >= array.length) {
                    break;
                }
                array3[n] = array[n].getClass();
                ++n;
            }
        }
        final Method declaredMethod = o.getClass().getMethod(s, (Class<?>[])array2);
        declaredMethod.setAccessible(true);
        return (T)declaredMethod.invoke(o, array);
    }
    
    /**
     * Looks only at fields declared on the object's exact runtime class, never on a superclass.
     */
    public static <T> T receiveField(final Object o, final String name) throws NoSuchFieldException, IllegalAccessException {
        final Field declaredField = o.getClass().getDeclaredField(name);
        declaredField.setAccessible(true);
        return (T)declaredField.get(o);
    }
}
