/*
 * Holds a row of DotView children inside the dots_content container and marks one of them as
 * selected. setSize rebuilds the row and select highlights one dot by index. setSelected shows or
 * hides the whole row and does not mark this view.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evrebex.base.BaseView;
import com.evrebex.settings.R;

public class DotsContentView extends BaseView {

    private LinearLayout mContentView;

    public DotsContentView(Context context) {
        this(context,null);
    }

    public DotsContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.widget_dots;
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        mContentView = findView(R.id.dots_content);
    }

    public void select(int position) {
        int size = mContentView.getChildCount();
        // An out-of-range position changes nothing, and so does any position when the row is
        // empty. Otherwise every dot is cleared first, so exactly one stays selected.
        if(position >=0 && position <size) {
            for(int i=0;i< size;i++) {
                 mContentView.getChildAt(i).setSelected(false);
            }
            mContentView.getChildAt(position).setSelected(true);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        mContentView.setVisibility(selected? View.VISIBLE : View.GONE);
    }

    public void setSize(int s) {
        // Old dots are removed first, so a second call with 3 leaves three dots, and 0 leaves
        // none. Any earlier selection is lost.
        mContentView.removeAllViews();
        for(int i=0;i< s;i++) {
            mContentView.addView(new DotView(getContext()));
        }
    }
}
