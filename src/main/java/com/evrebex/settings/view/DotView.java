/*
 * A single dot for DotsContentView's row. It only hands its dot layout resource to BaseView and
 * needs no view lookups, so initViews is empty.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrebex.base.BaseView;
import com.evrebex.settings.R;

public class DotView extends BaseView {

    public DotView(Context context) {
        this(context,null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_dot;
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
    }
}
