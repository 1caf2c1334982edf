/*
 * A scroll view that moves focus exactly one step through its focusable descendants on D-pad up
 * and down. The step follows the order getFocusables returns, not a nearest-view search. Only
 * key-down events are intercepted, and only while a descendant holds focus. At the first or last
 * focusable, and for every other key, the event goes to the base GradientScrollView.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.evrebex.base.GradientScrollView;

import java.util.List;

/**
 * Description: 上下按键时逐个移动焦点的ScrollView
 * PackageName: com.evrebex.settings.view
 */

public class LongGradientScrollView extends GradientScrollView {
    public LongGradientScrollView(Context context) {
        super(context);
    }

    public LongGradientScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focusedView = findFocus();
        if (focusedView == null) {
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    List<View> focusables = getFocusables(View.FOCUS_UP);
                    // When the focused view is already first in the list, the stepping is skipped
                    // and the base class handles the key.
                    if (focusables.get(0) != null&&focusedView
                            .equals(focusables.get(0))) {
                        return super.dispatchKeyEvent(event);
                    }
                    // Example: with focusables A, B, C and B focused, UP focuses A and consumes
                    // the key. If the focused view is not in the list, no entry matches and the
                    // base class handles the event.
                    for (int i = 1; i < focusables.size(); i++) {
                        if (focusables.get(i) != null && focusables.get(i)
                                .equals(focusedView) && focusables
                                .get(i - 1) != null) {
                            focusables.get(i - 1).requestFocus(FOCUS_UP);
                            return true;
                        }
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    List<View> focusables = getFocusables(View.FOCUS_DOWN);
                    // Mirrors the UP case. On the last focusable the key goes to the base class;
                    // otherwise the view after the focused one takes focus.
                    if (focusables.get(focusables.size() - 1) != null&&focusedView
                            .equals(focusables.get(focusables.size() - 1))) {
                        return super.dispatchKeyEvent(event);
                    }
                    for (int i = 0; i < focusables.size() - 1; i++) {
                        if (focusables.get(i) != null && focusables.get(i)
                                .equals(focusedView) && focusables
                                .get(i + 1) != null) {
                            focusables.get(i + 1).requestFocus(FOCUS_DOWN);
                            return true;
                        }
                    }

                }
            }
            return super.dispatchKeyEvent(event);
        }
    }
}
