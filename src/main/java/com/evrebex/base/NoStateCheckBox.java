/*
 * A CheckBox whose checked state comes from an ICheckBoxData object set through setData instead of
 * from its own stored flag. isChecked asks that object, and a state restore re-syncs the drawn
 * state from it.
 */
package com.evrebex.base;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class NoStateCheckBox extends CheckBox {

    private ICheckBoxData mData;

    public NoStateCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NoStateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoStateCheckBox(Context context) {
        super(context);
    }

    public void setData(ICheckBoxData data) {
        mData = data;
    }

    /**
     * Reads the data object on every call; with no data set it reports false.
     */
    public boolean isChecked() {
        if (mData != null)
            return mData.isChecked();
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Restoring saved state may bring back a stale checked flag, so it is overwritten with the
        // data object's value. Requires setData to have been called before the restore.
        setChecked(mData.isChecked());
    }

    public interface ICheckBoxData{
        public boolean isChecked();
    }
}
