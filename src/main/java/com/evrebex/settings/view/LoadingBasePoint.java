/*
 * Base for loading indicators driven by one ValueAnimator that runs from 1.0 to 0.0 on an
 * accelerating curve. Subclasses choose the repeat count and mode, and they receive each frame,
 * repeat and end through the abstract callbacks. startAnim stops the current run first, and only
 * one animator reference is kept. stopAnim ends the run and then lets the subclass reset its state
 * through onStopAnim.
 */
package com.evrebex.settings.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public abstract class LoadingBasePoint extends View {

    private static final long DEFAULT_ANIMATE_TIME = 200;
    protected static final String sTAG = "LoadingBasePoint";

    /**
     * view 动画
     */
    private ValueAnimator valueAnimator;

    public LoadingBasePoint(Context context) {
        this(context, null);
    }

    public LoadingBasePoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingBasePoint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initPaint runs from this constructor, before the subclass constructor body and its field
        // initializers. A subclass field given an initializer would therefore overwrite what
        // initPaint set.
        initPaint();
    }

    /**
     * 初始化畫筆
     */
    protected abstract void initPaint();


    /**
     * 动画重复次数
     *
     * @return 重复次数
     */
    protected abstract int setAnimRepeatCount();

    /**
     * 动画模式
     *
     * @return ValueAnimator.RESTART (1) 、ValueAnimator.REVERSE (2) 
     */
    protected abstract int setAnimRepeatMode();

    /**
     * 创建并启动动画
     *
     * @param from 起始值
     * @param to 结束值
     * @param animatorTime 动画时长
     * @return 启动的动画
     */
    private ValueAnimator startViewAnim(float from, float to, long animatorTime) {
        // Each call replaces the stored animator, which stopAnim later uses to halt it.
        valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(animatorTime);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setRepeatCount(setAnimRepeatCount());
        // Only RESTART and REVERSE are applied. Any other value from setAnimRepeatMode leaves the
        // animator's default mode.
        if(ValueAnimator.RESTART == setAnimRepeatMode()) {
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        } else if(ValueAnimator.REVERSE == setAnimRepeatMode()) {
            valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
               animUpdate(valueAnimator);
            }
        });
       // Start has no subclass hook. End and repeat are forwarded to animEnd and animRepeat.
       valueAnimator.addListener(new AnimatorListenerAdapter() {
           @Override
           public void onAnimationEnd(Animator animation) {
               super.onAnimationEnd(animation);
               animEnd(animation);
           }
           @Override
           public void onAnimationRepeat(Animator animation) {
               super.onAnimationRepeat(animation);
               animRepeat(animation);
           }
           @Override
           public void onAnimationStart(Animator animation) {
               super.onAnimationStart(animation);
           }
       });
        if(!valueAnimator.isRunning()) {
            valueAnimator.start();
        }
        return valueAnimator;
    }

    /**
     * 动画结束
     * @param animation
     */
    protected abstract void animEnd(Animator animation);

    /**
     * 动画重复
     * @param animation
     */
    protected abstract void animRepeat(Animator animation);

    /**
     * 动画更新
     * @param valueAnimator
     */
    protected abstract void animUpdate(ValueAnimator valueAnimator);

    /**
     * 动画停止结束回传参数
     * @return 为 0 时再次停止动画
     */
    protected abstract int onStopAnim();

    /**
     * 开启动画，这个默认定义动画作用时间 200ms
     */
    public void startAnim() {
        // Stopping first makes a second call restart from 1.0 instead of leaving two animators
        // running.
        stopAnim();
        startViewAnim(1.0f,0.0f,DEFAULT_ANIMATE_TIME);
    }

    public void startAnim(int animTime) {
        stopAnim();
        startViewAnim(1.0f,0.0f,animTime);
    }

    /**
     * 停止动画
     */
    public void stopAnim() {
        // Nothing happens before the first startAnim.
        if(valueAnimator != null) {
            clearAnimation();
            // The repeat count is zeroed before cancel, so an infinitely repeating animator cannot
            // schedule another cycle. cancel and end can deliver onAnimationEnd, so animEnd may
            // run here. onStopAnim runs after that, and whatever it resets overrides what animEnd
            // set.
            valueAnimator.setRepeatCount(0);
            valueAnimator.cancel();
            valueAnimator.end();
            // 停止动画 操作
            if(onStopAnim() ==0 ) {
                // A zero result from onStopAnim runs the same stop sequence once more.
                valueAnimator.setRepeatCount(0);
                valueAnimator.cancel();
                valueAnimator.end();
            }
        }
    }
}
