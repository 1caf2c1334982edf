/*
 * Changes how D-pad focus moves through a list. Before each up or down move,
 * onInterceptFocusSearch looks two focusable views ahead and, when the second is missing, scrolls
 * one or two rows further so the target row gets laid out. When the normal search still finds
 * nothing, onFocusSearchFailed keeps focus inside the list by choosing the first or last attached
 * child.
 */
package com.evrebex.settings.net.wifi.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.view.ViewGroup;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Searches only within the focused view's parent, which for a list row is the RecyclerView.
     */
    private View focusFinder(View v, int direction){
        FocusFinder focusFinder = FocusFinder.getInstance();
        return focusFinder.findNextFocus((ViewGroup) v.getParent(), v, direction);
    }

    @Override
    public View onFocusSearchFailed(View focused, int direction, RecyclerView.Recycler recycler,
            RecyclerView.State state) {
        View view = super.onFocusSearchFailed(focused, direction, recycler, state);
        // Up picks the first and down the last child currently attached, not necessarily the
        // adapter's first or last item; other directions ask the superclass a second time.
        if (view == null){
            if (direction == View.FOCUS_UP){
                view = getChildAt(0);
            }else if (direction == View.FOCUS_DOWN){
                view = getChildAt(getChildCount() - 1);
            }else {
                view = super.onFocusSearchFailed(focused, direction, recycler, state);
            }
        }
        return view;
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        // Views that are not direct list rows are left to the normal focus search.
        if (!(focused.getLayoutParams() instanceof RecyclerView.LayoutParams))return null;
        int position = getPosition(focused);
        int itemCount = getItemCount();
        View nextFocus = focusFinder(focused, direction);
        // Two focusable views ahead in this direction mean the next row is reachable without
        // scrolling.
        if (nextFocus != null && focusFinder(nextFocus, direction) != null){
            return nextFocus;
        }

        // Scrolls up to two rows past the focused one, clamped to the list ends. With 10 items
        // going down: position 7 scrolls to 9, position 8 scrolls to 9, position 9 scrolls
        // nowhere. Going up, position 1 scrolls to 0 and position 0 nowhere.
        if (direction == View.FOCUS_DOWN){
            if (position < itemCount - 2){
                scrollToPosition(position + 2);
            }else if (position < itemCount - 1){
                scrollToPosition(position + 1);
            }
        }else if (direction == View.FOCUS_UP){
            if (position > 1){
                scrollToPosition(position - 2);
            }else if (position > 0){
                scrollToPosition(position - 1);
            }
        }

        return super.onInterceptFocusSearch(focused, direction);
    }
}
