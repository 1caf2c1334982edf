/*
 * Shows the elements of an array as wheel items. The count is the array length, and getItem asks
 * getItemText only for indexes inside it.
 */
package com.evrebex.settings.view.spinnerwheel.adapters;

import android.content.Context;

/**
 * Items are the elements of an array, shown as their toString() (CharSequence as is).
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private T[] mItems;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        mItems = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // A CharSequence item is returned unchanged, so styled text keeps its spans; a null
        // element becomes the text "null".
        T item = mItems[index];
        if (item instanceof CharSequence) {
            return (CharSequence) item;
        }
        return String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        // A null array counts as empty, so getItem returns null for every index.
        return mItems == null ? 0 : mItems.length;
    }
}
