/*
 * Lets a listener learn which direct child of this vertical or horizontal list has taken focus.
 * requestChildFocus passes the focus up as usual and then reports the child and its position to
 * the single registered listener.
 */
package com.evrebex.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Title: MenuListLayout
 * Description: 设置菜单category列表布局
 */
public class MenuListLayout extends LinearLayout {

    private OnChildFocusChangedListener mListener;

    public MenuListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuListLayout(Context context) {
        super(context);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // The super call runs first, so the listener sees focus already moved. child is the direct
        // child holding the focused view, so index is a position in this layout, e.g. 2 for the
        // third row, even when a nested view is the one focused.
        super.requestChildFocus(child, focused);
        if (mListener != null) {
            mListener.onChildFocusChanged(child, indexOfChild(child));
        }
    }

    public interface OnChildFocusChangedListener {
        void onChildFocusChanged(View child, int index);
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null turns reporting
     * off.
     */
    public void setOnChildFocusChangedListener(OnChildFocusChangedListener l) {
        mListener = l;
    }

}
