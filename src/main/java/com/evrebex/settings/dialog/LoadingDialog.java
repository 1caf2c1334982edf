/*
 * Shows a full-screen, focusable popup from dialog_loading and closes it about five seconds after
 * showing if nothing dismisses it first. showWindow records the start time and starts a
 * once-a-second poll on a handler, and each poll either dismisses at 5000 ms or more or reposts
 * itself. dismissWindow also drops the context, so an instance cannot be shown again after it
 * closes.
 */
package com.evrebex.settings.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.evrebex.settings.R;

import java.lang.ref.WeakReference;

public class LoadingDialog {

    private static final long MAX_LOADING_TIME = 5000;

    /**
     * Bound to the constructing thread's looper, so that thread must have one.
     */
    private LoadingTimeoutHandler mHandler = new LoadingTimeoutHandler(this);

    /**
     * Holds the dialog weakly, so queued poll messages do not keep it reachable.
     */
    private static class LoadingTimeoutHandler extends Handler{
        private WeakReference<LoadingDialog> mDialog;
        private LoadingTimeoutHandler(LoadingDialog dialog){
            mDialog = new WeakReference<LoadingDialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingDialog dlg = mDialog.get();

            if(dlg != null){
                long now = System.currentTimeMillis();
                long loadingTime = now - dlg.mStartTime;
                // Shown at t=0, polls land near 1, 2, 3, 4 and 5 s; the first with 5000 ms or more
                // elapsed dismisses and ends the chain.
                if(loadingTime >= MAX_LOADING_TIME){
                    dlg.dismissWindow();
                }else{
                    // Reposts itself for the next check.
                    dlg.mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        }
    }

    private Context mContext;
    private View mLoadingView;
    private PopupWindow mPopWin;

    private long mStartTime;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    public void dismissWindow() {
        // Only a showing popup is cleared; calling before show, or a second time, does nothing.
        if (mPopWin != null && mPopWin.isShowing()) {
            mPopWin.dismiss();
            mPopWin = null;
            mLoadingView = null;
            // With the context gone, showWindow becomes a no-op.
            mContext = null;
        }
    }

    public void showWindow() {
        if (mContext != null) {
            if (mLoadingView == null) {
                mLoadingView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
            }

            if (mPopWin == null) {
                mLoadingView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                // The last argument makes the popup focusable, so it takes key input while shown.
                mPopWin = new PopupWindow(mLoadingView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT, true);
            }
            mPopWin.showAtLocation(mLoadingView, Gravity.CENTER, 0, 0);

            //加载超时处理
            mStartTime = System.currentTimeMillis();
            // Each call restarts the timer and starts another poll chain alongside any already
            // queued.
            mHandler.sendEmptyMessageDelayed(0, 1000);

        }
    }
}
