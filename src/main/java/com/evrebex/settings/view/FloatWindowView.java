/*
 * A focus frame that moves and resizes to surround a target rectangle, drawn with a focus
 * background. Its size comes only from windowWidth and windowHeight, which onMeasure reports
 * whatever the parent asks, so size changes take effect through requestLayout. scrollTo grows the
 * target by the frame's stroke width. It then either jumps there or animates position and size
 * together over 150 ms. An optional listener set beforehand through setAnimatorListener is
 * notified of the animation.
 */
package com.evrebex.settings.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evrebex.settings.R;

public class FloatWindowView extends View {

    /**
     * Border width of the frame in pixels. scrollTo shifts the frame by half of it on each side,
     * so the border sits outside the target.
     */
    private float m9PatchStrokeWidth;

    private int windowHeight;

    private int windowWidth;

    private Animator.AnimatorListener mAnimatorListener;

    public FloatWindowView(Context context) {
        this(context,null);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.others_content01_focus);
        m9PatchStrokeWidth = getResources().getDimension(R.dimen.p15);
    }

    public int getWindowHeight() {
        return windowHeight;
    }

    public int getWindowWidth() {
        return windowWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored, so the view keeps the size last set by scrollTo even inside a
        // tighter parent. Both sizes are 0 until the first call.
        setMeasuredDimension(windowWidth,windowHeight);
    }

    public void scrollTo(float x, float y, int width, int height, boolean animation) {
        // Example: with a stroke of 20 px and a target at (100, 50) sized 200 by 80, the frame
        // goes to (90, 40) and is 220 by 100. The int cast drops any fraction of the stroke from
        // the size.
        float toX = x - m9PatchStrokeWidth/2;
        float toY = y - m9PatchStrokeWidth/2;
        int toWidth = width + (int) m9PatchStrokeWidth;
        int toHeight = height + (int)m9PatchStrokeWidth;
        if(animation) {
            // 位移
            ValueAnimator translationXAnimation = ObjectAnimator.ofFloat(this, "x", getX(),toX);
            translationXAnimation.setDuration(150L);
            translationXAnimation.setInterpolator(new LinearInterpolator());
            ValueAnimator translationYAnimation = ObjectAnimator.ofFloat(this, "y", getY(),toY);
            translationYAnimation.setDuration(150L);
            translationYAnimation.setInterpolator(new LinearInterpolator());
            // 宽度
            ValueAnimator windowWidthAnimation = ObjectAnimator.ofInt(this,"windowWidth",getWindowWidth(),toWidth);
            windowWidthAnimation.setDuration(150L);
            windowWidthAnimation.setInterpolator(new LinearInterpolator());
            // 高度
            ValueAnimator windowHeightAnimation = ObjectAnimator.ofInt(this,"windowHeight",getWindowHeight(),toHeight);
            windowHeightAnimation.setDuration(150L);
            windowHeightAnimation.setInterpolator(new LinearInterpolator());

            // All four animators share the same start and duration. One per-frame requestLayout on
            // the x animator is therefore enough to apply the animated size.
            translationXAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                   requestLayout();
                }
            });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(translationXAnimation).with(translationYAnimation).with(windowWidthAnimation).with(windowHeightAnimation);
            // The listener must be set before scrollTo is called. It is attached to the whole set,
            // so it sees the start and end of the combined move.
            if(mAnimatorListener != null) {
                animatorSet .addListener(mAnimatorListener);
            }
            animatorSet.start();
        } else {
            setX(toX);
            setY(toY);
            setWindowWidth(toWidth);
            setWindowHeight(toHeight);
            requestLayout();
        }

    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener){
        this. mAnimatorListener =animatorListener;
    }

    public void setWindowHeight(int windowHeight) {
        this.windowHeight = windowHeight;
    }

    public void setWindowWidth(int windowWidth) {
        this.windowWidth = windowWidth;
    }
}
