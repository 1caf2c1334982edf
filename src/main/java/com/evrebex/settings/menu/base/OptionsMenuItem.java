/*
 * Shows the current option's text and a row of dots marking its position, and lets touch step
 * through the options. The current value and position arrive through onShow, and the dot count
 * arrives through onSizeChanged. Taps and horizontal swipes are passed on to mFunction as onNext
 * or onPrev. The two touch listeners share the recorded down position.
 */
package com.evrebex.settings.menu.base;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrebex.base.FunctionMenuItem;
import com.evrebex.settings.R;
import com.evrebex.settings.view.DotsContentView;

public abstract class OptionsMenuItem extends FunctionMenuItem {

    private TextView mSummaryView;
    private DotsContentView mDotsContentView;

    /**
     * Down coordinates of the current gesture; both touch listeners write mDownX.
     */
    private int mDownX;
    private int mDownY;

    public int getLayoutRes() {
        return R.layout.menu_item_options_dots;
    }

    @Override
    public void onShow(String summary, int pos, boolean adjust) {
        // The views are found in onViewCreated, which must have run before this.
        mSummaryView.setText(summary);
        mDotsContentView.select(pos);
        super.onShow(summary, pos, adjust);
    }

    @Override
    public void onSizeChanged(int min, int max) {
        // The dot count is the inclusive span, so min 1 and max 5 give 5 dots.
        mDotsContentView.setSize(max - min + 1);
    }

    /**
     * Converts dp with the screen density, so 10 dp at density 2 gives 20 px.
     */
    private float dpToPx(int dp) {
        return (dp * mSummaryView.getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        mSummaryView = findView(R.id.summary);
        mDotsContentView = findView(R.id.dots);

        mSummaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only moves focus to the row; later taps advance to the next
                // option.
                if (!mRoot.hasFocus()) {
                    mRoot.requestFocus();
                } else
                    mFunction.onNext();
            }
        });
        mSummaryView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = (int) event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Here delta is down minus up, so a rightward drag longer than 10 dp steps
                    // back, for example down 100 and up 130 at density 2 gives -30 < -20.
                    // Returning true consumes the up event, so the click listener's onNext does
                    // not also fire.
                    int delta = (int) (mDownX - event.getX());
                    if (delta < 0 && delta < -dpToPx(10)) {
                        mFunction.onPrev();
                        return true;
                    }
                }
                // Other events are not consumed, so a plain tap still reaches the click listener.
                return false;
            }
        });
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = (int) event.getX();
                        mDownY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On an unfocused row, lifting the finger only takes focus and does not
                        // change the value.
                        if (!mRoot.hasFocus()) {
                            mRoot.requestFocus();
                            break;
                        }
                        // A rightward swipe longer than 10 dp steps back and a leftward one steps
                        // forward; shorter moves do nothing.
                        int delta = (int) event.getX() - mDownX;
                        if (delta > 0) {
                            if (delta > dpToPx(10)) {
                                mFunction.onPrev();
                            }
                        } else {
                            if (delta < -dpToPx(10)) {
                                mFunction.onNext();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int deltaY = (int) event.getY() - mDownY;
                        deltaY = Math.abs(deltaY);
                        // The parent may not intercept while the finger stays within 30 dp
                        // vertically; beyond that it may intercept again, so a vertical scroll can
                        // take over.
                        mRoot.getParent().requestDisallowInterceptTouchEvent(true);
                        if (deltaY > dpToPx(30)) {
                            mRoot.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                // Consuming every event keeps the whole gesture on the row.
                return true;
            }
        });
    }
}
