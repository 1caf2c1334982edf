/*
 * Resources subclass that answers most lookups from a separately supplied original Resources
 * object. For drawables, single-argument getText, and typed-array text or drawables, it first
 * looks for a same-named resource in a companion package whose name ends in ".overlay", and falls
 * back to the original when none is found. setOriginalResources and setContext must be called
 * before use. getDrawable resolves the overlay name through getIdentifier, which routes overlay
 * package names to the superclass, and it toggles mUseOriginal so that getValue reads from the
 * superclass while an overlay drawable loads.
 */
package com.evrebex.tv.kitkatoverlay;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.OverlayResource;
import android.content.res.OverlayTypedArray;
import android.content.res.OverlayTypedArray.OverlayTypeArrayResourceBridge;
import android.content.res.ResourceBridge;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.Resources.Theme;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class OverLayResource extends OverlayResource {

    /**
     * Appended to package names to form the overlay package, and used by getIdentifier to
     * recognise overlay lookups.
     */
    static final String OVERLAY_PACKAGE_SUFFIX = ".overlay";
    private Context mContext;
    /**
     * Source for nearly every lookup; it stays null until setOriginalResources is called.
     */
    private Resources mOriginalResources;
    /**
     * Set while an overlay drawable whose original is a DrawableContainer loads, so that a nested
     * getDrawable call on the same thread goes straight to the superclass without remapping the
     * id.
     */
    private boolean mStateListAttach = false;
    /**
     * When false, getValue(int) reads from the superclass; getDrawable clears it only for the
     * duration of an overlay load.
     */
    private boolean mUseOriginal = true;

    public OverLayResource(AssetManager assets, DisplayMetrics metrics,
                           Configuration config) {
        super(assets, metrics, config);
        // The bridge given to the superclass answers newTheme and getAssets from the original
        // resources, so it depends on setOriginalResources having been called.
        setOnResourceBridge(new ResourceBridge() {

            @Override
            public Theme newTheme() {
                return mOriginalResources.newTheme();
            }

            @Override
            public AssetManager getAssets() {
                return mOriginalResources.getAssets();
            }
        });

        // Both callbacks of this bridge return the value that was already resolved unless an
        // overlay replacement is found.
        OverlayTypedArray.setOverlayTypeArrayResourceBridge(new OverlayTypeArrayResourceBridge() {

            @Override
            public CharSequence overlayCharResource(CharSequence superCharR, int overlayCharR) {
                try {
                    // Empty text or a zero id means there is nothing to replace; otherwise getText
                    // maps the id to its overlay name, and an exception or empty overlay text
                    // keeps the original.
                    if (TextUtils.isEmpty(superCharR)) {
                        return superCharR;
                    }
                    if (overlayCharR == 0) {
                        return superCharR;
                    }

                    CharSequence charS = getText(overlayCharR);
                    if (!TextUtils.isEmpty(charS)) {
                        return charS;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return superCharR;
            }

            @Override
            public Drawable overlayDrawableResource(Drawable superDr, int overlayDrawableR) {
                // A null drawable or zero id is returned unchanged; otherwise getDrawable does the
                // overlay lookup, and an exception or null result keeps the original drawable.
                if (superDr == null) {
                    return superDr;
                }
                if (overlayDrawableR == 0) {
                    return superDr;
                }
                Drawable dr = null;
                try {
                    dr = getDrawable(overlayDrawableR);
                } catch (Exception e) {
                    e.printStackTrace();
                    return superDr;
                }
                if (dr != null) {
                    return dr;
                }
                return superDr;
            }
        });
    }

    /**
     * Animations, like most lookups below, come straight from the original resources with no
     * overlay search.
     */
    @Override
    public XmlResourceParser getAnimation(int id) throws NotFoundException {
        return mOriginalResources.getAnimation(id);
    }

    @Override
    public boolean getBoolean(int id) throws NotFoundException {
        return mOriginalResources.getBoolean(id);
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        return mOriginalResources.getColor(id);
    }

    @Override
    public ColorStateList getColorStateList(int id)
            throws NotFoundException {
        return mOriginalResources.getColorStateList(id);
    }

    @Override
    public Configuration getConfiguration() {
        return mOriginalResources.getConfiguration();
    }

    @Override
    public float getDimension(int id) throws NotFoundException {
        return mOriginalResources.getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) throws NotFoundException {
        return mOriginalResources.getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) throws NotFoundException {
        return mOriginalResources.getDimensionPixelSize(id);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return mOriginalResources.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        Drawable d = null;
        // The lock keeps the flag changes below from interleaving between threads, and because it
        // is reentrant a nested getDrawable call on the same thread can still proceed.
        synchronized (this) {
            if (mOriginalResources == null || mContext == null) {
                throw new NullPointerException("you should first initialize mOriginalResources and mContext");
            }
            // While mStateListAttach is set, the id goes to the superclass unchanged, with no name
            // remapping or fallback.
            if (mStateListAttach) {
                d = super.getDrawable(id);
            } else {
                // The name has the form package:type/entry, and splitting at the colon keeps the
                // colon in restName, so pkg:drawable/icon is looked up as
                // pkg.overlay:drawable/icon in the context's package plus the suffix.
                String resName = mOriginalResources.getResourceName(id);
                int packageIndex = resName.indexOf(":");
                String pkgName = resName.substring(0, packageIndex);
                String restName = resName.substring(packageIndex, resName.length());
                int overlayId = getIdentifier(pkgName + OVERLAY_PACKAGE_SUFFIX + restName, "drawable", mContext.getPackageName() + OVERLAY_PACKAGE_SUFFIX);
                Drawable dr = null;
                // The original drawable is loaded first in every case and serves as the fallback.
                dr = mOriginalResources.getDrawable(id);
                if (overlayId != 0) {
                    if (dr instanceof DrawableContainer) {
                        mStateListAttach = true;
                    }
                    // Clearing mUseOriginal makes getValue(int) read from the superclass while the
                    // overlay drawable is resolved; it is set back right after.
                    mUseOriginal = false;
                    try {
                        d = super.getDrawable(overlayId);
                    } catch (NotFoundException e) {
                        d = null;
                    }
                    mUseOriginal = true;
                    // Both branches reset the state-list flag, and a missing overlay drawable
                    // falls back to the original.
                    if (d != null) {
                        mStateListAttach = false;
                    } else {
                        mStateListAttach = false;
                        d = dr;
                    }
                } else {
                    d = dr;
                }
            }
        }

        return d;
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density)
            throws NotFoundException {
        return mOriginalResources.getDrawableForDensity(id, density);
    }

    @Override
    public float getFraction(int id, int base, int pbase) {
        return mOriginalResources.getFraction(id, base, pbase);
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        // A defPackage containing the suffix is resolved by the superclass and any other by the
        // original resources; a null defPackage throws from contains.
        int id;
        if (defPackage.contains(OVERLAY_PACKAGE_SUFFIX)) {
            id = super.getIdentifier(name, defType, defPackage);
        } else {
            id = mOriginalResources.getIdentifier(name, defType, defPackage);
        }
        return id;
    }

    @Override
    public int[] getIntArray(int id) throws NotFoundException {
        return mOriginalResources.getIntArray(id);
    }

    @Override
    public int getInteger(int id) throws NotFoundException {
        return mOriginalResources.getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) throws NotFoundException {
        return mOriginalResources.getLayout(id);
    }

    @Override
    public Movie getMovie(int id) throws NotFoundException {
        return mOriginalResources.getMovie(id);
    }

    @Override
    public String getQuantityString(int id, int quantity)
            throws NotFoundException {
        return mOriginalResources.getQuantityString(id, quantity);
    }

    @Override
    public String getQuantityString(int id, int quantity,
                                    Object... formatArgs) throws NotFoundException {
        return mOriginalResources.getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity)
            throws NotFoundException {
        return mOriginalResources.getQuantityText(id, quantity);
    }

    @Override
    public String getResourceEntryName(int resid) throws NotFoundException {
        return mOriginalResources.getResourceEntryName(resid);
    }

    @Override
    public String getResourceName(int resid) throws NotFoundException {
        return mOriginalResources.getResourceName(resid);
    }

    @Override
    public String getResourcePackageName(int resid) throws NotFoundException {
        return mOriginalResources.getResourcePackageName(resid);
    }

    @Override
    public String getResourceTypeName(int resid) throws NotFoundException {
        return mOriginalResources.getResourceTypeName(resid);
    }

    @Override
    public String[] getStringArray(int id) throws NotFoundException {
        return mOriginalResources.getStringArray(id);
    }

    @Override
    public final CharSequence getText(int id) {
        if (mOriginalResources == null || mContext == null) {
            throw new NullPointerException("you should first initialize mOriginalResources and mContext");
        }
        // Same name mapping as getDrawable with type string: pkg:string/title is looked up as
        // pkg.overlay:string/title in the context's package plus the suffix.
        String resName = mOriginalResources.getResourceName(id);
        int packageIndex = resName.indexOf(":");
        String pkgName = resName.substring(0, packageIndex);
        String restName = resName.substring(packageIndex, resName.length());

        int overlayId = 0;
        overlayId = getIdentifier(pkgName + OVERLAY_PACKAGE_SUFFIX + restName, "string", mContext.getPackageName() + OVERLAY_PACKAGE_SUFFIX);
        // The original text is fetched before the overlay is tried and turned into a String, so
        // any styling spans are lost in the fallback.
        String text = mOriginalResources.getText(id).toString();
        if (overlayId != 0) {
            CharSequence s = null;
            try {
                s = super.getText(overlayId);
                // The overlay text is also flattened to a String, and a missing or empty overlay
                // value falls back to the original text.
                s = s == null ? null : s.toString();
            } catch (NotFoundException e) {
                s = null;
            }
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return text;
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        return mOriginalResources.getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) throws NotFoundException {
        return mOriginalResources.getTextArray(id);
    }

    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        // mUseOriginal is false only while getDrawable is loading an overlay drawable.
        if (mUseOriginal) {
            mOriginalResources.getValue(id, outValue, resolveRefs);
        } else {
            super.getValue(id, outValue, resolveRefs);
        }
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs)
            throws NotFoundException {
        // Name-based value lookups are never redirected.
        mOriginalResources.getValue(name, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue,
                                   boolean resolveRefs) throws NotFoundException {
        mOriginalResources.getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public XmlResourceParser getXml(int id) throws NotFoundException {
        return mOriginalResources.getXml(id);
    }

    @Override
    public TypedArray obtainAttributes(AttributeSet set, int[] attrs) {
        return mOriginalResources.obtainAttributes(set, attrs);
    }

    @Override
    public TypedArray obtainTypedArray(int id) throws NotFoundException {
        return mOriginalResources.obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id) throws NotFoundException {
        return mOriginalResources.openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value)
            throws NotFoundException {
        return mOriginalResources.openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id)
            throws NotFoundException {
        return mOriginalResources.openRawResourceFd(id);
    }

    @Override
    public void parseBundleExtra(String tagName, AttributeSet attrs,
                                 Bundle outBundle) throws XmlPullParserException {
        mOriginalResources.parseBundleExtra(tagName, attrs, outBundle);
    }

    @Override
    public void parseBundleExtras(XmlResourceParser parser, Bundle outBundle)
            throws XmlPullParserException, IOException {
        mOriginalResources.parseBundleExtras(parser, outBundle);
    }

    /**
     * Both setContext and setOriginalResources must run before getDrawable or getText, which
     * otherwise throw NullPointerException; the context's package name plus the suffix names the
     * overlay package.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    public void setOriginalResources(Resources resources) {
        mOriginalResources = resources;
    }

    @Override
    public void updateConfiguration(Configuration config, DisplayMetrics metrics) {
        super.updateConfiguration(config, metrics);
        // The superclass is updated first, and the null check lets a configuration update run
        // before setOriginalResources; after that, both objects receive the same config and
        // metrics.
        if (mOriginalResources != null) {
            mOriginalResources.updateConfiguration(config, metrics);
        }
    }

}
