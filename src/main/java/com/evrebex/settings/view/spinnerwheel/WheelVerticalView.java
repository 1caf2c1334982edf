/*
 * A wheel view that adds only the three standard view constructors. The one- and two-argument
 * forms chain down with null attributes and style 0, so all of its behaviour comes from
 * AbstractWheelView.
 */
package com.evrebex.settings.view.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel the layouts place.
 */
public class WheelVerticalView extends AbstractWheelView {

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
