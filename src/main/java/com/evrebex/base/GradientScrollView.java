/*
 * ScrollView that doubles the distance it scrolls to bring a focused child on screen and passes
 * each scroll change to one optional listener.
 */
package com.evrebex.base;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GradientScrollView extends ScrollView{
    public GradientScrollView(Context context) {
        super(context);
    }

    public GradientScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * If the base computes 120 px to reveal the focused child, this returns 240, so the child can
     * move past the edge rather than stop just inside it.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        //加速上下键滑动
        return super.computeScrollDeltaToGetChildRectOnScreen(rect) * 2;
    }

    private OnScrollChangeListener mOnScrollChangeListener;
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // One listener only: setting another replaces it, and setting null stops the callbacks.
        if (mOnScrollChangeListener != null) mOnScrollChangeListener.onScrollChanged(l,t,oldl,oldt);
    }

    public void setOnScrollChanged(OnScrollChangeListener onScrollChangeListener){
        this.mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener{
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
