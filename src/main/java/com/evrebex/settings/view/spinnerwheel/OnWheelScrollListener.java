/*
 * Callbacks for when a wheel starts and finishes scrolling.
 */
package com.evrebex.settings.view.spinnerwheel;

public interface OnWheelScrollListener {

    void onScrollingStarted(AbstractWheel wheel);

    void onScrollingFinished(AbstractWheel wheel);
}
