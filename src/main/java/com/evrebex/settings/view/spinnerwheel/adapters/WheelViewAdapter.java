package com.evrebex.settings.view.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items a wheel shows.
 */
public interface WheelViewAdapter {

    /**
     * @return the number of items
     */
    int getItemsCount();

    /**
     * Returns the view showing the item at index, filled into convertView when it can be reused.
     *
     * @param index
     *          the item index, 0 to getItemsCount() - 1
     * @param convertView
     *          a view returned earlier by this adapter, or null
     * @param parent
     *          the parent used only to read the item layout's layout params, or null
     * @return the item view, or null for an index out of range
     */
    View getItem(int index, View convertView, ViewGroup parent);
}
