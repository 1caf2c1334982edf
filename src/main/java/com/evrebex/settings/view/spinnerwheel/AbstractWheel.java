/*
 * Holds the current index into a WheelViewAdapter and funnels every change through
 * changeCurrentItem, which tells the changing listeners and schedules the setting listener.
 * Scroll-style changes must first pass canScrollTo, which applies the restriction. These come from
 * setNextItem, from setCurrentItem(index, true), or from a subclass calling moveTo between the
 * start and end scrolling notices. Subclasses draw and read input; this class keeps the index and
 * the listeners.
 */
package com.evrebex.settings.view.spinnerwheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.evrebex.settings.view.spinnerwheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * A focusable wheel that holds a current item of its adapter. It does not handle keys itself: its
 * owner steps it with setNextItem (true for the next item, false for the previous one). The wheel
 * is not cyclic, so a step or an index outside the adapter is ignored.
 *
 * Stepping, setCurrentItem(index, true) and touch or mouse scrolling count as scrolling: they tell
 * the scrolling listeners and obey setRestrict. setCurrentItem(index) sets the item directly.
 * Every change tells the changing listeners at once, and the setting listener once the change has
 * settled (a callback posted to the main thread, so a burst of changes gives one call).
 */
public abstract class AbstractWheel extends View {

    /**
     * Told once the current item has settled after a change, including one made by
     * setCurrentItem from code.
     */
    public interface IWheelSettingListener {
        void settingFinished(AbstractWheel wheel, int value);
    }

    /**
     * Starts at 0 even before an adapter is set, and may lie outside a later, shorter adapter.
     */
    private int mCurrentItem = 0;
    private WheelViewAdapter mViewAdapter;

    // With restriction on, scrolling may not move up to an index >= mRestrictMax.
    private boolean mRestrict = false;
    /**
     * Integer.MAX_VALUE means no limit until setRestrict sets one.
     */
    private int mRestrictMax = Integer.MAX_VALUE;

    private final List<OnWheelChangedListener> mChangingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> mClickingListeners = new LinkedList<OnWheelClickedListener>();
    private IWheelSettingListener mSettingListener;

    /**
     * Bound to the main looper, so settingFinished runs on the main thread whichever thread
     * changed the item.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mSettleRunnable = new Runnable() {
        @Override
        public void run() {
            // Read at run time: a listener cleared before the post runs hears nothing, and the
            // value passed is the current item at that moment, not the one at the change.
            IWheelSettingListener listener = mSettingListener;
            if (listener != null) {
                listener.settingFinished(AbstractWheel.this, mCurrentItem);
            }
        }
    };

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public WheelViewAdapter getViewAdapter() {
        return mViewAdapter;
    }

    /**
     * Sets the adapter. The current index is kept as it is, even when the new adapter is shorter.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        onViewAdapterChanged();
        requestLayout();
        invalidate();
    }

    /**
     * Lets subclasses drop what they built from the previous adapter.
     */
    protected void onViewAdapterChanged() {
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Sets the current item directly, without the scrolling listeners and without the restriction.
     */
    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * With animated true the change is made as a one-step scroll: it obeys setRestrict and tells
     * the scrolling listeners. There is no animation.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (!animated) {
            // The direct path skips canScrollTo, so the restriction does not apply, but an invalid
            // or unchanged index is still ignored.
            if (isValidItemIndex(index) && index != mCurrentItem) {
                changeCurrentItem(index);
            }
        } else if (canScrollTo(index)) {
            notifyScrollingListenersAboutStart();
            changeCurrentItem(index);
            notifyScrollingListenersAboutEnd();
        }
    }

    /**
     * Steps one item: next true goes to the next item (index + 1), false to the previous one.
     */
    public void setNextItem(boolean next) {
        // With current 3 and setRestrict(true, 4), next asks for 4, which is refused as 4 >= 4,
        // while previous asks for 2 and moves. At the last item, next asks for an invalid index
        // and is ignored.
        setCurrentItem(mCurrentItem + (next ? 1 : -1), true);
    }

    /**
     * With enable true, scrolling cannot move up to an index >= max (max is exclusive; a max at or
     * above the item count means no limit). Moving down is always allowed, and a current item
     * already at or above max is not changed.
     */
    public void setRestrict(boolean enable, int max) {
        mRestrict = enable;
        mRestrictMax = max;
    }

    public void setIWheelSettingListener(IWheelSettingListener listener) {
        mSettingListener = listener;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    protected boolean isValidItemIndex(int index) {
        // Without an adapter no index is valid, so nothing can change the item.
        return mViewAdapter != null && index >= 0 && index < mViewAdapter.getItemsCount();
    }

    /**
     * Answers whether a scroll may move to index: it must be a valid index other than the current
     * one, and not above the restriction when moving up.
     */
    protected boolean canScrollTo(int index) {
        if (!isValidItemIndex(index) || index == mCurrentItem) {
            return false;
        }
        // Only upward moves are limited: with max 4, a move from 5 to 6 is refused, while 5 to 4
        // is allowed.
        return !(mRestrict && index > mCurrentItem && index >= mRestrictMax);
    }

    /**
     * Moves to index within a scroll already told to the scrolling listeners.
     *
     * @return false when canScrollTo refuses the index
     */
    protected boolean moveTo(int index) {
        // Does not tell the scrolling listeners; the caller brackets a series of moveTo calls with
        // the start and end notices.
        if (!canScrollTo(index)) {
            return false;
        }
        changeCurrentItem(index);
        return true;
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        // Set before the listeners run, so getCurrentItem inside onChanged already returns the new
        // index.
        mCurrentItem = index;
        invalidate();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
        // Only a change made while a setting listener is attached is reported to it.
        if (mSettingListener != null) {
            // Dropping the pending post before posting again merges a burst: three changes in one
            // main-thread pass give a single settingFinished with the last index.
            mHandler.removeCallbacks(mSettleRunnable);
            mHandler.post(mSettleRunnable);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int index) {
        for (OnWheelClickedListener listener : mClickingListeners) {
            listener.onItemClicked(this, index);
        }
    }
}
