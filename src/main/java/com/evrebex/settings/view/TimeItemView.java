/*
 * A timer menu row built on BaseView. getLayoutId supplies menu_item_timer, and initViews reads
 * the title from the TimeItemView styleable and binds the title text and the selection icon. Focus
 * changes drive the title's selected state. setSelectedIcon and switchSelected keep mSelected and
 * the icon's visibility in step.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.base.BaseView;
import com.evrebex.settings.R;

// 定时选择菜单的每个Item
public class TimeItemView extends BaseView {

    private TextView mTvTitle; // 文本标题
    private ImageView mIvSelected; // 选取图标
    /**
     * This reflects the icon's visibility only after setSelectedIcon has been called once.
     */
    private boolean mSelected = false;

    public TimeItemView(Context context) {
        this(context, null);
    }

    public TimeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.menu_item_timer;
    }

    public boolean getSelectedIcon() {
        return mSelected;
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimeItemView);
        // 第一个自定义属性为标题文本
        String left = a.getString(R.styleable.TimeItemView_title);
        // The array is recycled right after its single read, because a TypedArray must not be used
        // after recycle.
        a.recycle();
        setBackgroundResource(R.drawable.selector_timer_item_bg);
        mTvTitle = findView(R.id.left);
        mIvSelected = findView(R.id.right);
        mTvTitle.setText(left);
        // The row stays disabled and unfocusable until a caller passes true to
        // setEnableAndFocusable.
        setEnableAndFocusable(false);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // 每次焦点改变的时候改变标题的选中状态
        mTvTitle.setSelected(gainFocus);

    }

    // 同时设置Enable和Focusable
    public void setEnableAndFocusable(boolean enabled) {
        setEnabled(enabled);
        // setEnabled alone leaves focusability untouched, so this method pairs the two.
        setFocusable(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // This keeps the title's enabled state in step, so its disabled look matches the row.
        mTvTitle.setEnabled(enabled);
    }

    // 设置图标显示
    public void setSelectedIcon(boolean selected) {
        mSelected = selected;
        if (mSelected)
            mIvSelected.setVisibility(VISIBLE);
        else
            mIvSelected.setVisibility(INVISIBLE);
    }

    public void setText(String str) {
        // Only the text changes; the selection and enabled state stay as they are.
        mTvTitle.setText(str);
    }

    // 转换图标
    public void switchSelected() {
        setSelectedIcon(!mSelected);
    }
}
