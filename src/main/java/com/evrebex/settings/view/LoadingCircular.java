/*
 * Draws a row of equal dots across the view's width and lights one more of them each time the
 * infinitely repeating base animation cycles. A repeat counter decides how many dots use the lit
 * colour. When the animation ends every dot turns lit, and stopping through the base class resets
 * both the counter and that end state. The radius comes from the max_radius attribute and the
 * colours from resources. setViewColor replaces the lit colour.
 */
package com.evrebex.settings.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;

public class LoadingCircular extends LoadingBasePoint {
    /**
     * Cached in onMeasure for onDraw. Before the first measure the width is 0, which puts every
     * dot at x 0.
     */
    private float mHeight = 0;
    private float mWidth = 0;

    private Paint mPaint;
    // Colour of the lit dots: the ending colour unless setViewColor changes it. initPaint sets it
    // from the super constructor, so it has no initializer.
    private int mViewColor;

    // 半径 pix
    private float mMaxRadius = 5;
    // 圆点个数
    private int circularCount = 10;
    // 动画当前值
    private float mAnimatedValue = 1.0f;
    /**
     * Number of repeats since the last stop. Only its value modulo circularCount affects drawing.
     */
    private int mJumpValue = 0;
    private boolean hasAnimOver = false;

    public LoadingCircular(Context context) {
        super(context);
    }

    public LoadingCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingCircular);
        // Falls back to 5 pixels when the attribute is absent. The single-argument constructor
        // reads no attributes, so it keeps the field's 5.
        mMaxRadius = typedArray.getDimensionPixelOffset(R.styleable.LoadingCircular_max_radius,5);
        typedArray.recycle();
    }

    public LoadingCircular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingCircular);
        mMaxRadius = typedArray.getDimensionPixelOffset(R.styleable.LoadingCircular_max_radius,5);
        typedArray.recycle();
    }

    @Override
    protected void animEnd(Animator animation) {
              // From here on, onDraw paints every dot in the lit colour until onStopAnim clears
              // the flag.
              hasAnimOver = true;
              invalidate();
    }

    @Override
    protected void animRepeat(Animator animation) {
        // With the default 200 ms run and RESTART, one more dot lights about every 200 ms. After
        // all ten are lit, the count wraps back to a single lit dot.
        mJumpValue++;
    }

    @Override
    protected void animUpdate(ValueAnimator valueAnimator) {
           mAnimatedValue = (float) valueAnimator.getAnimatedValue();
           // Floored at 0.2, so the stored value stays between 0.2 and 1.0.
           if(mAnimatedValue < 0.2 ) {
               mAnimatedValue = 0.2f ;
           }
        invalidate();
    }

    /**
     * 初始化畫筆
     */
    @Override
    protected void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mViewColor = getResources().getColor(R.color.net_check_loading_ending_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a width of 200 and 10 dots give slots 20 wide, so dot centres fall at 10, 30,
        // up to 190, all on the vertical middle.
        float offset = mWidth/circularCount;
        for(int i=0;i<circularCount ;i++ ){
            if(!hasAnimOver) {
                // Dots up to mJumpValue % circularCount use the lit colour. With 10 dots and 13
                // repeats, dots 0 to 3 are lit.
                mPaint.setColor(i <= (mJumpValue%circularCount) ? mViewColor :getResources().getColor(R.color.net_check_loading_start_color));
            } else {
                // 结束的颜色显示状态
                mPaint.setColor(mViewColor);
            }
            canvas.drawCircle(offset*i+ offset/2,mHeight/2,mMaxRadius,mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();
        CLog.d(sTAG,"height = " + mHeight + ", width = " + mWidth);
    }

    @Override
    protected int onStopAnim() {
        // Clearing hasAnimOver undoes the all-lit state that the end callback set during stopAnim.
        // The next draw uses the counter again, which now lights only dot 0. Returning 0 makes the
        // base class run its stop sequence a second time.
        mAnimatedValue = 0;
        mJumpValue = 0;
        hasAnimOver = false;
        return 0;
    }

    @Override
    protected int setAnimRepeatCount() {
        // With infinite repeats, animEnd is reached only through the cancel and end calls in
        // stopAnim.
        return ValueAnimator.INFINITE;
    }

    @Override
    protected int setAnimRepeatMode() {
        return ValueAnimator.RESTART;
    }

    /**
     * 设置颜色
     * @param color
     */
    public void setViewColor(int color) {
        mViewColor = color;
       // postInvalidate lets this be called from a non-UI thread.
       postInvalidate();
    }
}
