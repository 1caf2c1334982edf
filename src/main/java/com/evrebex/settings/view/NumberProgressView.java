/*
 * A numeric slider: a SeekBar with a text label, plus a separate thumb image in the older layout,
 * placed over the current value. setSize fixes the value range and the bar's span. setPosition
 * moves the bar, label and thumb to a progress. Touch drags become values inside the range and are
 * handed to the RangeFunction given through setFunction. A property read in getLayoutId picks the
 * layout, and that choice also decides whether a thumb view exists.
 */
package com.evrebex.settings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrebex.base.BaseView;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.tv.function.presenter.impl.RangeFunction;

/**
 * Description: 数字类型的进度条
 * PackageName: com.evrebex.settings.view
 */

public class NumberProgressView extends BaseView {

    /**
     * Y of the last ACTION_DOWN. Vertical drift during a drag is measured from here.
     */
    private int downY = 0;

    private SeekBar mSeekBar;
    private TextView mProgress;
    private ImageView mThumb;

    private int mSeekBarWidth;
    private int mProgressWidth;
    private int mThumbWidth;
    /**
     * Value range from setSize, used to map touch positions. Both are 0 until setSize is called.
     */
    private int min;
    private int max;

    private RangeFunction mRangeFunction;
    private boolean mEnNewStyle;

    public NumberProgressView(Context context) {
        this(context,null);
    }

    public NumberProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private float dpToPx(int dp) {
        return dp*getResources().getDisplayMetrics().density;
    }

    @Override
    protected int getLayoutId() {
        // The flag is kept because initViews and setPosition use it to know whether the thumb view
        // exists.
        this.mEnNewStyle = PropertiesUtil.en_new_style();
        return this.mEnNewStyle ? R.layout.widget_seekbar_new : R.layout.widget_seekbar;
    }

    @Override
    protected void initViews(Context context, AttributeSet attrs, int defStyleAttr) {
        mSeekBarWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_width);
        mProgressWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_number_width);
        mThumbWidth = getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_width);
        mSeekBar = findView(R.id.seekbar);
        mProgress = findView(R.id.text);
        // In the new style mThumb stays null, so every use of it is guarded by the flag.
        if (!mEnNewStyle)
            mThumb = findView(R.id.thumb);
        OnTouchListener touchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Unless the parent has focus, the touch is left unhandled by returning false.
                if (((View) getParent()).hasFocus()) {
                    int yMove = 0;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downY = (int) event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // yMove is measured only on ACTION_MOVE and stays 0 for other actions.
                            yMove = Math.abs((int) event.getY() - downY);
                            break;
                        default:
                            break;
                    }
                    float x = event.getX();
                    int width = NumberProgressView.this.getWidth();
                    // Drift of more than 30 dp (60 px at density 2), or an x more than 20 dp past
                    // the right edge, lets the parent intercept again. The event is still
                    // consumed, and the value does not change.
                    if (yMove > dpToPx(30) || x > width + dpToPx(20)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                    // Maps the touch x to a value. With min -50, max 50 and width 200, an x of 50
                    // gives -25. The result is then clamped to [min, max]. setFunction must have
                    // been called before the first touch arrives.
                    int position = min + (int) ((x / width) * (max - min));
                    if (position < min) position = min;
                    if (position > max) position = max;
                    mRangeFunction.setPosition(position);
                    // While the drag stays inside these limits, the parent is told not to
                    // intercept, so later move events keep reaching this listener.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }
        };
        // The same listener sits on the bar and on this view, so a touch on either one drives the
        // value.
        mSeekBar.setOnTouchListener(touchListener);
        this.setOnTouchListener(touchListener);
    }

    public void setFunction(RangeFunction function) {
        this.mRangeFunction = function;
    }

    public void setPosition(String title, int position) {

        // position is read as bar progress on the 0 to max - min scale that setSize sets.
        mSeekBar.setProgress(position);

        // Usable track length inside the bar's horizontal padding. It comes from the seekbar_width
        // dimension, not the measured width, so it is available before layout.
        int p = mSeekBarWidth - mSeekBar.getPaddingLeft() -mSeekBar.getPaddingRight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mProgress.getLayoutParams();
        // Example: a 360 px track, progress 50 of 100, right padding 20 and a 60 px label give a
        // margin of 180 + 20 - 30 = 170, centring the label on the progress point.
        params.leftMargin = (int) (((float)position/mSeekBar.getMax() ) * p);
        params.leftMargin += mSeekBar.getPaddingRight()-mProgressWidth /2;
        mProgress.setLayoutParams(params);
        mProgress.setText(title);

        if (!mEnNewStyle) {
            RelativeLayout.LayoutParams thumbParams = (RelativeLayout.LayoutParams)mThumb.getLayoutParams();
            // The thumb is centred the same way, using its own width.
            thumbParams.leftMargin = (int) (((float)position/mSeekBar.getMax() )    * p);
            thumbParams.leftMargin += mSeekBar.getPaddingRight() -mThumbWidth /2;
            mThumb.setLayoutParams(thumbParams);
        }
    }

    public void setSize(int min, int max) {

        // The bar spans max - min steps, so min -50 and max 50 give 0 to 100. setSize must come
        // before setPosition so that progress is scaled against this maximum.
        mSeekBar.setMax(max - min + 1 - 1);

        this.max = max;
        this.min = min;
    }
}
