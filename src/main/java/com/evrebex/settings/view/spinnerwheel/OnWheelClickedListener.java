package com.evrebex.settings.view.spinnerwheel;

/**
 * Wheel item click listener interface.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when a wheel item is clicked.
     *
     * @param wheel
     *          the WheelView where the click happened
     * @param itemIndex
     *          item clicked
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
