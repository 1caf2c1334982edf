/*
 * Shows a loading label by cycling zero to three dots after a fixed text. initText stores the text
 * and sizes the view for the text plus three dots, so the width stays put while dots change. start
 * posts a runnable that appends the next suffix and reposts itself every mDelayTime milliseconds.
 * stop cancels it and disables the loop; reset enables it again, so reset must come before the
 * next start or that start shows nothing.
 */
package com.evrebex.settings.net.wifi.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 必须在Text和delayTime设置完成后才能使用
 */
public class ProgressTextView extends TextView {

    /**
     * Reported by isRunning; set by start and cleared by stop and reset. Both flags are volatile
     * so other threads read the current value.
     */
    private volatile boolean mRunningStatus = false;
    private volatile boolean mLoopEnabled = true;
    private TextView.BufferType mBufferType = BufferType.NORMAL;
    // 加载过程中显示的小点
    private static final String[] POINT = {"", ".", "..", "..."};
    private int index = 0;

    /**
     * Default step of 500 ms, so one full cycle of four suffixes takes 2 seconds.
     */
    private long mDelayTime = DEFAULT_TIME;
    private static final long DEFAULT_TIME = 500;

    private String mText;

    public ProgressTextView(Context context) {
        super(context);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化view大小
     *
     * @param text 文字
     */
    private void initWidth(String text) {
        mText = text;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Width is text plus three dot widths, read from the current layout params. For a 100 px
        // text and 5 px dot the view becomes 115 px wide.
        layoutParams.width = (int) (getPaint().measureText(mText) + (
                getPaint().measureText(".") * (POINT.length - 1)));
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化文字
     *
     * @param resId str id
     */
    public void initText(int resId) {
        initText(getResources().getString(resId));
    }

    public void initText(String text) {
        initWidth(text);
        setText(text, mBufferType);
    }

    // 开始进行
    public void start() {
        mRunningStatus = true;
        post(mTaskRunnable);
    }

    public boolean isRunning() {
        return mRunningStatus;
    }

    // 产生进度
    private Runnable mTaskRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLoopEnabled && getText() != null) {
                // Index runs 0 to 3 and then wraps, giving "", ".", "..", "..." in turn.
                if (index == POINT.length) {
                    index = 0;
                }
                String text = mText + POINT[index++];
                setText(text);
                postDelayed(mTaskRunnable, mDelayTime);
            }
        }
    };

    public void stop() {
        // The index is reset so the next run starts from the plain text, and a pending step is
        // dropped so a later start runs one loop only.
        removeCallbacks(mTaskRunnable);
        index = 0;
        mLoopEnabled = false;
        mRunningStatus = false;
    }

    /**
     * Only re-enables the loop; nothing is posted until start is called again.
     */
    public void reset(){
        mLoopEnabled = true;
        mRunningStatus = false;
    }

    /**
     * Read on every repost, so a change applies from the next scheduled step.
     */
    public void setDelayTime(long delayTime) {
        mDelayTime = delayTime;
    }
}
