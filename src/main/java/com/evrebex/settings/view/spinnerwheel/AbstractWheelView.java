/*
 * Renders the wheel by reusing one item view from the adapter. getItemView fills it for an index,
 * measures it and lays it out, and onDraw draws it once per visible row on a translated canvas.
 * getItemHeight measures one item once per adapter, and that height drives measuring, row
 * positions and touch mapping. onTouchEvent and onGenericMotionEvent turn input into moves through
 * AbstractWheel, bracketed by the scrolling notices.
 */
package com.evrebex.settings.view.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrebex.settings.view.spinnerwheel.adapters.WheelViewAdapter;

/**
 * Draws the visible items as a column with the current item in the middle row, each item being
 * the adapter's item view measured to the wheel's width and drawn onto the canvas. Unless the
 * layout fixes it, the height is the item height times the visible count.
 *
 * A tap tells the clicking listeners which item was tapped. A vertical drag, or the mouse wheel,
 * scrolls one item per item height (per notch), without fling.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    private static final int DEF_VISIBLE_ITEMS = 1;

    private int mVisibleItems = DEF_VISIBLE_ITEMS;

    // Never attached: only the parent that gives inflated items their layout params.
    private FrameLayout mItemsParent;
    // One item view, refilled for each item drawn.
    private View mItemView;
    private int mItemHeight;

    private final int mTouchSlop;
    /**
     * The y the drag is counted from; it moves only by whole item heights, so leftover distance
     * carries into the next move.
     */
    private float mLastTouchY;
    private boolean mIsScrollingPerformed;

    public AbstractWheelView(Context context) {
        this(context, null);
    }

    public AbstractWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsParent = new FrameLayout(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    /**
     * Sets how many items are shown, the current one in the middle row.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onViewAdapterChanged() {
        // Without this, the old adapter's view would be handed to the new adapter for reuse and
        // the old height would be kept.
        mItemView = null;
        mItemHeight = 0;
    }

    /**
     * Returns the view of the item at index, laid out at the given width and the item height, or
     * null for an index out of range.
     */
    private View getItemView(int index, int width) {
        WheelViewAdapter adapter = getViewAdapter();
        if (adapter == null || !isValidItemIndex(index)) {
            return null;
        }
        // The last view is offered back for reuse, so all rows are drawn through one view refilled
        // in turn.
        View view = adapter.getItem(index, mItemView, mItemsParent);
        if (view == null) {
            return null;
        }
        if (view.getLayoutParams() == null) {
            // TextView reads its layout params while measuring.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mItemView = view;
        // A width of 0 measures the item at its natural width, as onMeasure and getItemHeight
        // need; drawing passes the real width.
        int widthSpec = width > 0
                ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Once the item height is known, every item is forced to it; before that, a fixed height
        // in the layout params wins, and otherwise the natural height is used.
        int heightSpec = mItemHeight > 0
                ? MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY)
                : (lp != null && lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    /**
     * The height of one item, measured once per adapter from the current (or first) item.
     */
    protected int getItemHeight() {
        if (mItemHeight <= 0) {
            int index = isValidItemIndex(getCurrentItem()) ? getCurrentItem() : 0;
            View view = getItemView(index, 0);
            if (view != null) {
                mItemHeight = view.getMeasuredHeight();
            }
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemHeight = getItemHeight();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // The widest item, so the width does not jump with the value; long lists are sampled
            // around the current item plus their last item.
            int maxWidth = 0;
            int count = getViewAdapter() == null ? 0 : getViewAdapter().getItemsCount();
            int from = 0;
            int to = count - 1;
            // Past 100 items only a window is measured: with 500 items, current 250 and 5 visible,
            // that is items 245 to 255 plus item 499.
            if (count > 100) {
                from = Math.max(0, getCurrentItem() - mVisibleItems);
                to = Math.min(count - 1, getCurrentItem() + mVisibleItems);
            }
            for (int i = from; i <= to; i++) {
                View view = getItemView(i, 0);
                if (view != null) {
                    maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
                }
            }
            if (count > 100) {
                View last = getItemView(count - 1, 0);
                if (last != null) {
                    maxWidth = Math.max(maxWidth, last.getMeasuredWidth());
                }
            }
            width = resolveSize(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(),
                    getSuggestedMinimumWidth()), widthMeasureSpec);
        }
        int height = resolveSize(Math.max(itemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(),
                getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * The top of the first visible row: the rows are centred in the space inside the padding.
     */
    private int getRowsTop() {
        int space = getHeight() - getPaddingTop() - getPaddingBottom();
        // With height 200, no padding, item 40 and 3 visible: (200 - 120) / 2 = 40. Space left
        // over or missing is split evenly above and below the rows.
        return getPaddingTop() + (space - getItemHeight() * mVisibleItems) / 2;
    }

    /**
     * The index drawn in the first row; the current item is in row (visible - 1) / 2.
     */
    private int getFirstVisibleIndex() {
        // With 5 visible and current 10, the rows show 8 to 12; with an even 4, (4 - 1) / 2 = 1
        // puts the current item in the second row.
        return getCurrentItem() - (mVisibleItems - 1) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Nothing is drawn until an item height and a width inside the padding are known.
        if (itemHeight <= 0 || width <= 0) {
            return;
        }
        int top = getRowsTop();
        int first = getFirstVisibleIndex();
        for (int row = 0; row < mVisibleItems; row++) {
            View view = getItemView(first + row, width);
            if (view == null) {
                continue;
            }
            canvas.save();
            canvas.translate(getPaddingLeft(), top + row * itemHeight);
            canvas.clipRect(0, 0, width, itemHeight);
            view.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getViewAdapter() == null) {
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                mIsScrollingPerformed = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastTouchY;
                // Scrolling begins, and is announced, only once the finger has moved past the
                // touch slop; smaller moves still count as a tap.
                if (!mIsScrollingPerformed && Math.abs(dy) > mTouchSlop) {
                    mIsScrollingPerformed = true;
                    notifyScrollingListenersAboutStart();
                }
                if (mIsScrollingPerformed && itemHeight > 0) {
                    // Dragging down brings the previous items into the middle.
                    int steps = (int) (dy / itemHeight);
                    for (int i = 0; i < Math.abs(steps); i++) {
                        // Stops at the first refused step, at either end of the list or at the
                        // restriction.
                        if (!moveTo(getCurrentItem() + (steps > 0 ? -1 : 1))) {
                            break;
                        }
                    }
                    // The anchor moves by the full steps even when a step was refused, so dragging
                    // past an end does not build up distance to undo.
                    mLastTouchY += steps * itemHeight;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsScrollingPerformed) {
                    mIsScrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                } else if (itemHeight > 0) {
                    float y = event.getY() - getRowsTop();
                    // Needed because the int cast truncates toward zero: a tap 10 pixels above the
                    // rows would give -10 / 40 = 0 and hit the first row.
                    if (y >= 0) {
                        int index = getFirstVisibleIndex() + (int) (y / itemHeight);
                        if (isValidItemIndex(index)) {
                            notifyClickListenersAboutClick(index);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture closes an open scroll but never counts as a tap.
                if (mIsScrollingPerformed) {
                    mIsScrollingPerformed = false;
                    notifyScrollingListenersAboutEnd();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Only pointer-class scroll events, such as a mouse wheel, are taken; others go to the
        // default handling.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0
                && event.getActionMasked() == MotionEvent.ACTION_SCROLL && isEnabled()) {
            float v = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
            if (v != 0) {
                // Wheel up (positive) goes to the previous item.
                setCurrentItem(getCurrentItem() + (v > 0 ? -1 : 1), true);
                return true;
            }
        }
        return super.onGenericMotionEvent(event);
    }
}
