/*
 * Base for one row of a settings menu, backed by an inflated layout that the item also listens to.
 * init inflates the layout once, registers the item for focus, key, click and attach events, binds
 * the MenuInfo and fills the icon and title. Each time the view is attached, invalidate maps
 * getStatus to visibility and enabled state. Focus moves into setSelected, which marks the
 * children and the group title and tells the parent layout. Subclasses supply the resources and
 * handle keys and clicks.
 */
package com.evrebex.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.ResourceUtils;

public abstract class MenuItem implements IMenuItem,
        IMenuItem.IMenuLayout,
        OnFocusChangeListener,
        OnKeyListener,
        OnClickListener,
        OnAttachStateChangeListener {

    private IMenuLayout mMenuLayout;
    private IMenuItem   mGroupTitle;

    protected MenuInfo  mMenuInfo;
    protected ViewGroup mRoot;

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is assigned.
     */
    protected final <T extends View> T findView(int id) {
        return (T) mRoot.findViewById(id);
    }

    /**
     * mRoot exists only after init, so this needs init first.
     */
    public Context getContext() {
        return mRoot.getContext();
    }

    protected abstract int getIconRes();

    protected abstract int getLayoutRes();

    @Override
    public String getMenuId() {
        // Falls back to the class's simple name when no MenuInfo is bound.
        return mMenuInfo != null ? mMenuInfo.getMenuId() : this.getClass().getSimpleName();
    }

    @Override
    public IMenuLayout getParent() {
        return mMenuLayout;
    }

    protected abstract int getTitleRes();

    @Override
    public View getView() {
        return mRoot;
    }

    @Override
    public void init(final Context context, final MenuInfo menuInfo) {

        if (mRoot == null) {
            // Inflated with no parent. The menu layout is expected to add it to its own container.
            mRoot = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutRes(), null);
            mRoot.setOnFocusChangeListener(this);
            mRoot.setOnKeyListener(this);
            mRoot.setOnClickListener(this);
            mRoot.addOnAttachStateChangeListener(this);
        }
        mMenuInfo = menuInfo;

        onViewCreated();
    }

    @Override
    @CallSuper
    public void invalidate() {
        // HIDE only changes visibility and leaves the enabled state as it was. Any other status
        // changes nothing.
        switch (getStatus()) {

            case ENABLE:
                setVisibility(View.VISIBLE);
                setEnabled(true);
                break;

            case DISABLE:
                setVisibility(View.VISIBLE);
                setEnabled(false);
                break;

            case HIDE:
                setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    public void invalidateMenuItem(String menuId) {
        // The parent layout must have been set with setParent first, or this throws
        // NullPointerException. The same holds for invalidateMenuItems.
        mMenuLayout.invalidateMenuItem(menuId);
    }

    @Override
    public void invalidateMenuItems() {
        mMenuLayout.invalidateMenuItems();
    }

    @Override
    public boolean needResume() {
        return false;
    }

    @Override
    public boolean needStop() {
        return false;
    }

    @Override
    public void onChildFocusChanged(IMenuItem changed) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setSelected(hasFocus);
    }

    @Override
    public void onItemResumed() {

    }

    @Override
    public void onItemStopped() {

    }

    protected void onMenuItemsChanged() {

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Refreshes the status every time the row appears, so changes made while it was off screen
        // show up.
        invalidate();
    }

    protected void onViewCreated() {
        // Both helpers skip views the layout lacks, so a layout without an icon or title still
        // works.
        setDrawable(R.id.icon, ResourceUtils.resToDrawable(getIconRes()));
        setText(R.id.title, ResourceUtils.resToString(getTitleRes()));
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    public void setDrawable(int id, Drawable drawable) {
        ImageView icon = findView(id);
        if (null != icon) {
            icon.setImageDrawable(drawable);
        }
    }

    /**
     * Clearing focusable and clickable keeps a disabled row from taking focus or clicks. Only
     * direct children are enabled or disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mRoot.setEnabled(enabled);
        mRoot.setFocusable(enabled);
        mRoot.setFocusableInTouchMode(enabled);
        mRoot.setClickable(enabled);
        final ViewGroup root = mRoot;

        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (child != null) {
                child.setEnabled(enabled);
            }
        }
    }

    @Override
    public void setGroupTitle(IMenuItem groupTitle) {
        mGroupTitle = groupTitle;
    }

    @Override
    public void setParent(IMenuLayout menuLayout) {
        mMenuLayout = menuLayout;
    }

    /**
     * Only direct children are marked.
     */
    @Override
    public void setSelected(boolean selected) {
        final ViewGroup root = mRoot;
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            if (null != child) {
                child.setSelected(selected);
            }
        }

        if (null != mGroupTitle) {
            mGroupTitle.setSelected(selected);
        }

        // The parent is told only when the row gains selection, not when it loses it.
        if (selected && null != mMenuLayout) {
            mMenuLayout.onChildFocusChanged(this);
        }

    }

    public void setText(int id, final String text) {
        final TextView view = findView(id);
        if (null != view) {
            // A null text is shown as an empty string.
            view.setText(text == null ? "" : text);
        }
    }

    public void setVisibility(int visibility) {
        mRoot.setVisibility(visibility);
    }

}
