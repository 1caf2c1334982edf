/*
 * Shows a run of consecutive integers, mapping an item index to a value by adding mMinValue, so
 * the count is the inclusive span. For minValue 1 and maxValue 24 there are 24 items, and index 2
 * shows 3.
 */
package com.evrebex.settings.view.spinnerwheel.adapters;

import android.content.Context;

/**
 * Items are the integers minValue to maxValue. Item i shows minValue + i, formatted with format
 * (String.format) when format is not null.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int mMinValue;
    private int mMaxValue;
    private String mFormat;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        mMinValue = minValue;
        mMaxValue = maxValue;
        mFormat = format;
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = mMinValue + index;
        // For that range, format "%02d" turns index 2 into "03", and a null format gives "3".
        return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }
}
