/*
 * Shows a range value on a NumberProgressView. onSizeChanged passes the min and max to the view,
 * and onShow moves it to the position together with the summary text.
 */
package com.evrebex.settings.menu.base;

import com.evrebex.base.FunctionMenuItem;
import com.evrebex.settings.R;
import com.evrebex.settings.view.NumberProgressView;
import com.evrebex.tv.function.presenter.impl.RangeFunction;

public abstract class RangeMenuItem extends FunctionMenuItem {

    private NumberProgressView mProgressBar;

    public int getLayoutRes() {
        return R.layout.menu_item_range_seekbar;
    }

    @Override
    public void onShow(String summary, int pos, boolean adjust) {
        // mProgressBar is set in onViewCreated, so onShow and onSizeChanged must not run before
        // it.
        mProgressBar.setPosition(summary, pos);
        super.onShow(summary, pos, adjust);
    }

    @Override
    public void onSizeChanged(int min, int max) {
        mProgressBar.setSize(min, max);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mProgressBar = findView(R.id.progress_bar);
        // Binding the function is posted, so it runs on the view's thread after onViewCreated
        // returns.
        mProgressBar.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires mFunction to be a RangeFunction; any other type throws
                // ClassCastException.
                mProgressBar.setFunction((RangeFunction) mFunction);
            }
        });
    }
}
