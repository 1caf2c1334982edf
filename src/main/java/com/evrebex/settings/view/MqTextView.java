/*
 * A TextView that reports focus from a flag instead of real focus, so a marquee can run without
 * the view holding focus.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MqTextView extends TextView {

    private boolean enableMarquee;

    public MqTextView(Context context) {
        super(context);
    }

    public MqTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MqTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return enableMarquee;
    }

    public void setEnableMarquee(boolean enable) {
        this.enableMarquee = enable;
        // Re-applying the current text refreshes the view so it picks up the changed flag.
        setText(getText());
    }

}
