/*
 * Turns the text a subclass supplies into views for a wheel. getItem checks the index, then reuses
 * or builds a view, then finds the TextView to fill, asks getItemText for the text and applies any
 * stored typeface. The setters only store ids and the typeface, so each change takes effect from
 * the next getItem call.
 */
package com.evrebex.settings.view.spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the text adapters. Each item is inflated from the layout given to setItemResource and
 * its text goes into the TextView given to setItemTextResource. Without an item layout the item is
 * a plain TextView; without a text id the item view itself must be the TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context mContext;
    private LayoutInflater mInflater;
    /**
     * Zero, the default, means there is no item layout, so getItem creates a bare TextView.
     */
    private int mItemResourceId;
    /**
     * Zero means the item view itself holds the text; any other id is looked up inside the item
     * view.
     */
    private int mItemTextResourceId;
    private Typeface mTextTypeface;

    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        mItemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        mItemTextResourceId = itemTextResourceId;
    }

    public void setTextTypeface(Typeface typeface) {
        mTextTypeface = typeface;
    }

    /**
     * @return the text of the item at index, which is in range
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null here, so getItemText only ever sees 0 to
        // getItemsCount() - 1 from this path.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (mItemResourceId != 0) {
                // attachToRoot is false: the parent only supplies layout params, and the wheel
                // adds the view itself.
                view = mInflater.inflate(mItemResourceId, parent, false);
            } else {
                view = new TextView(mContext);
            }
        }
        TextView textView;
        if (mItemTextResourceId != 0) {
            // When the layout has no view with this id, findViewById gives null and the view is
            // returned without text.
            textView = (TextView) view.findViewById(mItemTextResourceId);
        } else {
            textView = (view instanceof TextView) ? (TextView) view : null;
        }
        if (textView != null) {
            textView.setText(getItemText(index));
            if (mTextTypeface != null) {
                textView.setTypeface(mTextTypeface);
            }
        }
        return view;
    }
}
