/*
 * RecyclerView whose smoothScrollBy moves by the same dx and dy at once through scrollBy, so any
 * caller asking for an animated scroll gets an immediate one.
 */
package com.evrebex.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CRecyclerView extends RecyclerView {
    public CRecyclerView(Context context) {
        this(context, null);
    }

    public CRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        //不做平滑滚动, 直接滚动
        scrollBy(dx, dy);
    }
}
