/*
 * Shows the sleep-timer choices as an options menu item. The currently selected choice displays
 * the time remaining, read from the TV sleep-time API, instead of its nominal length. While the
 * view is attached, a handler reposts mRunnable every minute, so the remaining time shown counts
 * down. Attaching starts that refresh chain and detaching cancels it.
 */
package com.evrebex.settings.menu.item;

import android.os.Handler;
import android.os.RemoteException;
import android.view.View;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.settings.menu.base.OptionsMenuItem;
import com.evrebex.settings.util.TimerUtil;
import com.evrebex.tv.api.aidl.ITVApiSystemSleepTimeAidl;
import com.evrebex.tv.function.api.TvApiManager;
import com.evrebex.tv.function.model.SystemSleepTimer;
import com.evrebex.tv.function.presenter.FunctionBuilder;
import com.evrebex.tv.function.presenter.IFunction;

import java.util.List;

public class SpinnerSystemSleepTimer extends OptionsMenuItem {
    /**
     * Created on the thread that builds the item. All posts, removals and invalidations therefore
     * run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Self-rescheduling refresh. Each run redraws the item and queues itself again 60 000 ms
     * later, so one started chain ticks once per minute until removed.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            mHandler.postDelayed(this, 60 * 1000);
        }
    };

    @Override
    protected int getIconRes() {
        return R.drawable.time_page_icon_shutdown;
    }

    @Override
    protected int getTitleRes() {
        return R.string.time_sleep_timer;
    }

    @Override
    protected IFunction onCreateFunction() {
        return FunctionBuilder.obtainOptionFunction().bindModel(new SystemSleepTimer() {
            private ITVApiSystemSleepTimeAidl getApi() throws RemoteException {
                return TvApiManager.getInstance().getApi().getTVApiSystemSleepTime();
            }

            @Override
            protected String getOptionDisplay(Integer value) {
                // Only the selected option is shown as a countdown. The other options show their
                // own length via formatTimeToMinute.
                if (value.equals(getValue())) {
                    try {
                        int time = getApi().eventSystemSleepTimeGetRemaining();
                        // Each fresh read restarts the minute wait, so the next refresh comes 60 s
                        // after this display rather than stacking a second chain.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 60 * 1000);
                        return TimerUtil.formatTimeToMinuteWithoutSec(time);
                    } catch (RemoteException e) {
                        // On a failed remote call, control falls through and the selected option
                        // is shown like the others, as its nominal length.
                        e.printStackTrace();
                    }
                }
                return TimerUtil.formatTimeToMinute(value);
            }

            @Override
            protected List<Integer> getValues() {
                return PropertiesUtil.options_sleep_timer();
            }

            @Override
            protected boolean setValue(Integer value) {
                boolean result = super.setValue(value);
                if (result) {
                    // Redraw at once so the newly chosen option shows the remaining time. Then
                    // restart the 60 s chain from this moment.
                    SpinnerSystemSleepTimer.this.invalidate();
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable, 60 * 1000);
                }
                return result;
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(View root) {
        super.onViewAttachedToWindow(root);
        // Removing first keeps a repeated attach from leaving two chains running. post runs the
        // first refresh right away instead of after a minute.
        mHandler.removeCallbacks(mRunnable);
        mHandler.post(mRunnable);
    }

    @Override
    public void onViewDetachedFromWindow(View root) {
        super.onViewDetachedFromWindow(root);
        // Stops the minute refresh so no invalidate runs while the view is off screen.
        mHandler.removeCallbacks(mRunnable);
    }
}
