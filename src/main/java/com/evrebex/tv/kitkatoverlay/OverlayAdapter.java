/*
 * On Android releases that still need it, swaps the Resources held by the current Activity or
 * Service and by the Application for an OverLayResource built from a companion overlay package,
 * whose name is the app's package name plus OverLayResource.OVERLAY_PACKAGE_SUFFIX. realOverlay is
 * the single entry point: on its first call it checks whether that package is installed and caches
 * the answer in static flags. It then confirms the framework overlay classes exist, creates
 * base-context themes, gets the overlay from ResourceLoader, and writes it by reflection into
 * private framework fields found with getField and getMethod.
 */
package com.evrebex.tv.kitkatoverlay;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class OverlayAdapter {

    /**
     * Guards the installed-package scan so it runs only on the first realOverlay call, while
     * sIsConfigOverlay keeps its result for every later call; neither flag is ever reset.
     */
    private static boolean sIsOneShot = false;
    private static boolean sIsConfigOverlay = false;
    /**
     * The Application's own Resources, captured before the first replacement so later calls still
     * pass the true original to setOriginalResources.
     */
    private static Resources sAppResources;

    /**
     * Finds a declared field of any visibility on claz, else climbs superclasses recursively,
     * returning null when no class in the chain declares it.
     */
    private static Field getField(Class claz, String fieldName) {
        Field field = null;
        try {
            field = claz.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            if(claz.getSuperclass() != null){
                field = getField(claz.getSuperclass(), fieldName);
            }
        }
        return field;
    }

    /**
     * Same superclass climb as getField, but the parameter types must match exactly; passing null
     * looks up a method with no parameters.
     */
    public static Method getMethod(Class claz, String methodName, Class[] methodArgs) {
        Method method = null;
        try {
            method = claz.getDeclaredMethod(methodName, methodArgs);
        } catch (NoSuchMethodException e) {
            if(claz.getSuperclass() != null){
                return getMethod(claz.getSuperclass(), methodName, methodArgs);
            }
        }
        return method;
    }

    /**
     * Calls getTheme on the Service base context (Service contexts only) and on the Application
     * base context, so any lazily created theme exists before realOverlay replaces their
     * resources.
     */
    private static void initThemeResource(Context context) {
        if(context instanceof Service) {
            Field mBase = getField(Service.class, "mBase");
            mBase.setAccessible(true);
            Object baseContext = null;
            try {
                baseContext = mBase.get(context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            Field mTheme = getField(baseContext.getClass(), "mTheme");
            mTheme.setAccessible(true);
            Method getTheme = getMethod(baseContext.getClass(), "getTheme", null);
            getTheme.setAccessible(true);
            try {
                getTheme.invoke(baseContext);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        //初始化Application的主题资源
        Field mBase = getField(Application.class, "mBase");
        mBase.setAccessible(true);
        Object baseContext = null;
        try {
            // This Application branch runs for every kind of context, since it goes through
            // getApplicationContext.
            baseContext = mBase.get(context.getApplicationContext());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field mTheme = getField(baseContext.getClass(), "mTheme");
        mTheme.setAccessible(true);
        Method getTheme = getMethod(baseContext.getClass(), "getTheme", null);
        getTheme.setAccessible(true);
        try {
            getTheme.invoke(baseContext);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the overlay into both the Activity's own mResources and its base context's
     * mResources, so lookups through either object see it; non-Activity contexts are left
     * unchanged.
     */
    private static void overlayActivityResource(Context context, OverLayResource resources) {
        if (context instanceof Activity) {
            Field mResources = getField(Activity.class, "mResources");
            mResources.setAccessible(true);
            try {
                // A failure here is silently ignored and the Activity keeps its previous
                // resources.
                mResources.set(context, resources);
            } catch (IllegalAccessException e) {
            }

            Field mBase = getField(Activity.class, "mBase");
            mBase.setAccessible(true);
            Object baseContext = null;
            try {
                baseContext = mBase.get(context);
            } catch (IllegalAccessException e) {
            }
            Field baseResources = getField(baseContext.getClass(), "mResources");
            baseResources.setAccessible(true);
            try {
                baseResources.set(baseContext, resources);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static void overlayApplicationResource(Context context, OverLayResource resources) {
        Field mBase = getField(Application.class, "mBase");
        mBase.setAccessible(true);
        Object baseContext = null;
        try {
            baseContext = mBase.get(context.getApplicationContext());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Field mResources = getField(baseContext.getClass(), "mResources");
        mResources.setAccessible(true);
        try {
            // Only the first call reads the field, because after the set below it holds the
            // overlay, which would otherwise be captured as the original.
            if(sAppResources == null) {
                sAppResources = (Resources) mResources.get(baseContext);
            }
            // The overlay is linked to the application context and original resources before it is
            // installed, so it is complete when the framework first reads it.
            resources.setContext(context.getApplicationContext());
            resources.setOriginalResources(sAppResources);

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            mResources.set(baseContext, resources);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Services get only their base context's mResources replaced; other contexts are left
     * unchanged.
     */
    private static void overlayServiceResource(Context context, OverLayResource resources) {
        if(context instanceof Service) {
            Field mBase = getField(Service.class, "mBase");
            mBase.setAccessible(true);
            Object baseContext = null;
            try {
                baseContext = mBase.get(context);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            Field baseResources = getField(baseContext.getClass(), "mResources");
            baseResources.setAccessible(true);
            try {
                baseResources.set(baseContext, resources);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    static void realOverlay(Context context) {
        if (!sIsOneShot) {
            sIsOneShot = true;
            // Compares each installed package name with, for example, "com.app" plus the suffix,
            // and stops at the first match.
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(context.getPackageName() + OverLayResource.OVERLAY_PACKAGE_SUFFIX)) {
                    sIsConfigOverlay = true;
                    break;
                }
            }
        }
        // If no overlay package was found on the first call, this and every later call do nothing,
        // even if the package is installed afterwards.
        if (sIsConfigOverlay) {
            try {
                // If any of these framework classes is missing, the method logs and returns before
                // any field has been changed.
                Class.forName("android.content.res.OverlayResource");
                Class.forName("android.content.res.OverlayTypedArray");
                Class.forName("android.content.res.ResourceBridge");
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e("com.evrebex.settings", "overlay not found class: OverlayResource,OverlayTypedArray,ResourceBridge");
                return;
            }
            //初始化程序默认主题资源，包括Service和Application的
            initThemeResource(context);

            // One instance is shared by the Activity, Service and Application targets; Application
            // is patched last, where the instance is also given its context and original
            // resources.
            OverLayResource resources = ResourceLoader.getsResourceLoader().getResources(context.getApplicationContext());
            overlayActivityResource(context, resources);
            overlayServiceResource(context, resources);
            overlayApplicationResource(context, resources);
        }
    }
}
