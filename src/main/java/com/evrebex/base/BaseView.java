/*
 * Base RelativeLayout that inflates the subclass layout into itself and then lets the subclass
 * bind its children; setDrawable and setText update a child by id and do nothing when it is
 * absent.
 */
package com.evrebex.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class BaseView extends RelativeLayout {

    public BaseView(Context context) {
        // Every constructor ends in the three-argument one, with null attrs and 0 style when not
        // given, so inflation happens once per instance.
        this(context,null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId and initViews run inside the constructor, before subclass field
        // initializers, so overrides must not rely on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(),this,true);
        initViews(context,attrs,defStyleAttr);
    }

    protected abstract void initViews(Context context, AttributeSet attrs,int defStyleAttr);

    protected abstract int getLayoutId();

    protected final <T extends View> T findView(int resId) {
        // Unchecked cast; asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) super.findViewById(resId);
    }

    public void setDrawable(final int viewId, Drawable drawable) {
        ImageView imageView = findView(viewId);
        if(null != imageView)
            imageView.setImageDrawable(drawable);
    }

    public void setText(final int viewId, String text) {
        TextView textView = findView(viewId);
        if(null != textView)
            textView.setText(text);
    }
}
